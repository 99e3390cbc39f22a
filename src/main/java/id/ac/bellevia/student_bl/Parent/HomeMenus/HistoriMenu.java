/*
 * Shows a back button and four menu entries, each starting a different activity. Before the
 * entries are wired, onCreate calls loc(), which posts the session token, nim and a device key to
 * a server endpoint on the main thread. When the reply reports success, loc() stores its
 * kode_lokasi. The payment entry stays visible only when that code is exactly "0". A failed
 * request or a non-success reply leaves locationCode null, which hides the entry.
 */
package id.ac.bellevia.student_bl.Parent.HomeMenus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.IPS.IPS;
import id.ac.bellevia.student_bl.Parent.KMS.KMS;
import id.ac.bellevia.student_bl.Parent.keuangan.PembayaranAwal;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.HSK.Activity_Hsk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HistoriMenu extends AppCompatActivity {

    /**
     * Supplies the preference file name, the preference and JSON key names, and the endpoint URL,
     * each looked up by a number.
     */
    appKey keyHelper;
    private SharedPreferences sp;
    private String imei1, sjen, prog;
    private String locationCode;
    private String codee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histori_menu);

        keyHelper = new appKey();
        // Both keyHelper and sp must exist before loc() runs, because loc() reads its preference
        // keys through keyHelper.
        sp = getApplicationContext().getSharedPreferences(keyHelper.key(1000), 0);

        ((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Blocks onCreate until the request returns or fails, and it must run before the
        // visibility check below, which reads its result.
        loc();
        final LinearLayout ips = (LinearLayout) findViewById(R.id.ips);
        final LinearLayout hsk = (LinearLayout) findViewById(R.id.hsk);
        final LinearLayout kms = (LinearLayout) findViewById(R.id.kartu);
        final LinearLayout keu = (LinearLayout) findViewById(R.id.pembayaran);

        ips.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HistoriMenu.this, IPS.class));
            }
        });
        hsk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HistoriMenu.this, Activity_Hsk.class));
            }
        });
        kms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HistoriMenu.this, KMS.class));
            }
        });
        keu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HistoriMenu.this, PembayaranAwal.class));
            }
        });

        // The constant-first equals also handles null. A null or "" code hides the payment entry,
        // and only "0" keeps it.
        if (!"0".equals(locationCode)) {
            keu.setVisibility(View.GONE);
        }
    }

    public void loc() {
        try {
            // permitAll lifts StrictMode's checks for the current thread, here the main thread, so
            // the blocking network call below is allowed.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(keyHelper.key(1000), 0);
            // Above API 28 the device key is read from preferences. On older versions it comes
            // from Utilities.imei, with the public IP used when that is blank.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(keyHelper.key(3), "");
            } else {
                imei1 = Utilities.imei(HistoriMenu.this);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            Param param = new Param();
            param.xtoken = sp.getString(keyHelper.key(1002), "");
            param.xnim = sp.getString(keyHelper.key(1001), "");
            param.xuser_key = imei1;
            param.xuser_type = keyHelper.key(88);
            Gson gsonParam = new Gson();
            String jsonPostParam = gsonParam.toJson(param);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The Param JSON is encoded by keyHelper and sent as one form field under a single
            // key.
            nameValuePairs.add(new BasicNameValuePair(keyHelper.key(2003), keyHelper.encode(jsonPostParam)));
            JSONObject objResult = new JsonParser().GetJSONObjectEncrypted(keyHelper.url(38), nameValuePairs);
            // locationCode is written only on the success status. A missing key throws instead,
            // and the catch leaves the field unchanged.
            if (objResult.getString(keyHelper.key(44)).equals(keyHelper.key(999))) {
                JSONObject locationCodeJSON = objResult.getJSONObject(keyHelper.key(2004));
                locationCode = locationCodeJSON.getString("kode_lokasi");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }

    /**
     * Gson serializes these fields by name. By default it omits null fields, so the unset token
     * field is not sent.
     */
    public class Param {
        String token;
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
    }
}
