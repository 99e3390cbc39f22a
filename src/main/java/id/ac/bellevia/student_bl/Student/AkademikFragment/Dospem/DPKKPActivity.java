/*
 * Loads one record from the server and shows its fields and a profile picture. onCreate starts
 * getAppInfo. Its background step builds a request from stored preferences and posts it. Its
 * result step reads the status and either calls getdata, asks the user to log in again, or shows
 * an error dialog that closes the screen. getdata fills the text views and passes the picture URL
 * to SyncImage, which downloads and decodes it off the main thread. The tasks share sharedPrefs,
 * keyHelper, pesan and imei1 with the activity.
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

public class  DPKKPActivity extends AppCompatActivity {

    DPKKPActivity activity;
    private SharedPreferences sharedPrefs;
    private appKey keyHelper;
    /**
     * foto is set by getdata just before the picture download starts; imei1 is written by
     * getAppInfo's background step.
     */
    private String foto,imei1,spareTextA,spareTextB,spareTextC,spareTextD,spareTextE;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpkkp);
        setTitle("Dosen Pembimbing KKP");
        activity = this;
        keyHelper = new appKey();
        pesan = new GenerateMessage();
        // This preference store, named by key(1000), is read by getAppInfo and partly cleared on
        // re-login, so it must be ready before the task starts.
        sharedPrefs = this.getApplicationContext().getSharedPreferences(keyHelper.key(1000), MODE_PRIVATE);
        // Started after setContentView, so the views that getdata later looks up already exist;
        // onPreExecute shows the progress dialog right away on the main thread.
        new getAppInfo().execute();

        // The test is strictly greater, so API 21 keeps the default status bar and only API 22 and
        // later get colorPrimary.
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
        // There is no break, so after finish() the super implementation still runs and its result
        // is returned.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only from getAppInfo.onPostExecute when the status equals key(999). Reads the nested
     * object under key(2004) and sets one view per field.
     */
    public void getdata(JSONObject message){
        try{
            // A missing key throws JSONException, which the catch below turns into a log line and
            // Utilities.ErrorMessage; views set before the failing key keep their new text.
            JSONObject data = message.getJSONObject(keyHelper.key(2004));
            foto = data.getString(keyHelper.key(2013));
            TextView nama = findViewById(R.id.nama_dpkkp);
            nama.setText(data.getString(keyHelper.key(2054)));
            TextView email_txt = findViewById(R.id.email_dpkkp);
            email_txt.setText(data.getString(keyHelper.key(2055)));
            TextView telepon = findViewById(R.id.telp_dpkkp);
            telepon.setText(data.getString(keyHelper.key(2056)));
            TextView sem = findViewById(R.id.semes_kkp);
            sem.setText(data.getString(keyHelper.key(2057)));
            TextView judul = findViewById(R.id.jud_kkp);
            judul.setText(data.getString(keyHelper.key(4033)));
            TextView nilai = findViewById(R.id.nil_kkp);
            nilai.setText(data.getString(keyHelper.key(4024)));

            // The cast needs profile_image to be a CircleImageView; a ClassCastException would
            // also end in the catch below.
            SyncImage trge = new SyncImage((CircleImageView) findViewById(R.id.profile_image));
            trge.execute(foto);
        }catch (Exception e){
            Log.e("E_BIO_4","getDPA",e);
            Utilities.ErrorMessage(this);
        }
    }

    /**
     * Downloads one image URL on a worker thread and shows the result in the view passed to the
     * constructor.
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
            // try-with-resources closes the stream. Any failure (malformed URL, I/O error,
            // undecodable data) leaves mpicture null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mpicture = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mpicture;
        }

        protected void onPostExecute(Bitmap result) {
            // A null bitmap clears the view, so a failed download shows no picture.
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Sends the stored session values to the endpoint from keyHelper.url(15) and routes the reply
     * by its status string.
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;
        JSONObject jsonie;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The thread policy is per thread, so this affects only the worker thread running
            // doInBackground.
            StrictMode.ThreadPolicy oldp= new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(oldp);
            String sheky = keyHelper.key(88);
            // Above P means API 29 and later, where the key comes from preferences under key(3).
            // On API 28 and lower it comes from Utilities.imei, or from Utilities.public_ip when
            // that is blank after trimming.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                imei1 = sharedPrefs.getString(keyHelper.key(3),"");
            }else{
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")){
                    imei1 = Utilities.public_ip();
                }

            }
            Param jreg = new Param();
            jreg.xtoken = sharedPrefs.getString(keyHelper.key(1002),"");
            jreg.xnim = sharedPrefs.getString(keyHelper.key(1001),"");
            jreg.xuser_key = imei1;
            jreg.xuser_type = sheky;

            // Gson writes each Param field under its own name. The JSON string is passed through
            // keyHelper.encode and sent as the single parameter named by key(2003).
            Gson gs = new Gson();
            String Jnson_sudah = gs.toJson(jreg);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(keyHelper.key(2003),keyHelper.encode(Jnson_sudah)));
            JsonParser sh = new JsonParser();
            // The reply is kept in jsonie as well as returned, and onPostExecute reads the field;
            // both refer to the same object.
            jsonie = sh.GetJSONObjectEncrypted(keyHelper.url(15), params);
            return jsonie;
        }

        protected void onPreExecute() {
            dialog = new ProgressDialog(DPKKPActivity.this);
            dialog.setMessage("Please Wait");
            dialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DPKKPActivity.this);
            try {
                // If the request produced no object, jsonie is null and the NullPointerException
                // is caught below. Nothing is shown, but the progress dialog is still dismissed.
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
                                    // The values under key(1001) and key(1002) are blanked before
                                    // the login screen opens, so the next request will not reuse
                                    // them.
                                    final SharedPreferences.Editor edit = sharedPrefs.edit();
                                    edit.putString(keyHelper.key(1001),"");
                                    edit.putString(keyHelper.key(1002),"");
                                    edit.apply();
                                    Intent i3 = new Intent(DPKKPActivity.this, HalamanLogin.class);
                                    startActivity(i3);
                                    finish();
                                }
                            })
                            .show();
                }
                else{
                    // Every other status is turned into text by pesan.getMessage. Closing that
                    // dialog also closes this screen.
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
            // Runs after every branch, including the caught exceptions, so the spinner never
            // outlives the request.
            if (dialog.isShowing()){
                dialog.dismiss();
            }

        }
        /**
         * Request payload; Gson uses these four field names as the JSON keys.
         */
        public class Param{
            String xuser_key;
            String xtoken;
            String xuser_type;
            String xnim;
        }
    }
}
