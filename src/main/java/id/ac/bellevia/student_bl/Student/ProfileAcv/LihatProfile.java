/*
 * Displays the student profile. onCreate reads the stored account type into sjen and starts
 * getAppInfo. That task posts the session token, student number, device key and user type to
 * ak.url(3) and stores the response in the json field; its onPostExecute then calls getdata on the
 * UI thread. getdata fills text views from the response's data object. When sjen equals
 * ak.key(16), it fills a shorter set of fields whose rows onCreate has already hidden. Otherwise
 * it also fills the extra rows and the study period, and starts SyncImage to load the photo.
 * Session codes send the user back to HalamanLogin, and other codes show a mapped message.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LihatProfile extends AppCompatActivity {

    private NavigationView navigationView;
    private Bitmap bmp;
    Button balik;
    private SharedPreferences sp;
    private appKey ak;
    private GenerateMessage pesan;
    /**
     * getAppInfo writes json on its worker thread, and getdata reads it afterwards. profile holds
     * the data object, and masa holds the nested object under ak.key(2014).
     */
    private JSONObject json,profile,masa;
    /**
     * sjen is read once in onCreate and decides both which rows are hidden and which branch
     * getdata takes, so the two checks must stay in step.
     */
    private String imei1,sjen,sa,sb,sc,sd,se,foto;
    LihatProfile activity;
    JsonParser jPar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_profile);

        activity = this;
        ak =new appKey();
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        sjen= sp.getString(ak.key(1956),"");
        pesan=new GenerateMessage();
        // getdata runs later, in onPostExecute on the UI thread, after setContentView above has
        // supplied the views it looks up.
        new getAppInfo().execute();
        if(Build.VERSION.SDK_INT >=19) {
            // On API 19 and up the window may lay out beyond the screen limits, so content can
            // extend under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        balik=(Button) findViewById(R.id.button4);
        balik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout pemin=(LinearLayout) findViewById(R.id.pemin);
        LinearLayout namyah=(LinearLayout) findViewById(R.id.namyah);
        LinearLayout nambu=(LinearLayout) findViewById(R.id.nambu);
        LinearLayout mastud=(LinearLayout) findViewById(R.id.mastud);
        View vpemin=(View) findViewById(R.id.v_pem);
        View vnambu=(View) findViewById(R.id.v_nabu);
        View vnamyah=(View) findViewById(R.id.v_or);
        // For this account type, four rows and three divider views are hidden. The matching branch
        // in getdata leaves pem_mhs, namor_mhs, nabu_mhs and masa_studi unset.
        if (sjen.equals(ak.key(16))){
            pemin.setVisibility(View.GONE);
            namyah.setVisibility(View.GONE);
            nambu.setVisibility(View.GONE);
            mastud.setVisibility(View.GONE);
            vnambu.setVisibility(View.GONE);
            vnamyah.setVisibility(View.GONE);
            vpemin.setVisibility(View.GONE);
        }

        ImageView ivEdit=(ImageView) findViewById(R.id.edit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes this screen from the back stack, so backing out of EditProfile
                // does not return to this copy of the profile.
                Intent go=new Intent(LihatProfile.this, EditProfile.class);
                startActivity(go);
                finish();
            }
        });
    }

   

    /**
     * Must run on the UI thread after getAppInfo has set json. A null json, or a key missing from
     * the response, throws, and the catch at the end shows Utilities.ErrorMessage instead.
     */
    public void getdata() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LihatProfile.this);

            String kode = json.getString(ak.key(44));
            // The code ak.key(999) marks a successful response; the profile fields sit under the
            // literal key data.
            if (kode.equals(ak.key(999))) {
                profile = json.getJSONObject("data");

                // The short branch reads neither masa nor the photo, so no image is loaded for
                // this account type.
                if (sjen.equals(ak.key(16))) {
                    TextView tnmmhs = (TextView) findViewById(R.id.nama_mhs);
                    tnmmhs.setText(profile.getString(ak.key(2025)));
                    TextView tnim = (TextView) findViewById(R.id.nim_mhs);
                    tnim.setText(profile.getString(ak.key(2021)));
                    TextView tfak = (TextView) findViewById(R.id.fak_mhs);
                    tfak.setText(profile.getString(ak.key(2022)));
                    TextView tpro = (TextView) findViewById(R.id.pro_mhs);
                    tpro.setText(profile.getString(ak.key(2023)));
                    TextView ttemlhr = (TextView) findViewById(R.id.temlhr_mhs);
                    ttemlhr.setText(profile.getString(ak.key(2028)));
                    TextView ttglhr = (TextView) findViewById(R.id.tglhir_mhs);
                    ttglhr.setText(profile.getString(ak.key(2029)));
                    TextView tjenkel = (TextView) findViewById(R.id.jenkel_mhs);
                    tjenkel.setText(profile.getString(ak.key(2030)));
                    TextView tagama = (TextView) findViewById(R.id.agama_mhs);
                    tagama.setText(profile.getString(ak.key(2038)));
                    TextView talamat = (TextView) findViewById(R.id.alamat_mhs);
                    talamat.setText(profile.getString(ak.key(2026)));
                    TextView ttelp = (TextView) findViewById(R.id.telp_mhs);
                    ttelp.setText(profile.getString(ak.key(2027)));
                }else {
                    // masa and foto are read before any view is set, so a missing key here aborts
                    // with nothing filled. A missing key further down leaves the earlier views
                    // filled and the later ones blank.
                    masa = profile.getJSONObject(ak.key(2014));
                    foto = profile.getString(ak.key(2013));
                    TextView tnmmhs = (TextView) findViewById(R.id.nama_mhs);
                    tnmmhs.setText(profile.getString(ak.key(2025)));
                    TextView tnim = (TextView) findViewById(R.id.nim_mhs);
                    tnim.setText(profile.getString(ak.key(2021)));
                    TextView tfak = (TextView) findViewById(R.id.fak_mhs);
                    tfak.setText(profile.getString(ak.key(2022)));
                    TextView tpro = (TextView) findViewById(R.id.pro_mhs);
                    tpro.setText(profile.getString(ak.key(2023)));
                    TextView tpem = (TextView) findViewById(R.id.pem_mhs);
                    tpem.setText(profile.getString(ak.key(2024)));
                    TextView ttemlhr = (TextView) findViewById(R.id.temlhr_mhs);
                    ttemlhr.setText(profile.getString(ak.key(2028)));
                    TextView ttglhr = (TextView) findViewById(R.id.tglhir_mhs);
                    ttglhr.setText(profile.getString(ak.key(2029)));
                    TextView tjenkel = (TextView) findViewById(R.id.jenkel_mhs);
                    tjenkel.setText(profile.getString(ak.key(2030)));
                    TextView tagama = (TextView) findViewById(R.id.agama_mhs);
                    tagama.setText(profile.getString(ak.key(2038)));
                    TextView tanor = (TextView) findViewById(R.id.namor_mhs);
                    tanor.setText(profile.getString(ak.key(2031)));
                    TextView tanabu = (TextView) findViewById(R.id.nabu_mhs);
                    tanabu.setText(profile.getString(ak.key(2039)));
                    TextView talamat = (TextView) findViewById(R.id.alamat_mhs);
                    talamat.setText(profile.getString(ak.key(2026)));
                    TextView ttelp = (TextView) findViewById(R.id.telp_mhs);
                    ttelp.setText(profile.getString(ak.key(2027)));
                    TextView tmasstu = (TextView) findViewById(R.id.masa_studi);
                    tmasstu.setText(masa.getString(ak.key(2043)));
                    // The photo URL from ak.key(2013) is fetched off the UI thread, and the image
                    // is set when SyncImage finishes.
                    new SyncImage((CircleImageView) findViewById(R.id.profile_image)).execute(foto);
                }

            } else if (kode.equals(ak.key(888)) || kode.equals(ak.key(777)) || kode.equals(ak.key(666))) {
                builder.setTitle("Informasi")
                        .setMessage("Silakan Login Kembali")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                SharedPreferences.Editor sharedPreferencesEditor =
                                        sp.edit();
                                sharedPreferencesEditor.putString(ak.key(1001), "");
                                sharedPreferencesEditor.putString(ak.key(1002), "");
                                sharedPreferencesEditor.apply();

                                Intent back = new Intent(LihatProfile.this, HalamanLogin.class);
                                startActivity(back);
                                finish();
                            }
                        })
                        .show();
            } else {

                // Other codes are turned into text by GenerateMessage, and the screen stays open
                // with its views unfilled.
                builder.setTitle("Informasi")
                        .setMessage(pesan.getMessage(kode))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            // Catches every exception from getdata, including a null json when the request failed,
            // logs it under E_BIO_3 and shows the generic error.
            Log.e("E_BIO_3", "getBiodata", e);
            Utilities.ErrorMessage(LihatProfile.this);
        }
    }

    /**
     * Fetches the profile. The result is kept in the outer json field, since getdata reads that
     * field rather than the task's result parameter.
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog dialog;

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The device key is chosen as in the password screen: stored under ak.key(3) above API
            // 28, otherwise Utilities.imei, falling back to Utilities.public_ip when blank.
            if(Build.VERSION.SDK_INT>28){
                imei1= sp.getString(ak.key(3), "");
            }else{
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            // token is never set. Gson leaves null fields out by default, so only the four
            // assigned keys are serialized.
            Param param = new Param();
            param.xtoken = sp.getString(ak.key(1002), "");
            param.xnim = sp.getString(ak.key(1001), "");
            param.xuser_key = imei1;
            param.xuser_type = ak.key(88);
            String xx_data = new Gson().toJson(param);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(ak.key(2003), ak.encode(xx_data)));

            JsonParser jsArr = new JsonParser();
            // The encoded JSON goes out as a single value named ak.key(2003). The parsed reply is
            // both stored in json and returned.
            json = jsArr.GetJSONObjectEncrypted(ak.url(3), params);

            return json;
        }

        @Override
        protected void onPreExecute() {
            // Unlike the password screen's dialog, this one keeps the default cancellable setting,
            // so Back can close it while the request runs.
            dialog = new ProgressDialog(LihatProfile.this);
            dialog.setMessage("Loading");
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // getdata runs before the dialog is dismissed, so the loading indicator stays up until
            // the views are filled or an alert is shown.
            getdata();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Gson turns these field names into the JSON keys of the request body.
     */
    public
    class Param {
        String xtoken, xnim, xuser_key, xuser_type,token;

    }

    /**
     * Loads one image from a URL on a worker thread and puts the decoded bitmap into the ImageView
     * given to its constructor.
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public SyncImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL argument is used. try-with-resources closes the stream, and any
         * failure is printed and yields a null bitmap.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the ImageView's current image instead of keeping it.
            bmImage.setImageBitmap(result);
        }

    }
}
