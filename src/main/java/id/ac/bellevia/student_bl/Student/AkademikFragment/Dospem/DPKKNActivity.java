/*
 * Shows the student's KKN supervisor. onCreate starts getAppInfo, which posts the stored token,
 * student number, device key and user type to ak.url(16). Its onPostExecute then branches on the
 * response code: it fills the screen, returns the user to HalamanLogin, or shows a server message
 * and closes. On success, getdata writes the supervisor name, KKN group and location into the
 * layout and starts SyncImage to load the photo. The preferences, ak and pesan are assigned in
 * onCreate before the task starts, because both tasks read them.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem;

import android.annotation.SuppressLint;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kelas untuk menampilkan data dosen pembimbing KKN
 */

public class DPKKNActivity extends AppCompatActivity {

    DPKKNActivity activity;

    private appKey ak;
    private String user_type,
            imei1,
            foto,
            codee,
            unusedTextA,
            unusedTextB,
            unusedTextC,
            unusedTextD,
            unusedTextE;
    private GenerateMessage pesan;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpkkn);
        setTitle("Dosen Pembimbing KKN");

        activity = this;
        ak = new appKey();
        pesan         = new GenerateMessage();
        sp            = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);

        // Started after setContentView, because getdata finds its TextViews and the profile image
        // by id when the response arrives.
        new getAppInfo().execute();

        // Applies on API 22 and later; the system-bar flag must be set and translucent status
        // cleared for the colour to show.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Button backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and super still handles any other item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    public void getdata(JSONObject hasil) {
        try {
            // Expects the data nested under key(2004). A missing key throws JSONException, which
            // is logged and reported through Utilities.ErrorMessage; fields already set stay
            // filled, and no photo is loaded.
            JSONObject json = hasil.getJSONObject(ak.key(2004));

            // The photo URL is stored in foto and then passed to SyncImage as its only argument.
            foto = json.getString(ak.key(2060));
            ((TextView)findViewById(R.id.nama_dpkkn)).setText(json.getString(ak.key(2045)));
            ((TextView)findViewById(R.id.kelompok_kkn)).setText(json.getString(ak.key(2046)));
            ((TextView)findViewById(R.id.lokasi_kkn)).setText(json.getString(ak.key(2061)));

            //Sync Image
            new SyncImage((CircleImageView) findViewById(R.id.profile_image)).execute(foto);
        } catch (Exception e) {
            Log.e("E_BIO_4", "getDPA", e);
            Utilities.ErrorMessage(this);
        }
    }

    /**
     * Picture Profile
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * View that receives the bitmap in onPostExecute, set once by the constructor.
         */
        ImageView bmImage;

        public SyncImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream whether decoding succeeds or throws. Any
            // exception returns null, and BitmapFactory also returns null for undecodable data, so
            // the view is then cleared.
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
    /**
     * Mengambil data dosen pembimbing KKN dari server
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        /**
         * The response is kept here and also returned; onPostExecute reads this field rather than
         * its result parameter.
         */
        JSONObject jsonie;
        ProgressDialog dialog;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The user type sent is always key(88); no stored value changes it in this task.
            user_type = ak.key(88);
            // Above API 28 the user key is read from preferences under key(3). Below that it comes
            // from Utilities.imei, and a blank result falls back to Utilities.public_ip.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            // Param field names become the JSON property names through Gson, so renaming a field
            // changes the request body.
            DPKKNActivity.getAppInfo.Param param = new DPKKNActivity.getAppInfo.Param();
            param.xtoken     = sp.getString(ak.key(1002), "");
            param.xnim       = sp.getString(ak.key(1001), "");
            param.xuser_key  = imei1;
            param.xuser_type = user_type;
            Gson gson = new Gson();
            String prm = gson.toJson(param);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The JSON text is passed through ak.encode and sent as a single pair under key(2003).
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(prm)));
            jsonie = new JsonParser().GetJSONObjectEncrypted(ak.url(16), nameValuePairs);
            return jsonie;
        }

        @Override
        protected void onPreExecute() {
            // Created and shown on the UI thread before the request starts, and dismissed at the
            // end of onPostExecute.
            dialog = new ProgressDialog(DPKKNActivity.this);
            dialog.setMessage("Please Wait");
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // This local builder shadows the ProgressDialog field, hence this.dialog in the final
            // dismiss.
            AlertDialog.Builder dialog = new AlertDialog.Builder(DPKKNActivity.this);
            try {
                // The code is stored in the codee field. A null response or a missing key throws
                // and is caught below, so no alert is shown, but the progress dialog still closes.
                codee = jsonie.getString(ak.key(44));
                if (codee.equals(ak.key(999))) {
                    Log.e("ERR_1", "masuk");
                    getdata(jsonie);

                } else if (codee.equals(ak.key(888)) || codee.equals(ak.key(777)) || codee.equals(ak.key(666))) {
                    dialog.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Blanks the values under key(1001) and key(1002), which were
                                    // sent as xnim and xtoken, then opens HalamanLogin and closes
                                    // this screen; apply saves in the background.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(DPKKNActivity.this, HalamanLogin.class);
                                    startActivity(intent);
                                    DPKKNActivity.this.finish();
                                }
                            }).show();
                } else {
                    Log.e("ERR_1", "not");
                    // For any other code, the message text comes from pesan.getMessage(codee), and
                    // Tutup only closes this screen.
                    dialog.setTitle("Informasi").setMessage(pesan.getMessage(codee))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DPKKNActivity.this.finish();
                                }
                            }).show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Runs after the try/catch, so the progress dialog closes even when reading the
            // response failed.
            if (this.dialog.isShowing()) this.dialog.dismiss();
        }

        public class Param {
            /**
             * Request body fields filled in doInBackground and serialised by Gson.
             */
            String xtoken, xnim, xuser_key, xuser_type;
        }
    }
}
