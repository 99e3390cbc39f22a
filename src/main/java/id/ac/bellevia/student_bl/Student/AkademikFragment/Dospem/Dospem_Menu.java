/*
 * Menu screen whose entries depend on two stored values. onCreate reads them, calls loc for a
 * blocking server lookup that stores locationCode, then sets which entries are visible and which
 * open a detail activity. Each entry, when it has a listener, starts its own screen: DPAActivity,
 * DPTActivity, DPKKPActivity or DPKKNActivity. loc builds the same kind of encoded payload as the
 * detail screens and sends it to keyHelper.url(38).
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem;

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

import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Dospem_Menu extends AppCompatActivity {

    LinearLayout dpa, dpta,dpkkp, dpkkn;
    private SharedPreferences sharedPrefs;
    appKey keyHelper;
    /**
     * sjen and prog come from preferences keys 1956 and 1972; imei1 and locationCode are set by
     * loc.
     */
    private String sjen,codee,prog,imei1,locationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dospem);
        keyHelper = new appKey();
        sharedPrefs = this.getApplicationContext().getSharedPreferences(keyHelper.key(1000), MODE_PRIVATE);
        sjen = sharedPrefs.getString(keyHelper.key(1956),"");
        prog = sharedPrefs.getString(keyHelper.key(1972),"");
        // loc runs on the calling thread, so onCreate does not continue until the request finishes
        // or fails.
        loc();
        dpa = findViewById(R.id.dpa);
        dpkkp = findViewById(R.id.dpkkp);
        dpkkn = findViewById(R.id.dpkkn);
        dpta = findViewById(R.id.dpta);

        Button getBack = findViewById(R.id.back);
        getBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // sjen "50" wires dpkkp and dpkkn and makes all four entries visible. For "30", only dpkkp
        // gets a listener here, and prog decides visibility. Any other sjen value leaves
        // visibility as the layout defines it.
        if(sjen.equals("50")){
            dpkkp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Dospem_Menu.this, DPKKPActivity.class);
                    startActivity(intent);
                }
            });
            dpkkn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Dospem_Menu.this, DPKKNActivity.class);
                    startActivity(intent);
                }
            });
            dpa.setVisibility(View.VISIBLE);
            dpkkp.setVisibility(View.VISIBLE);
            dpkkn.setVisibility(View.VISIBLE);
            dpta.setVisibility(View.VISIBLE);
        }
        else if(sjen.equals("30")){
            dpkkp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Dospem_Menu.this, DPKKPActivity.class);
                    startActivity(intent);
                }
            });
            // With prog "21", only dpa and dpta are made visible and dpkkp keeps its layout
            // visibility. Any other prog also shows dpkkp.
            if(prog.equals("21")){
                dpa.setVisibility(View.VISIBLE);
                dpta.setVisibility(View.VISIBLE);
            }
            else{
                dpa.setVisibility(View.VISIBLE);
                dpkkp.setVisibility(View.VISIBLE);
                dpta.setVisibility(View.VISIBLE);
            }
        }

        // The dpa and dpta listeners are attached for every sjen value.
        dpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dospem_Menu.this, DPAActivity.class);
                startActivity(intent);
            }
        });
        dpta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dospem_Menu.this, DPTActivity.class);
                startActivity(intent);
            }
        });



    }

    /**
     * Posts the session payload to url(38) and, when the status equals key(999), stores the
     * kode_lokasi field of the key(2004) object in locationCode.
     */
    public void loc() {
        try{
            // The relaxed policy applies to the calling thread, here the main thread, so the
            // network call below can run there.
            StrictMode.ThreadPolicy oldp= new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(oldp);
            sharedPrefs = this.getApplicationContext().getSharedPreferences(keyHelper.key(1000), MODE_PRIVATE);
            // On API 29 and later the key comes from preferences under key(3). On 28 and lower it
            // comes from Utilities.imei, or from Utilities.public_ip when that is blank.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            imei1 = sharedPrefs.getString(keyHelper.key(3),"");
            }else{
                imei1 = Utilities.imei(this.getApplicationContext());
                if (imei1.trim().equals("")){
                imei1 = Utilities.public_ip();
                }

            }

            Dospem_Menu.Param jreg = new Dospem_Menu.Param();
            jreg.xtoken = sharedPrefs.getString(keyHelper.key(1002),"");
            jreg.xnim = sharedPrefs.getString(keyHelper.key(1001),"");
            jreg.xuser_key = imei1;
            jreg.xuser_type = keyHelper.key(88);

            Gson gs = new Gson();
            String Jnson_sudah = gs.toJson(jreg);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(keyHelper.key(2003),keyHelper.encode(Jnson_sudah)));
            JsonParser sh = new JsonParser();
            JSONObject jsonie = sh.GetJSONObjectEncrypted(keyHelper.url(38), params);
            // A null reply or a missing key throws inside the try. The catch logs it, and
            // locationCode stays null.
            String message = jsonie.getString(keyHelper.key(44));
            if (message.equals(keyHelper.key(999))){
                JSONObject data = jsonie.getJSONObject(keyHelper.key(2004));
                locationCode = data.getString("kode_lokasi");
                Log.e("ERRRRRRRRRRRRR",locationCode);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("E_Da","Ewow");
        }
    }

    /**
     * token is never assigned, and Gson by default leaves null fields out, so the JSON carries
     * only the other four names.
     */
    public class Param{
        String xuser_key;
        String xtoken;
        String xuser_type;
        String xnim;
        String token;
    }
}
