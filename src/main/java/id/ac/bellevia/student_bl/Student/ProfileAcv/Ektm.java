/*
 * Displays a student's card (name, number, faculty, program, photo) next to a QR code whose
 * content the server issues as a hash. A profile request starts once from onCreate, and a QR
 * request starts on every onResume. Each request task reads the stored nim and token from
 * preferences and adds a device key: a stored value on API levels above 28, otherwise the device
 * identifier or the public IP. It serializes these with Gson, encodes the JSON and posts it as a
 * single form parameter. Background work writes its results into shared activity fields, which
 * onPostExecute then reads on the main thread to update views or show dialogs.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalHariIniAdap;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Model.MJadwalHariIni;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Ektm extends AppCompatActivity {
    TextView nama, faculty, nim, program, no;
    /**
     * Status strings read under key(44): code comes from the QR response and code2 from the
     * profile response. code is forced to null whenever the QR request or its parsing fails.
     */
    String code, code2;
    JSONObject data, data2, json, json2;
    String txt_nama, txt_nim, txt_fak, txt_pro;
    CustomProgress customProgress;
    LinearLayout ktm;
    Button exit;
    /**
     * Overwritten from the response's xTisco field each time a new QR hash is accepted.
     */
    int timeLimit = 0;
    /**
     * imei is shared by all request tasks, and each one rewrites it before building its
     * parameters.
     */
    String foto, imei;
    String userType;
    /**
     * Schedule array taken from the QR response. prepareMatkulData reads it.
     */
    JSONArray today;
    private CountDownTimer countDownTimer;
    /**
     * lastHash is the hash currently drawn as the QR. JamAPI keeps the last jam value returned by
     * async_jam.
     */
    String lastHash, JamAPI;

    appKey appKeys;
    GenerateMessage pesan;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private JadwalHariIniAdap mAdapter;
    ImageView qrcodeImageView;
    private MJadwalHariIni mtoday;

    /**
     * Backing list handed to the adapter. prepareMatkulData mutates this same instance, so
     * replacing the list would detach it from the adapter.
     */
    private List<MJadwalHariIni> hariIniList = new ArrayList<>();
    private RecyclerView recyclerView;
    Handler handler;
    /**
     * Built during activity construction, so it posts to the main looper. It drives the runJam
     * loop and is cleared in onDestroy.
     */
    private Handler clockHandler = new Handler();
    public TextClock tClock;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing lastHash makes the next QR response always differ, so the code is redrawn even
        // if the server still returns the hash shown before the pause. Because onResume also
        // follows onCreate, the first QR request starts here.
        lastHash = "";
        Ektm.QrOnly akt = new Ektm.QrOnly();
        akt.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_kartu_mhs_semenv2);

        appKeys = new appKey();
        pesan = new GenerateMessage();
        // The same preferences file also holds the nim (key 1001), the token (key 1002) and the
        // stored device key (key 3) used by every request.
        prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);

        qrcodeImageView = (ImageView) findViewById(R.id.qr2);
        customProgress = CustomProgress.getInstance();

        exit = (Button) findViewById(R.id.exit);
        nama = (TextView) findViewById(R.id.krt_nama);
        nim = (TextView) findViewById(R.id.krt_nim);
        faculty = (TextView) findViewById(R.id.krt_fak);
        program = (TextView) findViewById(R.id.krt_prodi);
        // A missing type yields an empty string, so the check below falls through to the standard
        // background.
        userType = prefs.getString(appKeys.key(1956), "");

        ktm = (LinearLayout) findViewById(R.id.ektm);
        // This is the same view as exit, and its click simply closes the activity.
        Button button = (Button) findViewById(R.id.exit);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        if (userType.equals(appKeys.key(14))) {
            ktm.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ektmastri_full));
        } else {
            ktm.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ektm_full));
        }
        // The profile request runs only once per activity instance, unlike the QR request started
        // in onResume.
        Ektm.asyncUser async = new Ektm.asyncUser();
        async.execute();

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Responsible for the back button on the action bar
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * mAdapter is created here, so this must run before prepareMatkulData, whose last step
     * notifies it. recyclerView must already be assigned, since it is used directly.
     */
    private void getMatkul() {

        mAdapter = new JadwalHariIniAdap(hariIniList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        prepareMatkulData();
    }


    /**
     * Rebuilds hariIniList from today, one entry per schedule object using its matkul, waktu and
     * hari fields plus an empty fourth value.
     */
    private void prepareMatkulData() {

        try {
            // An empty array leaves the previous list untouched. A null today throws inside the
            // try, and the adapter is still notified afterwards.
            if (today.length() != 0) {
                hariIniList.clear();
                for (int i = 0; i < today.length(); i++) {
                    JSONObject ob = today.getJSONObject(i);
                    mtoday = new MJadwalHariIni(ob.getString("matkul"), ob.getString("waktu"), ob.getString("hari"), "");
                    hariIniList.add(mtoday);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads an image from the URL passed as the first argument and sets it on the given view
     * once done.
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public SyncImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream on every path. Any failure leaves the result
            // null, and setImageBitmap(null) then clears the view.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Renders the QR bitmap off the main thread, then shows it in qrcodeImageView.
     */
    class QRCodeEncoder extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // Requests a 600 by 600 pixel bitmap. A null result, whether from WithoutLogo or
                // from this catch, leaves the previously shown QR in place.
                return WithoutLogo(params[0], 600, 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                qrcodeImageView.setImageBitmap(bitmap);
                qrcodeImageView.setColorFilter(5);
            }
        }
    }

    /**
     * Each call starts an async_jam request and schedules itself again 1000 ms later on
     * clockHandler. A new request therefore starts every second whether or not the last one
     * finished, until onDestroy removes clockHandler's callbacks.
     */
    private void runJam() {
        Ektm.async_jam aktja = new Ektm.async_jam();
        aktja.execute();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runJam();
            }
        };
        clockHandler.postDelayed(runnable, 1000);
    }

    private class async_jam extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // permitAll drops StrictMode checks, including network-on-thread detection, for
                // the thread running this task.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                //Grab ImeiNumber
                if (Build.VERSION.SDK_INT > 28) {
                    imei = prefs.getString(appKeys.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                // No Param is nested in async_jam, so this resolves to the outer Ektm.Param.
                Param param = new Param();
                param.xtoken = prefs.getString(appKeys.key(1002), "");
                param.xnim = prefs.getString(appKeys.key(1001), "");
                param.xuser_key = imei;
                param.xuser_type = appKeys.key(88);

                Gson gson = new Gson();
                String jsonParam = gson.toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The whole JSON payload is encoded into one value, sent under the name key(2003).
                params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jsonParam)));

                // Getting JSON from URL
                JsonParser parser = new JsonParser();
                // Any failure from here on is swallowed by the empty catch, leaving JamAPI at its
                // previous value.
                json = parser.GetJSONObjectEncrypted(appKeys.url(12), params);

                JSONObject data = json.getJSONObject("data");
                // Reads data.jam from the response and keeps it in JamAPI.
                String jam = data.getString("jam");
                JamAPI = jam;

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the current QR hash and the schedule, then redraws the QR only when the hash has
     * changed.
     */
    private class QrOnly extends AsyncTask<Void, Void, Void> {
        private String responseMessage;
        JSONObject json_ptm;
        JSONArray jsonSchedule;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                //Grab ImeiNumber
                if (Build.VERSION.SDK_INT > 28) {
                    imei = prefs.getString(appKeys.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                // This resolves to QrOnly.Param, whose extra token field stays null. Gson omits
                // null fields by default, so the JSON carries the same four keys as the outer
                // Param.
                Param param = new Param();
                param.xtoken = prefs.getString(appKeys.key(1002), "");
                param.xnim = prefs.getString(appKeys.key(1001), "");
                param.xuser_key = imei;
                param.xuser_type = appKeys.key(88);

                Gson gson = new Gson();
                String jsonParam = gson.toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jsonParam)));

                // Getting JSON from URL
                JsonParser parser = new JsonParser();
                // Posts to url(39). json is an activity field, so onPostExecute reads the response
                // from there.
                json = parser.GetJSONObjectEncrypted(appKeys.url(39), params);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Ektm.this);

                // Getting JSON Array from URL
                code = json.getString(appKeys.key(44));

                // The status under key(44) is read just before this. The payload object under
                // key(2004) supplies the jadwal array.
                json_ptm = json.getJSONObject(appKeys.key(2004));
                jsonSchedule = json_ptm.getJSONArray("jadwal");
                // today now refers to the same array, so prepareMatkulData sees this response's
                // schedule.
                today = jsonSchedule;

                for (int y = 0; y < jsonSchedule.length(); y++) {
                    JSONObject o = jsonSchedule.getJSONObject(y);
                }
            } catch (Exception e) {
                // With code null, the first equals in onPostExecute throws, the catch there
                // absorbs it, and nothing is shown for a failed request.
                code = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Ektm.this);
            try {
                // Status key(999) marks success, and the hash is read from the payload object.
                if (code.equals(appKeys.key(999))) {
                    data = json.getJSONObject(appKeys.key(2004));
                    // A hash equal to lastHash means the QR on screen is already current, so no
                    // new image is encoded.
                    if(lastHash.equals(data.getString("xhash"))){
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                QrOnly akt = new QrOnly();
                                akt.execute();
                            }
                        }, 500);

                    }else{
                        // lastHash is updated before parsing xTisco. If parseInt throws on a
                        // non-numeric value, the catch below skips the encoder, yet this hash is
                        // already recorded as drawn.
                        lastHash = data.getString("xhash");
                        qrcodeImageView.setColorFilter(5);
                        timeLimit = Integer.parseInt(data.getString("xTisco"));
                        QRCodeEncoder akt = new QRCodeEncoder();
                        akt.execute(data.getString("xhash"));
                    }
                } else if (code.equals(appKeys.key(888)) || code.equals(appKeys.key(777)) || code.equals(appKeys.key(666))) {

                    // These statuses clear the stored nim and token, the same keys every request
                    // reads, then open the login screen and finish this activity.
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(appKeys.key(1001), "");
                            editor.putString(appKeys.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(Ektm.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                } else if (code.equals(appKeys.key(555))) {
                    // Status key(555) shows a notice whose button closes this screen.
                    Log.e("ERR_1", "not");
                    alert.setTitle("Informasi").setMessage("Tidak ada informasi yang ditampilkan").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Serialized by Gson; its field names become the JSON keys of the QR request.
         */
        public class Param {
            String xnim;
            String token;
            String xtoken;
            String xuser_key;
            String xuser_type;
        }
    }

    /**
     * Loads the profile once: name, number, faculty, program and photo URL.
     */
    private class asyncUser extends AsyncTask<Void, Void, Void> {
        private String responseMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator is hidden first thing in onPostExecute, so it closes on every
            // outcome.
            customProgress.showProgress(Ektm.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                //Grab ImeiNumber
                if (Build.VERSION.SDK_INT > 28) {
                    imei = prefs.getString(appKeys.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = prefs.getString(appKeys.key(1002), "");
                param.xnim = prefs.getString(appKeys.key(1001), "");
                param.xuser_key = imei;
                param.xuser_type = appKeys.key(88);

                Gson gson = new Gson();
                String jsonParam = gson.toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jsonParam)));

                // Getting JSON from URL
                JsonParser parser = new JsonParser();
                // Posts to url(3). The response and its status go to json2 and code2, kept apart
                // from the QR task's fields.
                json2 = parser.GetJSONObjectEncrypted(appKeys.url(3), params);


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Ektm.this);

                // Getting JSON Array from URL
                code2 = json2.getString(appKeys.key(44));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            customProgress.hideProgress();
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Ektm.this);
            try {
                // code2 stays null when the request or parsing fails before the status is read,
                // which leads to a plain notice.
                if (code2 == null) {
                    alert.setTitle("Informasi").setMessage("Tidak ada informasi yang ditampilkan").setPositiveButton("Tutup", null).show();
                } else if (code2.equals(appKeys.key(999))) {
                    data2 = json2.getJSONObject(appKeys.key(2004));

                    // Each value is looked up in the payload under its own appKey key. A missing
                    // key throws, and the catch below skips the remaining view updates.
                    foto = data2.getString(appKeys.key(2013));
                    txt_nama = data2.getString(appKeys.key(2025));
                    txt_nim = data2.getString(appKeys.key(2021));
                    txt_fak = data2.getString(appKeys.key(2022));
                    txt_pro = data2.getString(appKeys.key(2023));


                    nama.setText(txt_nama);
                    nim.setText(txt_nim);
                    faculty.setText(txt_fak);
                    program.setText(txt_pro);

                    // The photo is fetched asynchronously by SyncImage, so the text fields appear
                    // before the image.
                    ImageView imageViewTwo = (CircleImageView) findViewById(R.id.profile_image);
                    Ektm.SyncImage async = new Ektm.SyncImage(imageViewTwo);
                    async.execute(foto);
                } else if (code2.equals(appKeys.key(888)) || code2.equals(appKeys.key(777)) || code2.equals(appKeys.key(666))) {

                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(appKeys.key(1001), "");
                            editor.putString(appKeys.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(Ektm.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                } else if (code2.equals(appKeys.key(555))) {
                    Log.e("ERR_1", "not");
                    alert.setTitle("Informasi").setMessage("Tidak ada informasi yang ditampilkan").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same shape as QrOnly.Param, serialized for the profile request.
         */
        public class Param {
            String xnim;
            String token;
            String xtoken;
            String xuser_key;
            String xuser_type;
        }
    }

    /**
     * Encodes the text as a QR BitMatrix and converts it to a Bitmap, returning null if encoding
     * fails.
     */
    public Bitmap WithoutLogo(String qrCodeData, int h, int w) {
        try {
            // encode takes width before height, so w and h are passed in that order here. With the
            // 600 by 600 call the two are equal anyway.
            BitMatrix matrix = new MultiFormatWriter().encode(qrCodeData, BarcodeFormat.QR_CODE, w, h);
            BarcodeEncoder enc = new BarcodeEncoder();
            Bitmap qrBitmap = enc.createBitmap(matrix);
            return qrBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the activity. The public signature taking a View fits an XML click handler.
     */
    public void balik(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing clockHandler's callbacks stops the self-rescheduling runJam loop.
        clockHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both handler and countDownTimer are null-checked because neither is assigned in
        // onCreate.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Used by async_jam. Gson writes these four fields as the request's JSON keys.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }
}
