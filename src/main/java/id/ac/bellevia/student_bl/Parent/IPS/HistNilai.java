/*
 * Shows a parent the per-course grade history for one term, fetched from the server and listed in
 * a RecyclerView. On create, loc() makes a blocking request that sets lok. lok then picks one of
 * two flows: "0" runs a semester-and-year request built by parsing the "judul" extra, and any
 * other value, including null after a failed lookup, runs a period request that sends "judul"
 * unchanged. mulai() clears the list, starts the chosen AsyncTask and posts a timeout on halder.
 * Each task's onPostExecute removes that timeout, branches on the response code, fills nilsemlist
 * through getNilsem and wires item taps to an attendance screen. The tasks share nilsemlist,
 * mAdapter, thn, smt, imei1 and the shimmer and refresh views with the activity.
 */
package id.ac.bellevia.student_bl.Parent.IPS;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Parent.IPS.Tool_HistNilai.HisNilAdapter;
import id.ac.bellevia.student_bl.Parent.IPS.Tool_HistNilai.MHistNil;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan.Hadir_Karyawan;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Hadir_list;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistNilai extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private HistNilai activity;
    /**
     * Backing list given to mAdapter once in onCreate; it is cleared and refilled in place, so
     * each change is followed by notifyDataSetChanged.
     */
    private List<MHistNil> nilsemlist = new ArrayList<>();
    private HisNilAdapter mAdapter;
    /**
     * Starts true and goes false after the first error dialog, so codeeror shows at most one error
     * popup per activity instance but still clears the list every time.
     */
    private boolean flag=true;
    /**
     * Only mulai's timeout runnable is posted here, which lets onPostExecute and onDestroy drop it
     * with removeCallbacksAndMessages(null).
     */
    private Handler halder;
    /**
     * Task most recently started by mulai; the timeout cancels it through this reference.
     */
    private AsyncTask start;
    /**
     * thn holds the eight-digit two-year string built by async_nilsem_server, smt is "E" or "O",
     * and lok is the location code read by loc().
     */
    String smt,thn,lok;
    private appKey key;
    private GenerateMessage pesan;
    private SharedPreferences sp;
    private ProgressDialog dialog;
    CoordinatorLayout coordinatorLayout;
    private PullRefreshLayout refres;
    private ShimmerFrameLayout mShimmerViewContainer;
    private Intent tangkap;
    LinearLayout thsm,per;
    /**
     * Device key sent as xuser_key; recomputed before every request.
     */
    String imei1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_semester_matkul_parent);
        activity=this;
        key = new appKey();
        // Preferences file named by key.key(1000), opened in private mode (0); the stored values
        // under key.key(1001), key.key(1002) and key.key(3) are read from it for each request.
        sp = activity.getSharedPreferences(key.key(1000), 0);
        pesan=new GenerateMessage();
        dialog=new ProgressDialog(activity);
        recyclerView = findViewById(R.id.rv_nilsem);
        halder=new Handler();
        tangkap=getIntent();
        setTitle("Histori Nilai");
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        per=findViewById(R.id.period);
        thsm=findViewById(R.id.smtthn);
        // Must run before the visibility choice and before mulai, because both branch on lok; it
        // blocks the UI thread until its request returns or throws.
        loc();
        // lok "0" keeps the semester/year header and hides the period row; any other value, null
        // included, does the reverse.
        if("0".equals(lok)){per.setVisibility(View.GONE);}else{thsm.setVisibility(View.GONE);}
        // From Lollipop on, the status bar color only takes effect once system bar backgrounds are
        // drawn and translucency is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        coordinatorLayout=findViewById(R.id.coordinator);
        mAdapter = new HisNilAdapter(nilsemlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // refres is assigned further down, but this listener runs only on scroll events, which
        // come after onCreate has finished.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                int firstVisiblePosition;
                if (recyclerView != null && recyclerView.getChildCount() != 0)
                {
                    firstVisiblePosition = recyclerView.getChildAt(0).getTop();
                } else
                {
                    firstVisiblePosition = 0;
                }
                // The first child's top is at or below zero only when the list sits at its top;
                // after scrolling down 50 px it reads -50, so pull-to-refresh stays disabled
                // mid-list.
                refres.setEnabled(firstVisiblePosition >= 0);
            }
        });
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        refres=findViewById(R.id.refresnilsmes);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Empties the list at once so stale rows disappear while the new request runs.
                nilsemlist.clear();
                mAdapter.notifyDataSetChanged();
                mulai();
                // Hides the spinner after 2000 ms whether or not the request has finished;
                // onPostExecute hides it earlier if the response arrives first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // Initial load, which relies on lok already being set by loc().
        mulai();
    }
    /**
     * Resets the view, then starts whichever task lok selects; onPostExecute of either task
     * removes every pending timeout on halder at once.
     */
    private void mulai(){clear();
        if("0".equals(lok)){start=new async_nilsem_server().execute();} else{start=new async_nilper_server().execute();}
        // Timeout: cancel the request and offer a retry
        halder.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Runs after Utilities.wakturto() milliseconds unless onPostExecute or onDestroy
                // removed it first.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                // cancel(true) makes AsyncTask skip onPostExecute, so this dialog is the only
                // outcome of a timed-out request.
                start.cancel(true);
                new AlertDialog.Builder(activity)
                        .setTitle("Informasi")
                        .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                        .setCancelable(false)
                        .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Retrying goes through mulai again, which clears the list and
                                // posts a fresh timeout.
                                mulai();
                            }
                        })
                        .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        },Utilities.wakturto());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar Up arrow enabled in onCreate closes this screen.
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Semester-and-year flow: derives the academic year and semester from the "judul" extra, posts
     * them, and opens Hadir_list when a course is tapped.
     */
    private class async_nilsem_server extends AsyncTask<Void,Void,Void>
    {
        /**
         * Set false when doInBackground throws, so onPostExecute reports 644 instead of reading
         * json.
         */
        private boolean bacground;
        private JSONObject json;
        @Override
        protected void onPreExecute()
        {
            // Each execute() uses a new instance, so the flag starts true on every run.
            bacground = true;
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // permitAll lifts StrictMode checks for the worker thread that runs this request.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Param param=new Param();
                // Characters 6 to 9 of "judul" must form a number: with "2019" there, aktif is
                // 2019. A shorter or non-numeric title throws and ends in error 644.
                int aktif=Integer.parseInt(tangkap.getStringExtra("judul").substring(6,10));
                // A title starting with "Ge" gives smt "E", anything else gives "O"; getNilsem
                // later shows E as Genap and O as Gasal.
                if(tangkap.getStringExtra("judul").substring(0,2).equals("Ge")){smt="E";} else{smt="O";}
                // Above Android P the device key comes from preferences; at P and below
                // Utilities.imei is used, and a blank result falls back to Utilities.public_ip().
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
               // String.valueOf(aktif) is evaluated before ++aktif, so 2019 gives "2019" + "2020"
               // = "20192020".
               thn=String.valueOf(aktif)+String.valueOf(++aktif);
                param.xtoken=sp.getString(key.key(1002),"");
                param.xnim=sp.getString(key.key(1001),"");
                param.xtahun_ajar=thn;
                param.xuser_key=imei1;
                param.xsmt=smt;
                param.xuser_type="1";
                Gson gson = new Gson();
                List<NameValuePair> params = new ArrayList<>();
                // Gson turns Param into JSON keyed by its field names; the encoded text is sent as
                // the single form field named key.key(2003).
                params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
                JSONObject All = new JsonParser().GetJSONObjectEncrypted(key.url(209), params);
                json=All;
            }
            catch (Exception e)
            {
                // Any failure in building or sending the request lands here; the exception itself
                // is dropped.
                bacground = false;
            }
            return null;
        }
        /**
         * Called from onPostExecute on the UI thread. It expects an object under key.key(2004)
         * with a "nilai" array and turns each element into one row.
         */
        private void getNilsem()
        {
            try
            {   JSONObject jo=json.getJSONObject(key.key(2004));
                JSONArray info=jo.getJSONArray("nilai");
                nilsemlist.clear();
                // Every element must have all nine string fields; a missing one throws, and
                // codeeror("646") empties the whole list.
                for(int i=0; i<info.length();i++)
                {
                    JSONObject data=info.getJSONObject(i);
                    MHistNil mil=new MHistNil(
                            data.getString("kode_matkul"),
                            data.getString("nama_matkul"),
                            data.getString("absen"),
                            data.getString("tugas"),
                            data.getString("uts"),
                            data.getString("uas"),
                            data.getString("kelompok"),
                            data.getString("jumlah_sks"),
                            data.getString("grade")
                    );
                    nilsemlist.add(mil);
                }
                mAdapter.notifyDataSetChanged();
                // Re-attached after each successful load; position indexes straight into
                // nilsemlist, which matches the adapter's rows.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        MHistNil mpr = nilsemlist.get(position);
                        showSelectedMatkul(mpr);
                    }
                });
                ((TextView) findViewById(R.id.thn_nil)).setText(thn.substring(0,4)+"/"+thn.substring(4,8));
                // With the year label set above, "20192020" displays as "2019/2020"; smt "O" shows
                // Gasal and "E" shows Genap.
                if(smt.equals("O")){((TextView) findViewById(R.id.smes_nil)).setText("Gasal");}else{((TextView) findViewById(R.id.smes_nil)).setText("Genap");}
                // Hint shown for 6000 ms telling the user to tap a course to see attendance.
                Snackbar.make(coordinatorLayout,"Pilih Matkul untuk Lihat Kehadiran", 6000).show();
            }
            catch (Exception e)
            {
                codeeror("646");
            }
        }
        /**
         * Passes the tapped course to Hadir_list through preferences under key.key(1018), 1013 and
         * 1014, and passes the first year, e.g. "2019", and smt as extras.
         */
        private void showSelectedMatkul(MHistNil person)
        {
            Intent intent;
           intent = new Intent(activity, Hadir_list.class);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putString(key.key(1018), person.getStr_kode());
            editor.putString(key.key(1013), person.getStr_matkul());
            editor.putString(key.key(1014), person.getStr_kel());
            // apply() updates the in-memory preferences at once, so the started activity already
            // sees these values.
            editor.apply();
                intent.putExtra("thn",thn.substring(0,4));
                intent.putExtra("smt",smt);
            startActivity(intent);
        }
        @Override
        protected void onPostExecute(Void result)
        {   refres.setRefreshing(false);
            super.onPostExecute(result);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Drops the pending timeout so its dialog does not appear after a response has
            // arrived.
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder alert=new AlertDialog.Builder(activity);
            if(bacground)
            {
                try
                {
                    // A null json or a missing "code" field throws and is reported as 645.
                    String code=json.getString("code");
                    // Only the code equal to key.key(999) counts as success and fills the list.
                    if(code.equals(key.key(999)))
                    {
                        getNilsem();
                    } else if(code.equals(key.key(888))||code.equals(key.key(777))||code.equals(key.key(666)))
                    {
                        // For these three codes, the values under key.key(1001) and key.key(1002),
                        // sent as xnim and xtoken, are blanked before ParentLogin opens and this
                        // screen closes.
                        clear();
                        alert.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code) + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        final SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.apply();
                                        Intent intent = new Intent(activity, id.ac.bellevia.student_bl.Parent.ParentLogin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                    else
                    {
                        // Any other code only shows its message; the list and header stay cleared.
                        clear();
                        alert.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
                catch (Exception e)
                {
                    codeeror("645");
                }
            }
            else
            {
                // doInBackground failed, so json cannot be used.
                codeeror("644");
            }
        }
    }
    /**
     * Period flow: sends the "judul" extra unchanged as xperiode instead of deriving a year and
     * semester, and opens Hadir_Karyawan when a course is tapped.
     */
    private class async_nilper_server extends AsyncTask<Void,Void,Void>
    {
        private boolean bacground;
        private JSONObject json;
        /**
         * Kept from doInBackground so getNilsem and showSelectedMatkul can read "judul" again.
         */
        Bundle bundle;
        @Override
        protected void onPreExecute()
        {
            bacground = true;
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Param param=new Param();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Intent intent = getIntent();
                // If the intent has no extras, bundle is null, the next use throws, and the run
                // ends with error 644.
                bundle = intent.getExtras();
                param.xtoken=sp.getString(key.key(1002),"");
                param.xnim=sp.getString(key.key(1001),"");
                param.xtahun_ajar=thn;
                param.xuser_key=imei1;
                param.xperiode=bundle.getString("judul");
                param.xuser_type="1";
                Gson gson = new Gson();
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
                JSONObject All = new JsonParser().GetJSONObjectEncrypted(key.url(209), params);
                json=All;
            }
            catch (Exception e)
            {
                bacground = false;
            }
            return null;
        }
        private void getNilsem()
        {
            try
            {   JSONObject jo=json.getJSONObject(key.key(2004));
                JSONArray info=jo.getJSONArray("nilai");
                nilsemlist.clear();
                for(int i=0; i<info.length();i++)
                {
                    JSONObject data=info.getJSONObject(i);
                    MHistNil mil=new MHistNil(
                            data.getString("kode_matkul"),
                            data.getString("nama_matkul"),
                            data.getString("absen"),
                            data.getString("tugas"),
                            data.getString("uts"),
                            data.getString("uas"),
                            data.getString("kelompok"),
                            data.getString("jumlah_sks"),
                            data.getString("grade")
                    );
                    nilsemlist.add(mil);
                }
                mAdapter.notifyDataSetChanged();
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        MHistNil mpr = nilsemlist.get(position);
                        showSelectedMatkul(mpr);
                    }
                });
                // This flow labels the header with the raw "judul" text; thn_nil and smes_nil keep
                // the "-" set by clear.
                TextView pe=findViewById(R.id.periode);
                pe.setText(bundle.getString("judul"));
                Snackbar.make(coordinatorLayout,"Pilih Matkul untuk Lihat Kehadiran", 6000).show();
            }
            catch (Exception e)
            {
                codeeror("646");
            }
        }
        /**
         * Stores the same three course values as the semester flow and forwards "judul" to
         * Hadir_Karyawan.
         */
        private void showSelectedMatkul(MHistNil person)
        {
                Intent intent = new Intent(activity, Hadir_Karyawan.class);
                final SharedPreferences.Editor editor = sp.edit();
                editor.putString(key.key(1018), person.getStr_kode());
                editor.putString(key.key(1013), person.getStr_matkul());
                editor.putString(key.key(1014), person.getStr_kel());
                editor.apply();
                intent.putExtra("judul",bundle.getString("judul"));
                startActivity(intent);

        }
        @Override
        protected void onPostExecute(Void result)
        {   refres.setRefreshing(false);
            super.onPostExecute(result);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Same timeout removal as the semester task, since both post to halder through mulai.
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder alert=new AlertDialog.Builder(activity);
            if(bacground)
            {
                try
                {
                    String code=json.getString("code");
                    // Response codes are handled the same way as in async_nilsem_server.
                    if(code.equals(key.key(999)))
                    {
                        getNilsem();
                    } else if(code.equals(key.key(888))||code.equals(key.key(777))||code.equals(key.key(666)))
                    {
                        clear();
                        alert.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code) + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        final SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.apply();
                                        Intent intent = new Intent(activity, id.ac.bellevia.student_bl.Parent.ParentLogin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                    else
                    {
                        clear();
                        alert.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
                catch (Exception e)
                {
                    codeeror("645");
                }
            }
            else
            {
                codeeror("644");
            }
        }
    }
    /**
     * Always clears the view, but shows the popup only once, guarded by flag.
     */
    private void codeeror(String code)
    {
        clear();
        if(flag)
        {
            // The code is prefixed with "ER0", so "644" is shown as "ER0644".
            Utilities.codeerror(activity,"ER0"+code);
            flag=false;
        }
    }
    /**
     * Resets the list and the year and semester labels to "-" before every load and after every
     * error.
     */
    private void clear()
    {
        nilsemlist.clear();
        mAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.thn_nil)).setText("-");
        ((TextView) findViewById(R.id.smes_nil)).setText("-");
    }
    @Override
    protected void onDestroy()
    {
        // Removes a pending timeout so its dialog is not built for a destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Request body template; Gson skips null fields by default, so each request carries only the
     * fields it sets. loc(), for example, sends no xtahun_ajar, xperiode or xsmt.
     */
    private class Param {
        String xtoken,xnim,xtahun_ajar,xuser_key,xperiode,xsmt, xuser_type;
    }
    /**
     * Asks endpoint key.url(38) for the account's "kode_lokasi" and stores it in lok; it runs
     * synchronously on the calling thread.
     */
    public void loc() {
        try {
            // Allowing everything on the UI thread is what lets this network call run here without
            // StrictMode rejecting it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Reopens the same preferences file through the application context before reading the
            // stored key values.
            sp = getApplicationContext().getSharedPreferences(key.key(1000), 0);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = sp.getString(key.key(3), "");
            } else {
                imei1 = Utilities.imei(this);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            Param param=new Param();
            param.xtoken=sp.getString(key.key(1002),"");
            param.xnim=sp.getString(key.key(1001),"");
            param.xuser_key=imei1;
            param.xuser_type="1";
            Gson gson = new Gson();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
            JSONObject All = new JsonParser().GetJSONObjectEncrypted(key.url(38), params);

            // Success here is read from the field named key.key(44), not from "code" as in the
            // task responses.
            if(All.getString(key.key(44)).equals(key.key(999)))
            {
                JSONObject dt_spt=All.getJSONObject(key.key(2004));
                // lok is set only on success; otherwise it stays null, and onCreate and mulai then
                // take the period flow.
                lok=dt_spt.getString("kode_lokasi");
            }
        } catch (Exception e) {
            // Failures are only logged, so the screen carries on with lok left as it was.
            e.printStackTrace();
            Log.e("E_Da","Ewow");
        }
    }
}
