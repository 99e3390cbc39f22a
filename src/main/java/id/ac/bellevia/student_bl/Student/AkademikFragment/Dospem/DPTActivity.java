/*
 * Shows one record fetched from the server, with text fields and a profile picture. onCreate reads
 * a program value from preferences and then starts getAppInfo. Based on that value, getAppInfo's
 * background step posts the same payload to one of two endpoints. Its result step reads the status
 * and either calls getdata, prompts for a new login, or shows an error dialog that closes the
 * screen. getdata fills the views and passes the picture URL to SyncImage, which downloads it on a
 * worker thread. The activity and both tasks share sharedPrefs, keyHelper, prog and imei1.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import org.json.JSONException;
import org.json.JSONObject;

public class  DPTActivity extends AppCompatActivity {

    DPTActivity activity;
    private SharedPreferences sharedPrefs;
    private appKey keyHelper;
    /**
     * prog must be set before getAppInfo runs, because doInBackground uses it to pick the
     * endpoint; imei1 is written by that background step.
     */
    private String prog,imei1,spareTextA,spareTextB,spareTextC,spareTextD,spareTextE;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dptawip);
        setTitle("Dosen Pembimbing Tugas Akhir");
        activity = this;
        keyHelper = new appKey();
        pesan = new GenerateMessage();
        sharedPrefs = this.getApplicationContext().getSharedPreferences(keyHelper.key(1000), MODE_PRIVATE);
        // Read from key(1972) with an empty default, so a missing entry takes the non-"21"
        // endpoint.
        prog = sharedPrefs.getString(keyHelper.key(1972),"");
        // Started after prog is read and the layout is set, so both the endpoint choice and
        // getdata's view lookups have what they need.
        new getAppInfo().execute();

        // The test is strictly greater: API 21 keeps the default status bar, and API 22 and up get
        // colorPrimary.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        Button getBack = findViewById(R.id.back);
        getBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No break follows finish(), so the super call still runs for the home item and for every
        // other item.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only when the reply status equals key(999). Copies fields of the object under key(2004)
     * into the views and starts the picture download.
     */
    public void getdata(JSONObject message){
        try{
            // A missing key throws JSONException, which is logged and reported through
            // Utilities.ErrorMessage; views filled before that key keep their text.
            JSONObject data = message.getJSONObject(keyHelper.key(2004));
            String foto = data.getString(keyHelper.key(2013));
            TextView nim = findViewById(R.id.nim_mhs);
            nim.setText(data.getString(keyHelper.key(2048)));
            TextView daf = findViewById(R.id.nodaf_ta);
            // This field is looked up by the literal name nomor_daftar rather than through
            // keyHelper.
            daf.setText(data.getString("nomor_daftar"));
            TextView jud = findViewById(R.id.nama_mhs);
            jud.setText(data.getString(keyHelper.key(2049)));
            TextView jud1 = findViewById(R.id.judul_ta);
            jud1.setText(data.getString(keyHelper.key(2050)));
            TextView namda = findViewById(R.id.nama_dpta);
            namda.setText(data.getString(keyHelper.key(2051)));
            TextView modda = findViewById(R.id.nomor_dpta);
            modda.setText(data.getString(keyHelper.key(2052)));
            TextView email_txt = findViewById(R.id.email_dpta);
            email_txt.setText(data.getString(keyHelper.key(2053)));
            TextView telepon = findViewById(R.id.nilai_ta);
            // The nilai_ta view receives the value under key(4024), although the local variable is
            // named telepon.
            telepon.setText(data.getString(keyHelper.key(4024)));


            // profile_image must be a CircleImageView for this cast; otherwise the exception lands
            // in the catch below.
            SyncImage trge = new SyncImage((CircleImageView) findViewById(R.id.profile_image));
            trge.execute(foto);
        }catch (Exception e){
            Log.e("E_BIO_4","getDPA",e);
            Utilities.ErrorMessage(this);
        }
    }

    /**
     * Fetches one image URL off the main thread and places the bitmap in the view given at
     * construction.
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public SyncImage(ImageView bmImage){
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mpicture = null;
            // The stream is closed automatically. Any error, including a malformed URL, leaves
            // mpicture null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mpicture = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mpicture;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the image, so a failed fetch shows an empty picture.
            bmImage.setImageBitmap(result);
        }
    }

    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;
        JSONObject jsonie;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The policy applies only to the worker thread that runs doInBackground.
            StrictMode.ThreadPolicy oldp= new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(oldp);
            String sheky = keyHelper.key(88);
            // On API 29 and later the key is read from preferences under key(3). On 28 and lower
            // it comes from Utilities.imei, falling back to Utilities.public_ip when that is blank
            // after trimming.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                imei1 = sharedPrefs.getString(keyHelper.key(3),"");
            }else{
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")){
                    imei1 = Utilities.public_ip();
                }
            }
            // Both branches send the same payload; only the endpoint differs. For example, prog
            // "21" posts to url(31), while "" or any other value posts to url(17).
            if(prog.equals("21")){
                Param jreg = new Param();
                jreg.xtoken = sharedPrefs.getString(keyHelper.key(1002),"");
                jreg.xnim = sharedPrefs.getString(keyHelper.key(1001),"");
                jreg.xuser_key = imei1;
                jreg.xuser_type = sheky;

                // Gson names the JSON keys after the Param fields. The encoded string goes out as
                // the one parameter named by key(2003).
                Gson gs = new Gson();
                String Jnson_sudah = gs.toJson(jreg);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(keyHelper.key(2003),keyHelper.encode(Jnson_sudah)));
                JsonParser sh = new JsonParser();
                // The reply is stored in jsonie, which onPostExecute reads, and is also returned.
                jsonie = sh.GetJSONObjectEncrypted(keyHelper.url(31), params);
                return jsonie;
            }else{
                Param jreg = new Param();
                jreg.xtoken = sharedPrefs.getString(keyHelper.key(1002),"");
                jreg.xnim = sharedPrefs.getString(keyHelper.key(1001),"");
                jreg.xuser_key = imei1;
                jreg.xuser_type = sheky;

                Gson gs = new Gson();
                String Jnson_sudah = gs.toJson(jreg);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(keyHelper.key(2003),keyHelper.encode(Jnson_sudah)));
                JsonParser sh = new JsonParser();
                jsonie = sh.GetJSONObjectEncrypted(keyHelper.url(17), params);
                return jsonie;
            }


        }

        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the progress dialog appears
            // while the request is in flight.
            dialog = new ProgressDialog(DPTActivity.this);
            dialog.setMessage("Please Wait");
            dialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DPTActivity.this);
            try {
                // A null reply makes jsonie null. The resulting NullPointerException is only
                // printed, leaving the views empty.
                String message = jsonie.getString(keyHelper.key(44));
                if(message.equals(keyHelper.key(999))){
                    Log.e("ERR_1","masuk");
                    getdata(jsonie);
                }
                else if(message.equals(keyHelper.key(888)) || message.equals(keyHelper.key(777)) || message.equals(keyHelper.key(666))){
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clearing key(1001) and key(1002) before the login screen
                                    // opens keeps the old values out of later requests.
                                    final SharedPreferences.Editor edit = sharedPrefs.edit();
                                    edit.putString(keyHelper.key(1001),"");
                                    edit.putString(keyHelper.key(1002),"");
                                    edit.apply();
                                    Intent i3 = new Intent(DPTActivity.this, HalamanLogin.class);
                                    startActivity(i3);
                                    finish();
                                }
                            })
                            .show();
                }
                else{
                    // Other statuses are mapped to display text by pesan.getMessage. Dismissing
                    // that dialog finishes the activity.
                    Log.e("ERR_1","not");
                    builder.setTitle("Informasi")
                            .setMessage(pesan.getMessage(message))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Reached after every branch and after a caught exception, so the progress dialog is
            // always closed here.
            if (dialog.isShowing()){
                dialog.dismiss();
            }

        }
        /**
         * Four-field payload serialized by Gson with these names as keys.
         */
        public class Param{
            String xuser_key;
            String xtoken;
            String xuser_type;
            String xnim;
        }
    }
}
