/*
 * Shows a parent's exam schedule. onCreate first calls loc, a blocking request for a location code
 * that decides whether the period row or the semester/year row is shown. It then calls mulai,
 * which empties the list and starts async_ujian_server to post the stored token, id and term to a
 * second endpoint. mulai also posts a timeout on halder that cancels the task if the progress
 * dialog is still up. onPostExecute removes that timeout and routes on the response code: success
 * fills ujianList and refreshes mAdapter, three codes wipe the stored credentials and open
 * ParentLogin, and any other code shows a message and closes the screen.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import id.ac.bellevia.student_bl.Parent.Jadwal.Tool_JadUjian.JUjianAdapter;
import id.ac.bellevia.student_bl.Parent.Jadwal.Tool_JadUjian.MJadian;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Jadwal_Ujian extends AppCompatActivity {
    private GenerateMessage pesan;
    private List<MJadian> ujianList = new ArrayList<>();
    private JUjianAdapter mAdapter;
    private appKey key;
    private ProgressDialog dialog;
    private SharedPreferences sp;
    /**
     * Points to this activity; it is used as the Context for dialogs, the adapter's layout manager
     * and Utilities calls, including calls made from inner classes.
     */
    private Jadwal_Ujian activity;
    /**
     * Carries the timeout runnable posted by mulai; onPostExecute and onDestroy remove every
     * pending post with removeCallbacksAndMessages(null).
     */
    private Handler halder;
    /**
     * Keeps the running task so the timeout runnable can cancel it.
     */
    private AsyncTask start;
    /**
     * Starts true and is set false after the first error report, so codeeror shows at most one
     * error for the life of this activity.
     */
    private boolean flag = true;
    private PullRefreshLayout refres;
    Bundle bundle;
    String lok;
    String imei1;
    LinearLayout per,thsm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_jadwal__ujian);
        setTitle("Jadwal Ujian");
        key = new appKey();
        halder = new Handler();
        activity = this;
        sp = activity.getSharedPreferences(key.key(1000), 0);
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        bundle = getIntent().getExtras();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        thsm = findViewById(R.id.smestahun);
        per = findViewById(R.id.period);
        // loc runs before the branch below because it sets lok. If loc fails, lok stays null, and
        // null is not equal to "0", so the period row is shown.
        loc();
        if (!"0".equals(lok)){
            thsm.setVisibility(View.GONE);
            // Reads the period text from the Intent extras passed by the caller.
            String smester = bundle.getString("per");
            TextView tvsem = findViewById(R.id.periode_kuliah);
            tvsem.setText(smester);
        }else{
            per.setVisibility(View.GONE);
        }

        RecyclerView mRecyclerView = findViewById(R.id.rv_jadian);
        mAdapter = new JUjianAdapter(ujianList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        refres = findViewById(R.id.refresjujian);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mulai();
                // Stops the spinner after 2000 ms whether or not the request has finished.
                // onPostExecute may also stop it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mulai();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Enables pull-to-refresh only when the first attached child's top is at or below
                // the list's top edge. For example, a top of -40 after scrolling disables it. An
                // empty list keeps position 0, so refresh stays enabled.
                int position = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    position = recyclerView.getChildAt(0).getTop();
                }
                refres.setEnabled(position >= 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }


    private void mulai() {
        // Clears the list first so rows from an earlier load do not stay on screen while the new
        // request runs.
        clear();
        start = new async_ujian_server().execute();
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is still showing only if onPostExecute has not run yet, because
                // onPostExecute dismisses it. In that case the request is treated as timed out.
                // Once cancelled, the AsyncTask skips onPostExecute, so this alert is the only
                // outcome.
                if (dialog.isShowing()) {
                    start.cancel(true);
                    dialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Retrying calls mulai again, which posts a new timeout for
                                    // the new task.
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                }
            }
        }, Utilities.wakturto());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // The toolbar action inflated from R.menu.refres reloads the schedule. Both branches still
        // fall through to super.
        if (id == R.id.action_favorite) {
            mulai();
        }
        return super.onOptionsItemSelected(item);
    }


    private void codeeror(String eror) {
        clear();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (flag) {
            // Prefixes the code, so "221" becomes "ER0221".
            Utilities.codeerror(activity, "ER0" + eror);
            flag = false;
        }
    }

    /**
     * Resets the semester and year header to "-" and empties the list. It touches views, so it is
     * only called from the main thread: onCreate paths, dialog callbacks and onPostExecute.
     */
    private void clear(){
        TextView smt = findViewById(R.id.semes);
        smt.setText("-");
        TextView ya = findViewById(R.id.tahun_ajaran);
        ya.setText("-");
        ujianList.clear();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Runs its network request synchronously on the calling thread, which is the main thread from
     * onCreate.
     */
    public void loc() {
        try {
            // Lifts StrictMode's checks on this thread so the blocking request below is allowed to
            // run here.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(key.key(1000), 0);
            // On API levels above P, the user key is a stored preference. On older versions it
            // comes from Utilities.imei, falling back to Utilities.public_ip when that value is
            // blank.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = sp.getString(key.key(3), "");
            } else {
                imei1 = Utilities.imei(this);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            Param p = new Param();
            p.xtoken = sp.getString(key.key(1002), "");
            p.xnim = sp.getString(key.key(1001), "");
            p.xuser_key = imei1;
            p.xuser_type = key.key(88);
            Gson g = new Gson();
            // xtahun_ajar and xsmt are left null here, and Gson omits null fields by default, so
            // only four fields are sent.
            String data_send = g.toJson(p);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole JSON payload is encoded by key.encode and sent as a single form parameter.
            params.add(new BasicNameValuePair(key.key(2003), key.encode(data_send)));
            JsonParser jparser = new JsonParser();
            JSONObject json = jparser.GetJSONObjectEncrypted(key.url(38), params);
            String code = json.getString(key.key(44));
            // lok is assigned only on the success code. Any other code, or any exception, leaves
            // it null.
            if (code.equals(key.key(999))) {
                JSONObject jsonResponse = json.getJSONObject(key.key(2004));
                lok = jsonResponse.getString("kode_lokasi");
            }
        } catch (Exception w) {
            w.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }
    /**
     * Holds the request body. Gson serialises it using these field names as the JSON keys.
     */
    private class Param {
        String xtoken, xnim, xuser_key, xuser_type, xtahun_ajar, xsmt;
    }

    @SuppressLint("StaticFieldLeak")
    private class async_ujian_server extends AsyncTask<Void, Void, Void> {
        private JSONObject json;
        /**
         * Starts true and turns false if the background request throws, which makes onPostExecute
         * report error 221 instead of reading json.
         */
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
            dialog.setMessage("Harap Tunggu...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String imei;
                Param p = new Param();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei = sp.getString(key.key(3), "");
                } else {
                    imei = Utilities.imei(activity);
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }
                p.xtoken = sp.getString(key.key(1002), "");
                p.xuser_key = imei;
                // The user type is fixed to "1" here, while loc sends key.key(88).
                p.xuser_type = "1";
                p.xnim = sp.getString(key.key(1001), "");
                // The same stored value under key 1023 is later parsed by getMatkul for the year
                // header, so its first four characters must be digits.
                p.xtahun_ajar = sp.getString(key.key(1023), "");
                p.xsmt = sp.getString(key.key(1022), "");
                Gson g = new Gson();
                String nim = g.toJson(p);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(key.key(2003), key.encode(nim)));
                JsonParser jparser = new JsonParser();
                json = jparser.GetJSONObjectEncrypted(key.url(218), params);
            } catch (Exception w) {
                w.printStackTrace();
                bacground = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refres.setRefreshing(false);
            // This local builder shadows the dialog field, so the progress dialog is reached
            // through Jadwal_Ujian.this.dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            if (Jadwal_Ujian.this.dialog.isShowing()) {
                Jadwal_Ujian.this.dialog.dismiss();
            }
            // Removes the pending timeout so it cannot cancel an already finished request or show
            // the connection alert afterwards.
            halder.removeCallbacksAndMessages(null);
            if (bacground) {
                try {
                    // If json is null or has no "code" field, the exception is caught and reported
                    // as 222.
                    String code = json.getString("code");
                    if (code.equals(key.key(999))) {
                        getMatkul();
                    } else if (code.equals(key.key(888)) || code.equals(key.key(777)) || code.equals(key.key(666))) {
                        clear();
                        dialog.setTitle("Silakan Login Kembali")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Blanks the same preference entries read as xnim and
                                        // xtoken, then commits synchronously before opening the
                                        // login screen.
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.commit();
                                        Intent intent = new Intent(activity, ParentLogin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    } else {
                        clear();
                        dialog.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    codeeror("222");
                }
            } else {
                codeeror("221");
            }
        }

        private void getMatkul() {
            try {
                // Appends rows to ujianList. The list was emptied by mulai, so it holds only this
                // response's items.
                JSONArray arr = json.getJSONArray(key.key(2004));
                String tgl = sp.getString(key.key(1023), "");
                // Derives the academic year from the stored term. For example, "2023..." gives
                // tahun 2023 and the header "2023/2024". A value shorter than four characters, or
                // one that is not numeric, throws and is reported as 223.
                String thn = tgl.substring(0,4);
                int tahun = Integer.parseInt(thn);

                TextView smt = findViewById(R.id.semes);
                String semes = sp.getString(key.key(1024), "");
                smt.setText(semes);

                TextView ya = findViewById(R.id.tahun_ajaran);
                String ygntini = String.valueOf(tahun)+"/"+String.valueOf(tahun+1);
                ya.setText(ygntini);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Passes the fields to MJadian in positional order, with key 5024 before 5023.
                    // Reordering these arguments changes which value lands in which constructor
                    // parameter.
                    MJadian ujian = new MJadian(
                            obj.getString(key.key(5020)),
                            obj.getString(key.key(5021)),
                            obj.getString(key.key(5022)),
                            obj.getString(key.key(5024)),
                            obj.getString(key.key(5023))
                    );
                    ujianList.add(ujian);
                }
                // A failure partway through the loop leaves the rows added so far in ujianList,
                // and the adapter has not yet been notified of them.
                mAdapter.notifyDataSetChanged();
            } catch (Exception w) {
                codeeror("223");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timeout so it cannot show an alert on a destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
