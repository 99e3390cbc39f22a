/*
 * Shows a back button and two schedule entries, each starting its activity with the period string
 * as the "per" extra. onCreate reads the location code from preferences and starts gettimenya. Its
 * doInBackground posts session parameters to a server endpoint and keeps the reply in js_time. Its
 * onPostExecute, on the UI thread, takes the period from that reply. The entries are clickable as
 * soon as onCreate ends, so a tap before the task finishes passes a null period.
 */
package id.ac.bellevia.student_bl.Parent.HomeMenus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.Jadwal.JadKul;
import id.ac.bellevia.student_bl.Parent.Jadwal.Jadwal_Ujian;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JadwalMenu extends AppCompatActivity {

    private appKey keyHelper;
    GenerateMessage pesan;
    SharedPreferences sp;
    String imei1, sjen;
    /**
     * js_time is written on the worker thread and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground returns, so the reply is in place by then.
     */
    JSONObject time, js_time;
    String locationCode;
    String periodejad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_menu);

        keyHelper = new appKey();
        pesan = new GenerateMessage();
        sp = getApplicationContext().getSharedPreferences(keyHelper.key(1000), 0);
        // A missing preference gives "", which is not "0", so the period lookup still runs for it.
        locationCode = sp.getString(keyHelper.key(216), "");

        // Started before the listeners are set, and runs alongside the rest of onCreate and any
        // user taps.
        new gettimenya().execute();

        ((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        final LinearLayout jadkul = (LinearLayout) findViewById(R.id.jadkul);
        final LinearLayout jadian = (LinearLayout) findViewById(R.id.jadian);
        jadkul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // periodejad is read at tap time, not when the listener is created, so the extra
                // holds whatever the task has stored by then.
                startActivity(new Intent(JadwalMenu.this, JadKul.class).putExtra("per", periodejad));
            }
        });
        jadian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(JadwalMenu.this, Jadwal_Ujian.class).putExtra("per", periodejad));
            }
        });
    }

    private class gettimenya extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // For location code "0", periodejad is never assigned and stays null. Otherwise a
                // failed request leaves js_time null, and the catch below then disables both
                // entries and says so.
                if (!"0".equals(locationCode)) {
                    // Only the first element of the data array is used. An empty array throws,
                    // which leads to the disabled entries below.
                    JSONObject c = js_time.getJSONArray(keyHelper.key(2004)).getJSONObject(0);
                    periodejad = c.getString("periode");
                }
            } catch (Exception e) {
                findViewById(R.id.jadkul).setEnabled(false);
                findViewById(R.id.jadian).setEnabled(false);
                Toast.makeText(JadwalMenu.this, "Periode jadwal gagal dimuat.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // setThreadPolicy applies to the calling thread, which here is the task's worker
                // thread, not the UI thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(keyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(JadwalMenu.this.getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(keyHelper.key(1002), "");
                param.xnim = sp.getString(keyHelper.key(1001), "");
                param.xuser_key = imei1;
                // The user type is the fixed string "1" in this request.
                param.xuser_type = "1";
                Gson gsonParam = new Gson();
                String jsonPostParam = gsonParam.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyHelper.key(2003), keyHelper.encode(jsonPostParam)));

                JsonParser servicePost = new JsonParser();
                // Any exception before this assignment leaves js_time null. The empty catch below
                // swallows it, and onPostExecute handles the null.
                js_time = servicePost.GetJSONObjectEncrypted(keyHelper.url(222), nameValuePairs);

                // If the reply lacks this key, js_time is already set but time stays unset. The
                // period is still read separately from js_time.
                time = js_time.getJSONObject(keyHelper.key(2004));
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Only xtoken, xnim, xuser_key and xuser_type are assigned. Gson leaves the other, null fields
     * out of the posted JSON by default.
     */
    public class Param {
        String xkdfak;
        String xkdprodi;
        String xkdminat;
        String xkdjen;
        String xtoken;
        String xnim;
        String xtahunajar;
        String xkdlok;
        String xsmt;
        String xuser_key;
        String xuser_type;
    }
}
