/*
 * Fetches a list of school-year entries from a server, shows them in a pull-to-refresh list and
 * opens Histori_Pembayaran for the tapped entry. onCreate connects a RecyclerView to the shared
 * mpem list through PembayaranAdapter and calls mulai. mulai empties the list, starts
 * async_pembayaran and arms a timeout on halder. The task sends an encoded request built from
 * SharedPreferences values and a device identifier. Its onPostExecute cancels the timeout and,
 * depending on the returned code, fills the list, clears the stored login values and returns to
 * ParentLogin, or shows a message. Pull-to-refresh, the menu refresh item and the timeout dialog's
 * retry button all rerun mulai.
 */
package id.ac.bellevia.student_bl.Parent.keuangan;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.Parent.keuangan.Tool_pem.MPembayaran;
import id.ac.bellevia.student_bl.Parent.keuangan.Tool_pem.PembayaranAdapter;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PembayaranAwal extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    /**
     * Self-reference used as the Context from inner and anonymous classes, where plain this would
     * mean the inner object.
     */
    private PembayaranAwal activity;
    private SharedPreferences sp;
    private appKey key;
    /**
     * Holds the timeout runnable posted by mulai; onPostExecute and onDestroy drop it with
     * removeCallbacksAndMessages(null).
     */
    private Handler halder;
    /**
     * Shared progress dialog; the timeout treats a request as still pending exactly while this
     * dialog is showing.
     */
    private ProgressDialog dialog;
    /**
     * The same list object is handed to PembayaranAdapter in onCreate, so changing it and then
     * calling notifyDataSetChanged updates the screen.
     */
    private List<MPembayaran> mpem = new ArrayList<>();
    private PembayaranAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Latest task instance; the timeout cancels it.
     */
    private AsyncTask start;
    private GenerateMessage pesan;
    /**
     * Starts true and is never set back, so codeeror reports an error code only once per activity
     * instance.
     */
    private boolean flag = true;
    private PullRefreshLayout refres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_pembayaran_awal);
        setTitle("History Pembayaran");
        activity = this;
        key = new appKey();
        halder = new Handler();
        dialog = new ProgressDialog(activity);
        // The same preferences store supplies the key.key(1001) and key.key(1002) values sent by
        // the task and cleared on the re-login path.
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.rv_nilsem);
        pesan = new GenerateMessage();
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        coordinatorLayout = findViewById(R.id.coorpemawal);
        mAdapter = new PembayaranAdapter(mpem);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // mulai runs before refres is looked up. This works because onPostExecute, the only task
        // step that touches refres, is posted to the main thread and so runs after onCreate
        // returns.
        mulai();
        refres = findViewById(R.id.refrespemb);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mulai();
                // Hides the spinner after 2000 ms whatever the request outcome; onPostExecute may
                // hide it sooner.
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top of the first visible child, or 0 with no children. A list scrolled 30 px
                // into its first row gives -30, which disables pull-to-refresh so the gesture
                // scrolls instead.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refres.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    /**
     * Each call replaces start and posts a fresh timeout; the list is cleared first so rows from a
     * previous load never mix with new ones.
     */
    private void mulai() {
        clear();
        start = new async_pembayaran().execute();
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onPostExecute dismisses the dialog and removes this runnable, so reaching here
                // with the dialog showing means no result arrived within Utilities.wakturto() ms.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a
                    // late response cannot fill the list.
                    start.cancel(true);
                    new AlertDialog.Builder(activity).setTitle("Informasi").setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda").setCancelable(false).setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Retry simply restarts the whole mulai cycle, including a new
                            // timeout.
                            mulai();
                        }
                    }).setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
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
        // The two checks are independent; both fall through to the superclass handler.
        if (id == android.R.id.home){
            finish();
        }
        if (id == R.id.action_favorite) {
            mulai();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }

    /**
     * Gson serializes these fields by their names as the JSON keys of the request body.
     */
    private class Param{
        String xnim,
        xtoken,
        xuser_key,
        xuser_type;
    }

    private class async_pembayaran extends AsyncTask<Void, Void, Void>{
        /**
         * json holds the parsed response; bacground records whether the background step finished
         * without an exception.
         */
        private JSONObject json;
        private boolean bacground;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
            dialog.setMessage("Memproses Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String imei1="";
                // Above API 28 the identifier is read from preferences under key.key(3). Otherwise
                // Utilities.imei is used, falling back to Utilities.public_ip when it is blank.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    imei1 = sp.getString(key.key(3), "");
                } else {
                    imei1 = Utilities.imei(activity);
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = "1";
                Gson gson = new Gson();
                List<NameValuePair> param4jobj = new ArrayList<>();
                // The whole Param object becomes one JSON string, passed through key.encode and
                // sent as a single form field named key.key(2003).
                param4jobj.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(key.url(219), param4jobj);
                // A null response throws here, and the catch below then marks the run as failed.
                Log.e("wang", json.toString());
            }catch (Exception e){
                // Any exception above makes onPostExecute report code 351.
                bacground=false;
            }
            return null;
        }

        private void showSelectedMatkul(MPembayaran mpem) {
            Intent i = new Intent(activity, Histori_Pembayaran.class);
            // Passes only the first four characters of tahun, e.g. "2021/2022" gives "2021"; a
            // shorter value makes substring throw.
            i.putExtra("thn", mpem.getTahun().substring(0,4));
            i.putExtra("smes", mpem.getSmester());
            i.putExtra("kode", mpem.getKd_smes());
            startActivity(i);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Order matters: the spinner and dialog are closed and the timeout is removed before
            // any result dialog, so the connection-error dialog cannot appear on top of a finished
            // request.
            refres.setRefreshing(false);
            super.onPostExecute(aVoid);
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            halder.removeCallbacksAndMessages(null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (bacground){
                try{
                    String msg = json.getString("code");
                    // Only a code equal to key.key(999) loads rows. Three other codes also wipe
                    // the stored login values and return to ParentLogin. Any other code just shows
                    // pesan's text.
                    if (msg.equals(key.key(999))){
                        getdata();
                    }else if (msg.equals(key.key(888))||msg.equals(key.key(777))
                            ||msg.equals(key.key(666))){
                        clear();
                        builder.setTitle("Informasi").setMessage(pesan.getMessage(msg) + "\nSilakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(key.key(1001), "");
                                editor.putString(key.key(1002), "");
                                editor.apply();
                                Intent intent = new Intent(activity, ParentLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                    }else {
                        clear();
                        builder.setTitle("Informasi").setMessage(pesan.getMessage(msg)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }
                }catch (Exception e){
                    // Reached when the response has no readable "code" field or message building
                    // fails.
                    codeeror("352");
                }
            } else {
                codeeror("351");
            }

        }

        private void getdata() {
            try{
                // Pre-increment numbers rows from 1, so three array entries are labelled "1", "2"
                // and "3".
                JSONArray array = json.getJSONArray(key.key(2004));
                int urutan = 0;
                for (int i=0;i<array.length();i++){
                    JSONObject object = array.getJSONObject(i);
                    MPembayaran mPembayaran = new MPembayaran(String.valueOf(++urutan),
                            object.getString("tahun_ajar"),
                            object.getString("semester"),
                            object.getString("kode_semester"));
                    mpem.add(mPembayaran);
                }
                mAdapter.notifyDataSetChanged();
                //Listener
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // position indexes mpem directly because the adapter displays that same
                        // list.
                        showSelectedMatkul(mpem.get(position));
                    }
                });
                Snackbar.make(coordinatorLayout, "Pilih untuk Lihat Rincian", 6000).show();
            }catch (Exception e){
                // A failure partway through leaves some rows added; codeeror clears them.
                codeeror("353");
            }
        }
    }

    /**
     * Always empties the list, then prefixes the code once, e.g. "351" becomes "ER0351".
     */
    private void codeeror(String kode){
        clear();
        if(flag){
            Utilities.codeerror(activity, "ER0"+kode);
            flag=false;
        }
    }

    private void clear(){
        mpem.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout so it cannot build a dialog for an activity that is gone.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
