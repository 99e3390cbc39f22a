/*
 * Runs a parent's dashboard: it checks the session and app version with the server, loads today's
 * schedule and an academic summary, and opens the student, schedule and history menus. onCreate
 * wires the views and click handlers, then mulai starts two background tasks at once and arms a
 * timeout on the shared Handler. getdash checks the response code, stores term data in
 * SharedPreferences and then starts GetLatestVersion to compare against the Play Store listing.
 * getdata fills the RecyclerView and the IPK/SKS fields. Both tasks send the same Param JSON,
 * built from the stored token, id and a device key, and route failures to codeeror.
 */
package id.ac.bellevia.student_bl.Parent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.Dashboard.Tool_fragmen.JadwalHariIniAdap;
import id.ac.bellevia.student_bl.Parent.Dashboard.Tool_fragmen.MJadwalHariIni;
import id.ac.bellevia.student_bl.Parent.HomeMenus.HistoriMenu;
import id.ac.bellevia.student_bl.Parent.HomeMenus.JadwalMenu;
import id.ac.bellevia.student_bl.Parent.HomeMenus.MahasiswaMenu;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NewMainParent extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * The adapter keeps this same list object, so getdata clears and refills it in place and then
     * notifies the adapter; assigning a new list would leave the adapter showing stale rows.
     */
    private List<MJadwalHariIni> hariIniList = new ArrayList<>();
    private JadwalHariIniAdap mAdapter;
    /**
     * Holds only the most recently built row; each item is also added to hariIniList.
     */
    private MJadwalHariIni mtoday;
    /**
     * Preferences file named by key.key(1000); it holds the token, the id, term data and the ipk
     * value read and written by the tasks.
     */
    private SharedPreferences sp;
    private GenerateMessage pesan;
    /**
     * Alias of this, used as the Context inside the anonymous listeners and inner tasks.
     */
    private NewMainParent activity;
    /**
     * One Handler carries the timeout Runnable; removeCallbacksAndMessages(null) in either task or
     * in onDestroy drops it.
     */
    private Handler halder;
    /**
     * True from mulai until getdash reaches onPostExecute; the timeout Runnable shows its dialog
     * only while this is still true.
     */
    private boolean flag;
    private appKey key;
    private LinearLayout out,mhs,jadwal,histori;
    private TextView kosong;
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView nos;
    private AsyncTask start, start2;
    private ProgressDialog dp;
    /**
     * Lets codeeror show an error dialog only once for the life of this activity instance; it is
     * never set back to true.
     */
    private boolean codeflag = true;
    /**
     * Device key sent by getdash; it is written on the background thread and read there too.
     */
    private String imei1;
    /**
     * Filled by rand() and used as getdash's device key above API 28.
     */
    private String uniquePseudoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main_parent);

        activity = this;
        key = new appKey();
        pesan = new GenerateMessage();
        halder = new Handler();
        dp = new ProgressDialog(activity);
        // Every stored value below lives in this one file, so the logout clear() wipes all of it.
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);

        recyclerView = (RecyclerView)findViewById(R.id.rv_tudey);
        nos = (ImageView)findViewById(R.id.gaada);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new JadwalHariIniAdap(hariIniList);
        mShimmerViewContainer = (ShimmerFrameLayout)findViewById(R.id.shimmer_view_container);
        recyclerView.setAdapter(mAdapter);
        out = (LinearLayout)findViewById(R.id.out);
        mhs = (LinearLayout)findViewById(R.id.mhs);
        jadwal = (LinearLayout)findViewById(R.id.jadwal);
        histori = (LinearLayout)findViewById(R.id.histori);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        mhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainParent.this,MahasiswaMenu.class));
            }
        });
        jadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainParent.this,JadwalMenu.class));
            }
        });
        histori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainParent.this,HistoriMenu.class));
            }
        });
        // Logout asks for confirmation first; only the positive button touches stored data.
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(activity)
                        .setTitle("Konfirmasi")
                        .setMessage("Apakah Anda yakin ingin keluar ?")
                        .setPositiveButton("Konfirmasi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Editor.clear() is applied before the puts when the edit is
                                // written, so these three keys end up stored as empty strings and
                                // every other key is removed.
                                SharedPreferences.Editor edit= sp.edit();
                                edit.putString(key.key(1001), "");
                                edit.putString(key.key(1002), "");
                                edit.putString(key.key(4000), "");
                                edit.clear();
                                edit.apply();
                                // finish() removes the dashboard from the back stack, so Back from
                                // the login screen does not return here.
                                startActivity(new Intent(activity, ParentLogin.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        })
                        .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        })
                        .show();
            }
        });

        mulai();

    }

    /**
     * Starts getdash and getdata in parallel, then schedules a connection-failure dialog after
     * Utilities.wakturto(). Retry calls mulai again, which starts fresh tasks and a new timeout.
     */
    private void mulai(){
        flag = true;
        start = new NewMainParent.getdash().execute();
        start2 = new NewMainParent.getdata().execute();
        // The empty-schedule image is hidden while loading; getdata shows it again through clear()
        // if no rows arrive.
        nos.setVisibility(View.GONE);
        halder.postDelayed(new Runnable() {
            public void run() {
                // flag is still true only if getdash has not yet reached onPostExecute; getdata's
                // onPostExecute also removes this Runnable, so whichever task finishes first
                // prevents the dialog.
                if (flag == true) {
                    // Cancelling with true interrupts getdash's worker thread; a cancelled
                    // AsyncTask skips onPostExecute, so flag stays as it is.
                    start.cancel(true);
                    new android.app.AlertDialog.Builder(activity)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    mulai();
                                }
                            })
                            .setNegativeButton("Tutup Aplikasi",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }, Utilities.wakturto());
    }
    /**
     * Sets the name field to "-" and shows the code through Utilities.codeerror with an "ER0"
     * prefix, so codeeror("012") reports "ER0012"; any later call only resets the name field.
     */
    private void codeeror(String code){
        ((TextView)findViewById(R.id.namski)).setText("-");
        if (codeflag == true){
            Utilities.codeerror(activity, "ER0" + code);
            codeflag = false;
        }
    }

    // Pseudo device id built from the SDK level and build property lengths
    public void rand() {
        // String concatenation appends each length modulo 10 as a single digit. For example, SDK
        // 30 and a BOARD of length 12 give "30_2" followed by one digit for each of the eleven
        // remaining properties.
        uniquePseudoID = Build.VERSION.SDK_INT + "_" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the request the server
     * receives.
     */
    private class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
    }

    /**
     * Loads today's schedule and the academic summary. Only a thrown exception marks failure; a
     * non-success code is shown as an empty schedule.
     */
    private class getdata extends AsyncTask<Void, Void, Void>{

        private JSONObject json_2;
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset to true on each run; the catch in doInBackground sets it to false, which
            // onPostExecute reports as code 011.
            bacground = true;
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The relaxed thread policy is set on this worker thread before the network and
                // device-id calls.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String imei;
                // Above API 28 the device key is read from the stored key.key(3) value. Below that
                // it comes from Utilities.imei, with the public IP used when that is blank.
                if (Build.VERSION.SDK_INT > 28) {
                    imei = sp.getString(key.key(3), "");
                } else {
                    imei = Utilities.imei(activity.getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002),"");
                param.xnim = sp.getString(key.key(1001),"");
                param.xuser_key = imei;
                // The same user type is sent by both tasks.
                param.xuser_type = "1";
                Gson gson = new Gson();
                String json = gson.toJson(param);
                List<NameValuePair> params_2 = new ArrayList<NameValuePair>();
                // The whole Param JSON is encoded by key.encode and sent as a single form value
                // under key.key(2003).
                params_2.add(new BasicNameValuePair(key.key(2003), key.encode(json)));
                JsonParser jsonParser_2 = new JsonParser();
                // If this returns null, getString in onPostExecute throws, and that is reported as
                // code 012.
                json_2 = jsonParser_2.GetJSONObjectEncrypted(key.url(7), params_2);

            } catch (Exception e){
                bacground = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // This also drops the pending timeout, so a completed schedule load suppresses the
            // connection dialog even if getdash is still running.
            halder.removeCallbacksAndMessages(null);
            if (bacground == true){
                try {
                    // Only the key.key(999) code is treated as success; any other code just shows
                    // the empty-schedule image.
                    if (json_2.getString("code").equals(key.key(999))){
                        JSONObject informasi = json_2.getJSONObject(key.key(2004));
                        JSONArray informasi2 = informasi.getJSONArray("jadwal");
                        // An empty array hides the list and shows the image through clear().
                        if (informasi2 != null && informasi2.length() > 0){
                            nos.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Clearing before re-adding keeps a retry through mulai from
                            // duplicating rows.
                            hariIniList.clear();
                            for (int h = 0; h < informasi2.length(); h++){
                                JSONObject js = informasi2.getJSONObject(h);
                                // Each row is read by key.key field names; a missing field throws
                                // and sends the whole response to code 012.
                                mtoday = new MJadwalHariIni(js.getString(key.key(3005)), js.getString(key.key(5003)),
                                        js.getString(key.key(5001)), js.getString(key.key(5004)));
                                hariIniList.add(mtoday);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            clear();
                        }
                        // The result is not kept, but getJSONObject throws when "biodata" is
                        // absent, which routes such a response to code 012.
                        informasi.getJSONObject("biodata");
                        JSONObject Akademik = informasi.getJSONObject("akademik");
                        ((TextView)findViewById(R.id.dash_ipk)).setText(Akademik.getString("ipk"));
                        ((TextView)findViewById(R.id.dash_skslul)).setText(Akademik.getString("sks_lulus"));
                        ((TextView)findViewById(R.id.dash_totsks)).setText(Akademik.getString("sks_ambil"));

                        // commit() writes synchronously on the UI thread so the stored ipk is
                        // available as soon as this returns.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("ipk",Akademik.getString("ipk"));
                        edit.commit();
                    } else {
                        clear();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    codeeror("012");
                }
            } else {
                // Reached when doInBackground threw before or during the request.
                codeeror("011");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks keeps the timeout dialog from being built after the activity is
        // gone.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Swaps the list for the empty-schedule image.
     */
    private void clear(){
        recyclerView.setVisibility(View.GONE);
        nos.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the session and minimum app version, then stores the current term. The outcome
     * depends on the response code in codee.
     */
    private class getdash extends AsyncTask<Void, Void, Void> {
        private boolean bacground;
        private String codee;
        private JSONObject json, jsontime2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Set false on every outcome, including errors, so the timeout Runnable never fires
            // after this point.
            flag = false;
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (bacground == true) {
                try {
                    if (codee.equals(key.key(999))) {
                        JSONObject js2 = json.getJSONObject("data");
                        // The server's versi_app is compared with the installed versionCode. For
                        // example, server 5 and installed 7 continue, while server 8 and installed
                        // 7 get the blocking update dialog.
                        int appversi = Integer.valueOf(js2.getInt("versi_app"));
                        int oldversi = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        if (appversi <= oldversi){
                            SharedPreferences.Editor edit = sp.edit();
                            // jsontime2 is fetched only when codee is the success code, which is
                            // the only way into this branch, so it is set here.
                            edit.putString(key.key(1023),jsontime2.getString("tahun_ajar"));
                            edit.putString(key.key(1022),jsontime2.getString("semester"));
                            edit.putString(key.key(1024),jsontime2.getString("str_semester"));
                            edit.commit();
                            ((TextView)findViewById(R.id.namski)).setText(sp.getString(key.key(1003),""));
                            sp.getString(key.key(1994),"");
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                            // The Play Store version check starts only after a successful session
                            // and version check.
                            new GetLatestVersion().execute();
                        } else {
                            // Not cancelable, so the only exit is the button, which opens the
                            // store and finishes this activity.
                            builder.setCancelable(false)
                                    .setTitle("informasi")
                                    .setMessage("Maaf versi aplikasi yang anda gunakan tidak kami dukung. Silakan update aplikasi anda melalui Google Playstore.")
                                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.parentapp"));
                                            // NEW_TASK | CLEAR_TASK clears this app's task before
                                            // the store page opens.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    } else if (codee.equals(key.key(888)) || codee.equals(key.key(777)) || codee.equals(key.key(666))){
                        builder.setTitle("Informasi")
                                .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putString(key.key(1001), "");
                                        edit.putString(key.key(1002), "");
                                        edit.apply();
                                        Intent i = new Intent(activity, ParentLogin.class);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        // Any other code is turned into text by GenerateMessage and shown in a
                        // dismiss-only dialog.
                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(codee))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    codeeror("023");
                }
            } else {
                // Reached when doInBackground threw, including when the response had no "code".
                codeeror("022");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // rand() runs on every call, but its result is used only above API 28.
                rand();
                // Unlike getdata, which reads a stored key above API 28, this task sends the
                // computed pseudo ID.
                if (Build.VERSION.SDK_INT > 28){
                    imei1 = uniquePseudoID;
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002),"");
                param.xnim = sp.getString(key.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = "1";
                Gson gson = new Gson();
                String paramJson = gson.toJson(param);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(key.key(2003), key.encode(paramJson)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(key.url(1001), params);
                // A response without "code" throws here and sets bacground false.
                codee = json.getString("code");
                if (codee.equals(key.key(999))){
                    // A second request reuses the same params against key.url(12), and only its
                    // key.key(2004) object is kept for the term values.
                    jsontime2 = jsonParser.GetJSONObjectEncrypted(key.url(12), params).getJSONObject(key.key(2004));
                }
            } catch (Exception e) {
                e.printStackTrace();
                bacground = false;
            }
            return null;
        }
    }

    /**
     * Reads the version shown on the app's Play Store page and offers an update when it is newer
     * than the installed versionName.
     */
    private class GetLatestVersion extends AsyncTask<String, String, String> {
        private int versi_playstore = 0;
        private boolean background;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                background = true;
                // Sleeps three seconds on the worker thread before scraping.
                Thread.sleep(3000);
                // Jsoup fetches the store page with a 20-second timeout and a desktop browser user
                // agent.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=it")
                        .timeout(20000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Takes the eighth match of the selector; if the page has fewer matches, the
                // exception sets background false and no dialog appears.
                String content = document.select(".hAyfc .htlgb").get(7).ownText();
                // Utilities.ubahangka turns the version text into an int; a value that cannot be
                // converted also lands in the catch.
                versi_playstore = Utilities.ubahangka(content);
            } catch (Exception e) {
                background = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                String versi_masteraplikasi = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                // Both versions go through ubahangka, so they are compared in the same numeric
                // form, and the dialog appears only when the scrape succeeded and the installed
                // value is smaller.
                if (background == true && Utilities.ubahangka(versi_masteraplikasi) < versi_playstore) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Informasi");
                    builder.setMessage("Versi aplikasi yang anda gunakan memiliki pembaruan. Silakan update aplikasi terbaru kami melalui Google Play Store.");
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton("Nanti", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    // Not cancelable, so the user must choose Update or Nanti.
                    builder.setCancelable(false);
                    builder.show();
                }
            } catch (Exception e) {
                // Reached if reading the package info, converting the installed version or
                // building the dialog throws.
                codeeror("580");
            }
        }
    }
}
