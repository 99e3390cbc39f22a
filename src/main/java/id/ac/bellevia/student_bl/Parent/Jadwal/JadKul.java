/*
 * Loads a course schedule from the server and shows it as a list, with a header that shows either
 * a period or the academic year and semester depending on a saved setting. mulai() clears the
 * list, starts async_jadwal_server and arms a timeout on halder. The task's onPostExecute cancels
 * that timeout, then fills matkulList, sends the user back to ParentLogin for a rejected session,
 * or shows the server's message. The progress dialog doubles as the in-flight marker: the timeout
 * only acts if it is still showing.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.Jadwal.Tool_Jadkul.Matakuliah;
import id.ac.bellevia.student_bl.Parent.Jadwal.Tool_Jadkul.MatkulAdapter;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JadKul extends AppCompatActivity{
    private MatkulAdapter mAdapter;
    private RecyclerView recyclerView;
    private appKey key;
    private ProgressDialog dialog;
    private Handler halder;
    JadKul activity;
    private SharedPreferences sp;
    /**
     * Shared with mAdapter, which holds this same list; every change here is followed by
     * notifyDataSetChanged, from clear() or getMatkul.
     */
    private List<Matakuliah> matkulList = new ArrayList<>();
    private PullRefreshLayout refres;
    /**
     * Most recent request; mulai() replaces it, and the timeout and onDestroy cancel it.
     */
    private AsyncTask start;
    /**
     * Becomes false after the first error dialog from codeeror, so later failures in the same
     * activity clear the screen without showing another.
     */
    private boolean flag = true;
    /**
     * lok picks which header row onCreate hides; imei1 is the user key sent with each request.
     */
    String lok,imei1;
    private GenerateMessage pesan;
    Bundle bundle;
    TextView per_kul;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pending timeout runnables are dropped first so none can try to show an AlertDialog for a
        // finishing activity; the dialog is then dismissed so its window is not left attached.
        halder.removeCallbacksAndMessages(null);
        if (start != null) {
            start.cancel(true);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.parent_activity_jadwal_kuliah);
        key = new appKey();
        halder = new Handler();
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
        setTitle("Jadwal Kuliah");
        bundle = getIntent().getExtras();
        lok = sp.getString(key.key(216),"");
        per_kul = (TextView) findViewById(R.id.periode_kuliah);
        LinearLayout ln1 = (LinearLayout) findViewById(R.id.period);
        LinearLayout ln2 = (LinearLayout) findViewById(R.id.semesthn);
        // A stored value of "0" keeps the year and semester row and hides the period row; any
        // other value, including the empty default, hides the year row and shows the "per" extra
        // from the launching Intent.
        if(lok.equals("0")){
            ln1.setVisibility(View.GONE);
        }
        else
        {
            ln2.setVisibility(View.GONE);
            String periode = bundle.getString("per");
            per_kul.setText(periode);
        }
        // Status bar colouring needs API 21 or newer, so older devices keep the theme's default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final LinearLayout MainLin = (LinearLayout) findViewById(R.id.linejadkul);
        recyclerView = (RecyclerView) findViewById(R.id.rv_jaduale);
        mAdapter = new MatkulAdapter(matkulList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        refres = (PullRefreshLayout) findViewById(R.id.refresjaduale);
        refres.setRefreshStyle(4);
        // A pull restarts the load; the spinner is stopped after 2000 ms regardless, and
        // onPostExecute also stops it when the reply arrives.
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mulai();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                // pull-to-refresh only while the list is at its top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // With no children the offset counts as 0, so an empty list can still be pulled;
                // once the first visible row's top is above the list's top, pulling is disabled.
                refres.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // The first load starts only after the adapter and refresh listener are set up, since
        // clear() inside mulai() notifies mAdapter.
        mulai();
    }
    /**
     * Every call empties the list first, so a retry or refresh never shows old rows next to new
     * ones.
     */
    private void mulai(){
        clear();
        start = new async_jadwal_server().execute();
        // if the request is still running after the timeout, cancel it and offer a retry
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onPostExecute dismisses the dialog and removes this runnable, so reaching here
                // with the dialog still up means no reply came within Utilities.wakturto(); "Coba
                // Lagi" calls mulai() again, which arms a fresh timeout.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    start.cancel(true);
                    new AlertDialog.Builder(activity)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface Informasi, int id) {
                                    Informasi.dismiss();
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface Informasi, int id) {
                                    Informasi.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }, Utilities.wakturto());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes the screen and the refresh menu item reloads; both still fall
        // through to the default handling.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_favorite) {
            mulai();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Clears the screen and hides the progress dialog, then shows Utilities.codeerror with the
     * code prefixed by "ER0", e.g. "211" becomes "ER0211", but only while flag is still true.
     */
    private void codeeror(String code) {
        clear();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (flag) {
            Utilities.codeerror(activity, "ER0" + code);
            flag = false;
        }
    }

    /**
     * Resets the year and semester labels to "-" and empties matkulList; the period label set in
     * onCreate is left alone.
     */
    private void clear(){
        TextView td = (TextView) findViewById(R.id.tahun_ajarankuliah);
        td.setText("-");
        TextView td1 = (TextView) findViewById(R.id.semeskuliah);
        td1.setText("-");
        matkulList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the token, student key, user key and user type synchronously on the calling thread,
     * and on a success code copies the response's kode_lokasi into lok; any failure is only logged
     * and leaves lok unchanged.
     */
    public void loc() {
        try {
            // Relaxing StrictMode on this thread lets the blocking network call below run without
            // being rejected when called from the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Param param = new Param();
            Gson gson;
            sp = getApplicationContext().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
            // Above API 28 the user key is read from shared preferences; on older versions it
            // comes from Utilities.imei, with Utilities.public_ip as the fallback when that is
            // blank.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(key.key(3), "");
            } else {
                imei1 = Utilities.imei(this);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            param.xtoken = sp.getString(key.key(1002), "");
            param.xnim = sp.getString(key.key(1001), "");
            param.xuser_key = imei1;
            param.xuser_type = key.key(88);
            gson = new Gson();
            String jsonX = gson.toJson(param);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(key.key(2003), key.encode(jsonX)));
            JsonParser jsonParser = new JsonParser();
            JSONObject json = jsonParser.GetJSONObjectEncrypted(key.url(38), nameValuePairs);
            if (json.getString(key.key(44)).equals(key.key(999))) {
                lok = json.getJSONObject(key.key(2004)).getString("kode_lokasi");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }

    /**
     * bacground records whether doInBackground finished without an exception; onPostExecute reads
     * it to decide between parsing jadwal and error 211.
     */
    private class async_jadwal_server extends AsyncTask<Void, Void, Void> {
        private JSONObject jadwal;
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
            dialog.setMessage("Harap Tunggu...");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs on the main thread from onPostExecute. Each array element becomes a Matakuliah
         * built from seven string fields in a fixed order; a missing field throws, and
         * codeeror("213") then clears the list, dropping rows already added.
         */
        private void getMatkul(JSONArray resp) {
            try {
                for (int i = 0; i < resp.length(); i++) {
                    JSONObject obj = resp.getJSONObject(i);
                    Matakuliah movie = new Matakuliah(
                            obj.getString(key.key(5007)),
                            obj.getString(key.key(3005)),
                            obj.getString(key.key(5002)),
                            obj.getString(key.key(5003)),
                            obj.getString(key.key(5001)),
                            obj.getString(key.key(5004)),
                            obj.getString(key.key(5006)));
                    matkulList.add(movie);
                }
                // The first four characters of the saved year become a range, e.g. "2023" gives
                // "2023/2024"; a value shorter than four characters or not numeric also ends in
                // error 213.
                String tahun = sp.getString(key.key(1023), "");
                String tgl = tahun.substring(0, 4);
                int intVal = Integer.parseInt(tgl);
                TextView td = (TextView) findViewById(R.id.tahun_ajarankuliah);
                td.setText(String.valueOf(intVal) + "/" + String.valueOf(intVal + 1));
                TextView td1 = (TextView) findViewById(R.id.semeskuliah);
                td1.setText(sp.getString(key.key(1024), ""));
            }
            catch (Exception e) {
                e.printStackTrace();
                codeeror("213");
            }
            // Runs after success or failure, so the list view always matches matkulList.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Param param = new Param();
                Gson gson;
                // Same user key selection as in loc(); unlike loc(), the year and semester from
                // shared preferences are also sent.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xtahun_ajar = sp.getString(key.key(1023), "");
                param.xsmt = sp.getString(key.key(1022), "");
                param.xuser_key = imei1;
                param.xuser_type = "1";
                gson = new Gson();
                // Gson serialises Param's field names as they are and, by default, leaves out
                // fields that are still null.
                String jsonX = gson.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(key.key(2003), key.encode(jsonX)));
                JsonParser jsonParser = new JsonParser();
                jadwal = jsonParser.GetJSONObjectEncrypted(key.url(9), nameValuePairs);
            } catch (Exception e) {
                // Any failure, from building the request to the call itself, only flips the flag;
                // the exception itself is not kept.
                bacground = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refres.setRefreshing(false);
            super.onPostExecute(result);
            AlertDialog.Builder dialog_a = new AlertDialog.Builder(activity);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cancels the pending timeout so it cannot report a connection error after a reply has
            // arrived.
            halder.removeCallbacksAndMessages(null);
            if (bacground) {
                try {
                    // A jadwal without a "code" entry, or a null jadwal, ends up in the catch and
                    // error 212.
                    String kode = jadwal.getString("code");
                    if (kode.equals(key.key(999))) {
                        getMatkul(jadwal.getJSONArray(key.key(2004)));
                    } else if (kode.equals(key.key(888)) || kode.equals(key.key(777)) ||
                            kode.equals(key.key(666))) {
                        // session no longer valid: clear credentials and return to login
                        clear();
                        dialog_a.setTitle("Silakan Login Kembali")
                                .setMessage(GenerateMessage.getMessage(kode))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface Informasi, int id) {
                                        Informasi.dismiss();
                                        // The two stored values that doInBackground sends as xnim
                                        // and xtoken are blanked, and commit writes them
                                        // synchronously before ParentLogin starts.
                                        SharedPreferences.Editor sharedPrefEditor = sp.edit();
                                        sharedPrefEditor.putString(key.key(1001), "");
                                        sharedPrefEditor.putString(key.key(1002), "");
                                        sharedPrefEditor.commit();
                                        Intent a = new Intent(activity, ParentLogin.class);
                                        startActivity(a);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        // Any other code clears the list and shows GenerateMessage's text for it;
                        // closing the dialog finishes the activity.
                        clear();
                        dialog_a.setTitle("Informasi")
                                .setMessage(GenerateMessage.getMessage(kode))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface Informasi, int id) {
                                        Informasi.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                    }
                } catch (Exception witdraw) {
                    codeeror("212");
                }
            } else {
                codeeror("211");
            }
        }
    }
    /**
     * Request body for both loc() and the schedule task; loc() never sets xtahun_ajar or xsmt, so
     * with Gson's default they are left out of its JSON.
     */
    private class Param{
        String xuser_type,xtoken,xnim,xuser_key,xtahun_ajar,xsmt;
    }
}
