/*
 * Shows a read-only profile screen filled from one server request. mulai clears the text views,
 * starts getAppInfo and arms a ten-second watchdog on the shared handler. getAppInfo sends a
 * Gson-built, encoded Param from a background thread, then on the UI thread branches on the
 * returned code: it fills the views through getdata, sends the user back to ParentLogin, or shows
 * a message. The shared ProgressDialog tells the watchdog whether the request is still pending,
 * and onPostExecute and onDestroy both remove the watchdog so it cannot fire after a result or
 * after teardown.
 */
package id.ac.bellevia.student_bl.Parent;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DataDiri extends AppCompatActivity {
    /**
     * Reference to this activity, used as the Context for dialogs built inside the anonymous
     * listeners and inner tasks.
     */
    DataDiri activity;
    GenerateMessage pesan;
    private AsyncTask start;
    private ProgressDialog dialog;
    private SharedPreferences sp;
    private appKey key;
    /**
     * Starts true and is only set false by codeeror, so a single error code is shown per activity
     * instance, even after retries.
     */
    private boolean flag = true;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datadiri_parent);
        setTitle("My Profile");
        activity = this;
        pesan = new GenerateMessage();
        key = new appKey();
        // All stored values read and written here (token, id and the key used on newer Android)
        // live in this one private preferences file.
        sp = activity.getSharedPreferences(key.key(1000), MODE_PRIVATE);
        handler = new Handler();
        dialog = new ProgressDialog(activity);
        // Status bar colouring only on API 21 and above, where setStatusBarColor exists.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mulai();
    }

    /**
     * Safe to call again from the retry button: the views are reset and a new task and a new
     * watchdog replace the old ones.
     */
    private void mulai() {
        clear();
        start = new getAppInfo().execute();
        // Watchdog: if the progress dialog is still showing after 10000 ms, the task has not
        // reached onPostExecute, so it is cancelled and a retry-or-leave prompt is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // Cancelling an AsyncTask makes it skip onPostExecute, so a late response
                    // cannot overwrite the views after this prompt appears.
                    start.cancel(true);
                    new AlertDialog.Builder(activity).setTitle("Informasi").setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.").setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mulai();
                                }
                            }).setNegativeButton("Kembali ke Menu Awal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                }
            }
        }, 10000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow simply closes this screen instead of navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets every field to "-" before reporting, which also undoes a partly completed getdata.
     * For example, codeeror("711") passes "ER0711" to Utilities.codeerror, but only if no earlier
     * error has cleared flag.
     */
    private void codeeror(String code) {
        clear();
        if (flag) {
            Utilities.codeerror(activity, "ER0" + code);
            flag = false;
        }
    }

    /**
     * Puts "-" into every profile view, the same set that getdata fills except the profile image.
     */
    private void clear() {
        ((TextView) findViewById(R.id.nama_mhs)).setText("-");
        ((TextView) findViewById(R.id.nim_mhs)).setText("-");
        ((TextView) findViewById(R.id.fak_mhs)).setText("-");
        ((TextView) findViewById(R.id.pro_mhs)).setText("-");
        ((TextView) findViewById(R.id.pem_mhs)).setText("-");
        ((TextView) findViewById(R.id.temlhr_mhs)).setText("-");
        ((TextView) findViewById(R.id.tglhir_mhs)).setText("-");
        ((TextView) findViewById(R.id.jenkel_mhs)).setText("-");
        ((TextView) findViewById(R.id.agama_mhs)).setText("-");
        ((TextView) findViewById(R.id.namor_mhs)).setText("-");
        ((TextView) findViewById(R.id.nabu_mhs)).setText("-");
        ((TextView) findViewById(R.id.alamat_mhs)).setText("-");
        ((TextView) findViewById(R.id.telp_mhs)).setText("-");
        ((TextView) findViewById(R.id.masa_studi)).setText("-");

    }

    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The response is kept in this field, and onPostExecute and getdata read it rather than
         * the argument onPostExecute receives.
         */
        private JSONObject json;
        /**
         * Set true in onPreExecute and false only when doInBackground throws, which tells
         * onPostExecute whether the request completed.
         */
        private boolean bacground;

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String app_url = "";
                // Above API 28 the user key comes from preferences. On older versions
                // Utilities.imei is used, and Utilities.public_ip replaces it when that value is
                // empty or only whitespace.
                if (Build.VERSION.SDK_INT > 28) {
                    app_url = sp.getString(key.key(3), "");
                } else {
                    app_url = Utilities.imei(DataDiri.this);
                    if (app_url.trim().equals("")) {
                        app_url = Utilities.public_ip();
                    }
                }
                // Gson writes the Param field names as the JSON keys, so renaming a field changes
                // the request body.
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xuser_key = app_url;
                param.xuser_type = "1";
                Gson gson = new Gson();
                String s = gson.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The whole JSON request travels as one encoded form value under a single
                // parameter name.
                nameValuePairs.add(new BasicNameValuePair(key.key(2003), key.encode(s)));
                json = new JsonParser().GetJSONObjectEncrypted(key.url(3), nameValuePairs);
            } catch (Exception e) {
                // json stays null when the exception happens before the assignment, and
                // onPostExecute then reports 711.
                bacground = false;
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject aVoid) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Drops the pending watchdog so the connection-error prompt cannot appear after a real
            // result.
            handler.removeCallbacksAndMessages(null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (bacground) {
                try {
                    // If the request returned null without throwing, this call throws and the
                    // catch below reports 712.
                    String code = json.getString("code");
                    if (code.equals(key.key(999))) {
                        getdata();
                    } else if (code.equals(key.key(888)) || code.equals(key.key(777)) || code.equals(key.key(666))) {
                        clear();
                        builder.setTitle("Informasi").setMessage("Silakan Login Kembali").setCancelable(false)
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.apply();
                                        Intent intent = new Intent(activity, ParentLogin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    } else {
                        // Any other code is shown as the text GenerateMessage maps it to, and the
                        // screen stays open with "-" values.
                        clear();
                        builder.setTitle("Informasi").setMessage(GenerateMessage.getMessage(code)).
                                setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    codeeror("712");
                }
            } else {
                codeeror("711");
            }
        }

        /**
         * Runs on the UI thread because onPostExecute calls it. The fields are read one by one, so
         * a missing key throws part way through, and codeeror("713") then clears the ones already
         * set.
         */
        private void getdata() {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The profile data sits in a nested object. The photo URL is read first but used
                // only after every text field has been filled.
                JSONObject json2 = json.getJSONObject(key.key(2004));
                String url = json2.getString(key.key(2013));
                ((TextView) findViewById(R.id.nama_mhs)).setText(json2.getString(key.key(2025)));
                ((TextView) findViewById(R.id.nim_mhs)).setText(json2.getString(key.key(2021)));
                ((TextView) findViewById(R.id.fak_mhs)).setText(json2.getString(key.key(2022)));
                ((TextView) findViewById(R.id.pro_mhs)).setText(json2.getString(key.key(2023)));
                ((TextView) findViewById(R.id.pem_mhs)).setText(json2.getString(key.key(2024)));
                ((TextView) findViewById(R.id.temlhr_mhs)).setText(json2.getString(key.key(2028)));
                ((TextView) findViewById(R.id.tglhir_mhs)).setText(json2.getString(key.key(2029)));
                ((TextView) findViewById(R.id.jenkel_mhs)).setText(json2.getString(key.key(2030)));
                ((TextView) findViewById(R.id.agama_mhs)).setText(json2.getString(key.key(2038)));
                ((TextView) findViewById(R.id.namor_mhs)).setText(json2.getString(key.key(2031)));
                ((TextView) findViewById(R.id.nabu_mhs)).setText(json2.getString(key.key(2039)));
                ((TextView) findViewById(R.id.alamat_mhs)).setText(json2.getString(key.key(2026)));
                ((TextView) findViewById(R.id.telp_mhs)).setText(json2.getString(key.key(2027)));
                // Study period comes from a further nested object looked up by the literal key
                // "masa_studi".
                JSONObject json3 = json2.getJSONObject("masa_studi");
                ((TextView) findViewById(R.id.masa_studi)).setText(json3.getString(key.key(2043)));
                // The photo is fetched in a separate task, so the text appears before the image
                // arrives.
                new SyncImage((CircleImageView) findViewById(R.id.profile_image)).execute(url);
            } catch (Exception e) {
                codeeror("713");
            }
        }
    }

    /**
     * Downloads one image and hands it to the given view on the UI thread.
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        CircleImageView bmImage;

        public SyncImage(CircleImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL argument is used.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // The inner finally closes the stream even when decoding throws.
                try {
                    mIcon11 = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result, from a failed download or from decodeStream not recognising the data,
            // clears the view's image.
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Request body for getAppInfo. All four values are strings, including xuser_type, which is
     * always "1".
     */
    private class Param {
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }

    @Override
    protected void onDestroy() {
        // Removes a pending watchdog so it cannot try to show a dialog on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
