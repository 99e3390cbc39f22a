/*
 * Shows one course's attendance in an Android screen: a summary of counts and percentage, plus a
 * list of dated meeting rows. onCreate opens the preferences and starts the background task. The
 * task reads stored identifiers, serialises them with Gson, encodes them and posts them through
 * JsonParser, keeping the response in the shared json field. Back on the UI thread, the response's
 * status code decides between filling the views (getDataHadir, then getKehadiran) and showing the
 * empty-state label. hadirsaja, json and sp are shared between the activity and the task, so the
 * fetch must finish before anything reads json.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Pasca;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Gson.Seeder_HadirPasca;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.KehadiranListAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MKehadiranList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hadir_Pasca extends AppCompatActivity {
    private appKey appKeys;
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    /**
     * Backing list for the adapter. Rows are only appended, in prepareKehadiranData, and never
     * cleared here, so each completed fetch adds its rows to any already present.
     */
    private List<MKehadiranList> hadirsaja = new ArrayList<MKehadiranList>();
    private String tnim, ttoken, tklp, tkdmatkul, str_periode;
    private KehadiranListAdapter mAdapter;
    private String user_key,imei1,code;
    private RecyclerView recyclerView;
    private TextView kosong;
    /**
     * json holds the whole response assigned in doInBackground; hadir is its data object, read
     * again in getDataHadir.
     */
    JSONObject json, hadir;

    /**
     * All six getString calls run before any setText, so a missing key throws before any view
     * changes and leaves every summary view unchanged. Called only from onPostExecute, after json
     * is assigned.
     */
    private void getDataHadir() {
        try {
            hadir = json.getJSONObject(appKeys.key(2004));

            String jumPer = hadir.getString(appKeys.key(5008));
            String percent = hadir.getString(appKeys.key(5013));
            String jumHadir = hadir.getString(appKeys.key(5009));
            String jumIjin = hadir.getString(appKeys.key(5010));
            String jumSakit = hadir.getString(appKeys.key(5011));
            String jumAlpha = hadir.getString(appKeys.key(5012));

            ((TextView) findViewById(R.id.jum_per)).setText(jumPer);
            ((TextView) findViewById(R.id.percent)).setText(percent);
            ((TextView) findViewById(R.id.jum_hadir)).setText(jumHadir);
            ((TextView) findViewById(R.id.jum_ijin)).setText(jumIjin);
            ((TextView) findViewById(R.id.jum_sakit)).setText(jumSakit);
            ((TextView) findViewById(R.id.jum_alpha)).setText(jumAlpha);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The work runs in three stages. onPreExecute (UI thread) reads the request inputs,
     * doInBackground performs the network call, and onPostExecute (UI thread) renders or shows the
     * empty label.
     */
    private class async_list_mhs_jadwal extends AsyncTask<Void, Void, Void> {
        private JSONObject data;
        private ProgressDialog dp;
        private JSONArray absensi;
        private int abs;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(Hadir_Pasca.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);

            // These are read here on the UI thread so doInBackground sends them in the request; a
            // missing key yields an empty string rather than null.
            tnim = sp.getString(appKeys.key(1001), "");
            ttoken = sp.getString(appKeys.key(1002), "");
            tkdmatkul = sp.getString(appKeys.key(1018), "");
            tklp = sp.getString(appKeys.key(1014), "");
            str_periode = sp.getString(appKeys.key(1971),"");


            dp.show();
        }

        /**
         * Attaches a vertical LinearLayoutManager and an adapter wrapping hadirsaja, then fills
         * the list. Adding rows after setAdapter is why notifyDataSetChanged is needed later.
         */
        private void getKehadiran() {
            recyclerView = findViewById(R.id.rv_hadirgan);
            mAdapter = new KehadiranListAdapter(hadirsaja);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            prepareKehadiranData();
        }

        /**
         * Each element of absensi becomes one three-string row. If element i throws, rows 0..i-1
         * stay added and the loop stops. If absensi is null, the NullPointerException is caught
         * too. The adapter is notified in every case.
         */
        private void prepareKehadiranData() {
            try {
                for (int i = 0; i < absensi.length(); i++) {
                    JSONObject absens = absensi.getJSONObject(i);

                    String pert = absens.getString(appKeys.key(5014));
                    String tgl = absens.getString(appKeys.key(5015));
                    String ket = absens.getString(appKeys.key(5016));

                    MKehadiranList kehadiranList = new MKehadiranList(pert,tgl,ket);
                    hadirsaja.add(kehadiranList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);

                // Device identifier: stored value on newer Android, otherwise IMEI with public IP as fallback
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3),"");
                }else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                user_key = appKeys.key(88);

                Gson gson = new Gson();
                // The seeder object goes through Gson to a JSON string, then through
                // appKeys.encode, and is sent as the single form parameter.
                Seeder_HadirPasca seeder = new Seeder_HadirPasca(ttoken, tnim, imei1, user_key, tklp, tkdmatkul, str_periode);
                String passing = gson.toJson(seeder);
                nameValuePairs.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(passing)));
                JsonParser jParser = new JsonParser();
                // If this call or the following reads throw, json keeps its earlier value (null on
                // a first run). onPostExecute's getString then throws, which its catch absorbs
                // before the dialog is dismissed.
                json = jParser.GetJSONObjectEncrypted(appKeys.url(11), nameValuePairs);
                data = json.getJSONObject(appKeys.key(2004));
                absensi = data.getJSONArray(appKeys.key(5032));

                for (int i =0;i<absensi.length();i++)
                {
                    absensi.getJSONObject(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // Only the two compared codes change the UI; any other code leaves the empty-state
                // label and both lists as they were.
                code = json.getString(appKeys.key(44));
                if (code.equals(appKeys.key(999))) {
                    kosong.setVisibility(View.GONE);
                    getDataHadir();
                    // The dialog is closed before the list is built. The second check at the end
                    // covers the empty-data and exception paths, and isShowing prevents a double
                    // dismiss.
                    if (dp.isShowing()){dp.dismiss();}
                    getKehadiran();

                    // The course name comes from preferences, not from the response.
                    String matkul = sp.getString(appKeys.key(1013),"");

                    ((TextView)findViewById(R.id.matkul_hadir)).setText(matkul);

                } else if (code.equals(appKeys.key(555))) {
                    kosong.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dp.isShowing()){dp.dismiss();}

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadir_list);

        this.setTitle("Kehadiran");
        appKeys = new appKey();
        // The preferences are opened here so onPreExecute can read them before doInBackground
        // reassigns sp.
        sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
        kosong = findViewById(R.id.no_data);

        // Status-bar colouring is applied only above API 21.
        if (android.os.Build.VERSION.SDK_INT > 21 )
        {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A new fetch starts on every onCreate, so recreating the activity (for example on
        // rotation) sends a fresh request.
        new Hadir_Pasca.async_list_mhs_jadwal().execute();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
