/*
 * Shows a parent the per-course semester grades of a student, loaded from the server into a
 * RecyclerView and reloaded by pull-to-refresh or the menu action. mulai picks one of two request
 * paths from the stored value under key.key(216): with "0", async_nilsem_server sends the stored
 * academic year and semester; otherwise gettimenya first fetches a period and then starts
 * async_nilper_server with it. Each grade task serializes a Param with Gson, encodes it through
 * appKey and posts it as one form field. On the main thread it then branches on the response code
 * to fill the list, send the user back to ParentLogin, or show a message. A Handler watchdog
 * posted by mulai cancels a task still running after Utilities.wakturto() ms, and tapping a course
 * opens Hadir_list for it.
 */
package id.ac.bellevia.student_bl.Parent;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.Tool_NilSmes.MNilSem;
import id.ac.bellevia.student_bl.Parent.Tool_NilSmes.NilSemAdapter;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Hadir_list;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NilaiSemester extends AppCompatActivity {

    // semua deklarasi
    private NilaiSemester activity;
    /**
     * The task currently running; it is reassigned when gettimenya hands over to the grade task,
     * so the watchdog checks whichever request is in progress when it fires.
     */
    private AsyncTask start;
    /**
     * Main-thread handler that only carries the watchdog runnables, so
     * removeCallbacksAndMessages(null) on it cancels every pending watchdog at once.
     */
    private Handler halder;
    private ProgressDialog dialog;
    private appKey key;
    private GenerateMessage pesan;
    private ImageView no_data;
    private SharedPreferences sp;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter: it is cleared and refilled in place and never replaced,
     * so notifyDataSetChanged on the adapter reflects each change.
     */
    private List<MNilSem> nilsemlist = new ArrayList<>();
    private NilSemAdapter mAdapter;
    private PullRefreshLayout refres;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Header rows: per is hidden on the year/semester path and thsm on the period path, so only
     * one of them shows.
     */
    LinearLayout per, thsm;
    /**
     * imei1 and user_type are written from the tasks' worker threads; periodejad is written on the
     * main thread by gettimenya before the grade task reads it.
     */
    String lok, imei1, user_type, periodejad;
    /**
     * One-shot switch for codeeror: only the first error code of this activity instance is shown
     * to the user.
     */
    private boolean flag = true;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // semua intinisialisasi
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_semester_matkul_parent);
        activity = this;
        key = new appKey();
        // All stored session values (token, nim, year, semester, device key) come from this one
        // preferences file, named by key.key(1000).
        sp = activity.getSharedPreferences(key.key(1000), MODE_PRIVATE);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        recyclerView = findViewById(R.id.rv_nilsem);
        // Defaults to an empty string when unset, which is not "0", so a missing value takes the
        // period path in mulai.
        lok = sp.getString(key.key(216), "");
        Log.e("doko", lok);
        halder = new Handler();
        setTitle("Nilai Semester");
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        coordinatorLayout = findViewById(R.id.coordinator);
        mAdapter = new NilSemAdapter(nilsemlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the list has no children the top is taken as 0, so pull-to-refresh stays
                // enabled on an empty list.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first row's top is at or below the
                // list's top edge (not scrolled away); otherwise a downward drag would refresh
                // instead of scrolling up.
                refres.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        per = findViewById(R.id.period);
        thsm = findViewById(R.id.smtthn);
        refres = findViewById(R.id.refresnilsmes);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nilsemlist.clear();
                mAdapter.notifyDataSetChanged();
                mulai();

                // Hides the refresh indicator after 2000 ms whether or not the request finished;
                // each grade task's onPostExecute also hides it on completion.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mulai();
    }

    private void mulai() {
        // mulai data
        clear();
        // Exact string comparison: only "0" selects the year/semester request, and any other
        // value, including "", selects the period lookup.
        if (lok.equals("0")) {
            per.setVisibility(View.GONE);
            Log.e("dimari", "pegi");
            start = new async_nilsem_server().execute();
        } else {
            thsm.setVisibility(View.GONE);
            // The grade request needs the period: this lookup stores periodejad in its
            // onPostExecute on the main thread and only then starts the grade request.
            start = new gettimenya().execute();
        }
        // Watchdog: after Utilities.wakturto() ms, if the current task has not finished, the
        // running task is cancelled and the user can retry (which runs mulai again) or leave. Both
        // onPostExecute methods remove it through halder.removeCallbacksAndMessages(null), so it
        // acts only when no result arrived in time.
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finished task means a result already arrived, so the watchdog does nothing.
                // Each call of mulai posts its own watchdog and does not remove earlier ones,
                // which also check whatever task start then holds.
                if (start != null && start.getStatus() != AsyncTask.Status.FINISHED) {
                    dialog.dismiss();
                    // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                    // none of the result handling runs for this task.
                    start.cancel(true);
                    new AlertDialog.Builder(activity)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Retrying clears the list and starts the chosen path again
                                    // with a fresh watchdog.
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // untuk options
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // user klik option
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // The menu refresh reuses mulai, so it behaves like a pull-to-refresh and posts another
        // watchdog.
        if (id == R.id.action_favorite) {
            mulai();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every error first empties the list and resets the year and semester labels, even when flag
     * blocks the message; for example, "646" is reported as "ER0646".
     */
    private void codeeror(String ws) {
        // untuk code error semua diawali dengan ER0
        clear();
        if (flag) {
            Utilities.codeerror(activity, "ER0" + ws);
            flag = false;
        }
    }

    /**
     * Resets both the grade list and the two header labels to "-", so a failed or rejected request
     * never leaves stale grades on screen.
     */
    private void clear() {
        // untuk clear list
        nilsemlist.clear();
        mAdapter.notifyDataSetChanged();
        TextView thn = findViewById(R.id.thn_nil);
        TextView smes = findViewById(R.id.smes_nil);
        thn.setText("-");
        smes.setText("-");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Grade request for the period path; it is started only by gettimenya.onPostExecute and reads
     * periodejad.
     */
    private class async_nilper_server extends AsyncTask<Void, Void, Void> {

        private JSONObject json;
        /**
         * Stays true unless building or sending the request throws; onPostExecute uses it to tell
         * a transport failure (ER0644) from a bad response (ER0645).
         */
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            // sebelum proses
            bacground = true;
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // main proses
            try {
                // setThreadPolicy applies to the calling thread, so this affects only the worker
                // thread running this task.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // From API 29 on, the user key is the value stored under key.key(3); below that it
                // comes from Utilities.imei, and a blank or whitespace-only result falls back to
                // Utilities.public_ip.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                // Gson writes each non-null Param field under its field name, so xtahun_ajar and
                // xsmt, left null here, are absent from the JSON.
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xuser_key = imei1;
                // This path always sends user type "1", unlike async_nilsem_server, which derives
                // it from the stored card type.
                param.xuser_type = "1";
                // periodejad was stored by gettimenya.onPostExecute before it started this task. If
                // that lookup failed it is still null, and Gson leaves xperiode out of the JSON.
                param.xperiode = periodejad;
                Gson gson = new Gson();
                String setParamString = gson.toJson(param);
                List<NameValuePair> setParam = new ArrayList<>();
                // The whole JSON string is encoded by appKey and sent as the single form value
                // named key.key(2003).
                setParamString = key.encode(setParamString);
                setParam.add(new BasicNameValuePair(key.key(2003), setParamString));
                json = new JsonParser().GetJSONObjectEncrypted(key.url(13), setParam);
            } catch (Exception e) {
                bacground = false;
            }
            return null;
        }

        /**
         * Rebuilds the list from the "nilai" array under key.key(2004). Every element must carry
         * all nine string fields; a missing one throws, and codeeror("646") then empties the list
         * again, so rows added before the failure do not stay.
         */
        private void getNilsem() {
            try {
                JSONArray nilsemarray = json.getJSONObject(key.key(2004)).getJSONArray("nilai");
                MNilSem headpeg;
                nilsemlist.clear();
                for (int i = 0; i < nilsemarray.length(); i++) {
                    JSONObject b = nilsemarray.getJSONObject(i);
                    headpeg = new MNilSem(b.getString("kode_matkul"), b.getString("nama_matkul"), b.getString("absen"),
                            b.getString("tugas"), b.getString("uts"), b.getString("uas"), b.getString("kelompok"),
                            b.getString("jumlah_sks"), b.getString("grade"));
                    nilsemlist.add(headpeg);
                }
                mAdapter.notifyDataSetChanged();
                // The click listener reads nilsemlist at click time, so it always maps a position
                // to the current contents after a reload.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        showSelectedMatkul(getOuter().nilsemlist.get(position));

                    }
                });
                Snackbar.make(coordinatorLayout, "Pilih Matkul untuk Lihat Kehadiran", 6000).show();
            } catch (Exception e) {
                codeeror("646");
            }
        }

        /**
         * Stores the tapped course's code, name and group in the preferences, then opens
         * Hadir_list with the year and semester as extras.
         */
        private void showSelectedMatkul(MNilSem len) {
            Intent jadwal_intent = new Intent(activity, Hadir_list.class);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(key.key(1018), len.getStr_kode());
            spe.putString(key.key(1013), len.getStr_matkul());
            spe.putString(key.key(1014), len.getStr_kel());
            spe.apply();
            // Passes only the first four characters of the stored academic year; for a stored
            // value starting with "2023", the "thn" extra is "2023".
            jadwal_intent.putExtra("thn", sp.getString(key.key(1023), "").substring(0, 4));
            jadwal_intent.putExtra("smt", sp.getString(key.key(1022), ""));
            startActivity(jadwal_intent);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // untuk proses selanjutnya
            refres.setRefreshing(false);
            super.onPostExecute(aVoid);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            // A false flag means the request itself failed, so there is no response to read.
            if (bacground) {
                try {
                    // If the parser returned null, this call throws and is reported as ER0645.
                    String b = json.getString("code");
                    // The code equal to key.key(999) is the only one that fills the list; 888, 777
                    // and 666 force a new login, and any other code only shows its message.
                    if (b.equals(key.key(999))) {
                        getNilsem();
                        TextView thn = findViewById(R.id.periode);
                        // The period shown is the one gettimenya stored, so it may be null or an
                        // earlier value if that lookup failed.
                        thn.setText(periodejad);
                    } else if (b.equals(key.key(888)) || b.equals(key.key(777)) || b.equals(key.key(666))) {
                        clear();
                        alert.setTitle("Informasi").setMessage(pesan.getMessage(b) + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // Clearing the stored nim and token ends the session
                                        // before ParentLogin opens and this screen finishes.
                                        SharedPreferences.Editor spe = sp.edit();
                                        spe.putString(key.key(1001), "");
                                        spe.putString(key.key(1002), "");
                                        spe.apply();
                                        Intent mahasiswa = new Intent(activity, ParentLogin.class);
                                        startActivity(mahasiswa);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        clear();
                        alert.setTitle("Informasi").setMessage(pesan.getMessage(b))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the code or building the dialogs ends here;
                    // getNilsem catches its own errors, so list parsing failures stay ER0646.
                    codeeror("645");
                }
            } else {
                codeeror("644");
            }
        }

        final NilaiSemester getOuter() {
            return NilaiSemester.this;
        }
    }

    /**
     * Fetches the current period for the period view, then starts the grade request. Every failure
     * is swallowed, and periodejad then keeps its earlier value.
     */
    private class gettimenya extends AsyncTask<Void, Void, Void> {

        /**
         * Both fields stay null if the request throws, which makes the array read in onPostExecute
         * fail quietly.
         */
        JSONObject time;
        JSONObject js_time;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = "1";
                Gson gson = new Gson();
                String setParamString = gson.toJson(param);
                List<NameValuePair> setParam = new ArrayList<>();
                setParamString = key.encode(setParamString);
                setParam.add(new BasicNameValuePair(key.key(2003), setParamString));
                js_time = new JsonParser().GetJSONObjectEncrypted(key.url(222), setParam);
                time = js_time.getJSONObject(key.key(2004));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Takes the first element of the array under key.key(2004) and reads its "periode"
                // string; an empty array throws and is swallowed.
                JSONObject nilsemarray = js_time.getJSONArray(key.key(2004)).getJSONObject(0);
                periodejad = nilsemarray.getString("periode");

            } catch (Exception e) {

            }
            // Runs even when the lookup failed, and replaces start so the watchdog posted by mulai
            // now guards the grade request.
            start = new async_nilper_server().execute();
        }
    }

    /**
     * Grade request for the "0" path; it sends the academic year and semester already stored in
     * the preferences instead of a fetched period.
     */
    private class async_nilsem_server extends AsyncTask<Void, Void, Void> {

        private JSONObject json;
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            // sebelum proses
            bacground = true;
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // main proses
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // The user type follows the stored card type: key.key(404) gives "0" and
                // key.key(405) gives "1". Any other value leaves user_type unchanged, null on the
                // first run, and Gson then omits xuser_type.
                String tipe_kartu = sp.getString(key.key(77), "");
                if (tipe_kartu.equals(key.key(404))) {
                    user_type = "0";
                } else if (tipe_kartu.equals(key.key(405))) {
                    user_type = "1";
                }
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                // Year and semester are sent as stored; an unset value is sent as an empty string,
                // not omitted.
                param.xtahun_ajar = sp.getString(key.key(1023), "");
                param.xsmt = sp.getString(key.key(1022), "");
                param.xuser_key = imei1;
                param.xuser_type = user_type;

                Gson gson = new Gson();
                String setParamString = gson.toJson(param);
                List<NameValuePair> setParam = new ArrayList<>();
                setParamString = key.encode(setParamString);
                setParam.add(new BasicNameValuePair(key.key(2003), setParamString));
                json = new JsonParser().GetJSONObjectEncrypted(key.url(209), setParam);
            } catch (Exception e) {
                bacground = false;
            }
            return null;
        }

        /**
         * Same list rebuild as in async_nilper_server, and it also fills the year and semester
         * header labels from the preferences.
         */
        private void getNilsem() {
            try {
                JSONArray nilsemarray = json.getJSONObject(key.key(2004)).getJSONArray("nilai");
                MNilSem headpeg;
                nilsemlist.clear();
                for (int i = 0; i < nilsemarray.length(); i++) {
                    JSONObject b = nilsemarray.getJSONObject(i);
                    headpeg = new MNilSem(b.getString("kode_matkul"), b.getString("nama_matkul"), b.getString("absen"),
                            b.getString("tugas"), b.getString("uts"), b.getString("uas"), b.getString("kelompok"),
                            b.getString("jumlah_sks"), b.getString("grade"));
                    nilsemlist.add(headpeg);
                }
                mAdapter.notifyDataSetChanged();
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        showSelectedMatkul(getOuter().nilsemlist.get(position));

                    }
                });
                TextView thn = findViewById(R.id.thn_nil);
                TextView smes = findViewById(R.id.smes_nil);
                String ajar = sp.getString(key.key(1023), "");
                // The first four characters of the stored academic year are parsed as the start
                // year and shown as a span: "2023" becomes "2023/2024". A shorter or non-numeric
                // value throws and is reported as ER0646.
                int th = Integer.parseInt(ajar.substring(0, 4));
                thn.setText(String.valueOf(th) + "/" + String.valueOf(th + 1));
                smes.setText(sp.getString(key.key(1024), ""));
                Snackbar.make(coordinatorLayout, "Pilih Matkul untuk Lihat Kehadiran", 6000).show();
            } catch (Exception e) {
                codeeror("646");
            }
        }

        /**
         * Identical to the period path's version: the course and the stored year and semester are
         * handed to Hadir_list.
         */
        private void showSelectedMatkul(MNilSem len) {
            Intent jadwal_intent = new Intent(activity, Hadir_list.class);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(key.key(1018), len.getStr_kode());
            spe.putString(key.key(1013), len.getStr_matkul());
            spe.putString(key.key(1014), len.getStr_kel());
            spe.apply();
            jadwal_intent.putExtra("thn", sp.getString(key.key(1023), "").substring(0, 4));
            jadwal_intent.putExtra("smt", sp.getString(key.key(1022), ""));
            startActivity(jadwal_intent);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // untuk proses selanjutnya
            refres.setRefreshing(false);
            super.onPostExecute(aVoid);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Removing all pending watchdogs here keeps a slow but successful response from being
            // followed by the connection-error dialog.
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            if (bacground) {
                try {
                    // Code handling matches async_nilper_server, except that success does not
                    // touch the period label.
                    String b = json.getString("code");
                    if (b.equals(key.key(999))) {
                        getNilsem();
                    } else if (b.equals(key.key(888)) || b.equals(key.key(777)) || b.equals(key.key(666))) {
                        clear();
                        alert.setTitle("Informasi").setMessage(pesan.getMessage(b) + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        SharedPreferences.Editor spe = sp.edit();
                                        spe.putString(key.key(1001), "");
                                        spe.putString(key.key(1002), "");
                                        spe.apply();
                                        Intent mahasiswa = new Intent(activity, ParentLogin.class);
                                        startActivity(mahasiswa);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        clear();
                        alert.setTitle("Informasi").setMessage(pesan.getMessage(b))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    codeeror("645");
                }
            } else {
                codeeror("644");
            }
        }

        final NilaiSemester getOuter() {
            return NilaiSemester.this;
        }
    }

    /**
     * Request body shape shared by both paths; Gson serializes these field names as the JSON keys,
     * and any field left null is not sent.
     */
    private class Param {
        String xtoken;
        String xnim;
        String xtahun_ajar;
        String xsmt;
        String xuser_key;
        String xuser_type;
        String xperiode;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending watchdog so it cannot build a dialog on an activity that is already
        // destroyed.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
