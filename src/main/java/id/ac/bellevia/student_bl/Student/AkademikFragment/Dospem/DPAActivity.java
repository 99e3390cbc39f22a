/*
 * Shows the student's academic supervisor. onCreate starts getAppInfo, which posts the stored
 * token, student number, device key and user type to ak.url(6). Its onPostExecute then branches on
 * the response code: it fills the screen, sends the user back to HalamanLogin, or shows a server
 * message and closes. On success, getdata copies the name, email and phone into the layout and
 * starts SyncImage to load the photo into the round profile view. The preferences, ak and pesan
 * are assigned in onCreate before the task starts, because both tasks read them.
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
 * Kelas untuk menampilkan data dosen pembimbing akademik
 */

public class DPAActivity extends AppCompatActivity {
    DPAActivity activity;
    private JSONObject json;
    private appKey ak;
    private String user_type,
            imei1,
            foto, unusedTextA, unusedTextB, unusedTextC, unusedTextD, unusedTextE;
    private GenerateMessage pesan;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpa);
        setTitle("Dosen Pembimbing Akademik");
        activity = this;
        ak = new appKey();
        pesan         = new GenerateMessage();
        sp            = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);

        // Started after setContentView, which getdata depends on because it looks up views by id
        // when the response arrives.
        new getAppInfo().execute();
        // Applies on API 22 and later; setStatusBarColor only takes effect once the window draws
        // system bar backgrounds and translucent status is cleared.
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
        // The up arrow closes the screen, but super is still called so other items get their
        // default handling.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    public void getdata(JSONObject hasil) {
        try {
            // Expects the server data nested under key(2004). A missing key throws JSONException,
            // which is logged and reported through Utilities.ErrorMessage; fields set before the
            // failing key stay filled, and the photo load is skipped.
            json = hasil.getJSONObject(ak.key(2004));

            // The photo URL is kept in foto and handed to SyncImage once the text fields are set.
            foto = json.getString(ak.key(2060));
            ((TextView)findViewById(R.id.nama_dpa)).setText(json.getString(ak.key(2040)));
            ((TextView)findViewById(R.id.email_dpa)).setText(json.getString(ak.key(2042)));
            ((TextView)findViewById(R.id.telp_dpa)).setText(json.getString(ak.key(2041)));

            //Sync Image
            new DPAActivity.SyncImage((CircleImageView) findViewById(R.id.profile_image)).execute(foto);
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
         * Target view given at construction; onPostExecute sets the downloaded bitmap on it on the
         * UI thread.
         */
        ImageView bmImage;

        public SyncImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used; execute is called with a single URL.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any exception, such as a malformed URL or a network error, prints the stack
                // trace and returns null. BitmapFactory also yields null for data it cannot
                // decode, so in either case the image view is cleared.
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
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
     * Mengambil data dosen pembimbing akademik dari server
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        /**
         * The response is kept in this field and read by onPostExecute instead of its result
         * parameter, since doInBackground returns null; it stays null if the request throws.
         */
        JSONObject jsonie;
        ProgressDialog dialog;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // user_type starts as key(88) and is replaced by "0" or "1" only when the value
                // stored under key(77) equals key(404) or key(405) respectively; any other stored
                // value keeps the default.
                user_type = ak.key(88);
                // Above API 28 the user key is read from preferences under key(3). Otherwise it
                // comes from Utilities.imei, and a result that is blank after trimming falls back
                // to Utilities.public_ip.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                String stype = sp.getString(ak.key(77), "");
                if (stype.equals(ak.key(404))) user_type = "0";
                else if (stype.equals(ak.key(405))) user_type = "1";

                // Gson uses the Param field names as JSON property names, so renaming xtoken,
                // xnim, xuser_key or xuser_type changes the request body the server receives.
                getAppInfo.Param param = new getAppInfo.Param();
                param.xtoken     = sp.getString(ak.key(1002), "");
                param.xnim       = sp.getString(ak.key(1001), "");
                param.xuser_key  = imei1;
                param.xuser_type = user_type;
                Gson gson = new Gson();
                String prm = gson.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The whole JSON string goes through ak.encode and is sent as one name-value pair
                // under key(2003).
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(prm)));
                jsonie = new JsonParser().GetJSONObjectEncrypted(ak.url(6), nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts, and stays up until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(DPAActivity.this);
            dialog.setMessage("Please Wait");
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // This local builder shadows the ProgressDialog field of the same name, which is why
            // the final dismiss goes through this.dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(DPAActivity.this);
            try {
                // A null jsonie or a missing code key throws here and is caught below, so no
                // message is shown in that case, but the progress dialog is still closed.
                String code = jsonie.getString(ak.key(44));
                if (code.equals(ak.key(999))) {
                    Log.e("ERR_1", "masuk");
                    getdata(jsonie);

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    dialog.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Blanks the values stored under key(1001) and key(1002), the
                                    // same ones sent as xnim and xtoken, before HalamanLogin
                                    // opens; apply writes them in the background.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(DPAActivity.this, HalamanLogin.class);
                                    startActivity(intent);
                                    DPAActivity.this.finish();
                                }
                            }).show();
                } else {
                    Log.e("ERR_1", "not");
                    // For any other code, the text comes from pesan.getMessage(code), and Tutup
                    // closes this screen without touching the stored values.
                    dialog.setTitle("Informasi").setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DPAActivity.this.finish();
                                }
                            }).show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Placed after the try/catch so the progress dialog is closed on every path, including
            // caught exceptions.
            if (this.dialog.isShowing()) this.dialog.dismiss();
        }

        public class Param {
            /**
             * Request body serialised by Gson in doInBackground; all four fields are strings read
             * from preferences or computed there.
             */
            String xtoken, xnim, xuser_key, xuser_type;
        }
    }
}
