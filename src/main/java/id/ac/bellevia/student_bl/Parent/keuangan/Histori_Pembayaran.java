/*
 * Shows one semester's payment history from the server: each payment with its detail lines, plus a
 * grand total, for the year and semester passed in the launching Intent. mulai resets the screen,
 * starts async_bayar and arms a timeout on halder. async_bayar shows the progress dialog and sends
 * the request off the main thread. Back on the main thread it cancels the timeout and branches on
 * the reply's code. getbayar fills bayarlist and mainListItemPembayaran for the adapter and writes
 * the total. Pull-to-refresh, the action_favorite menu item and the timeout's retry button all
 * rerun mulai.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.keuangan.dummy.BayaranAdapter;
import id.ac.bellevia.student_bl.Parent.keuangan.dummy.ItemPembayaran;
import id.ac.bellevia.student_bl.Parent.keuangan.dummy.MBayarVer2;
import id.ac.bellevia.student_bl.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Histori_Pembayaran extends AppCompatActivity {
    private Histori_Pembayaran activity;
    private GenerateMessage pesan;
    /**
     * Holds the running request so the timeout in mulai can cancel it.
     */
    private AsyncTask start;
    private ProgressDialog dialog;
    /**
     * Runs the timeout posted by mulai. onPostExecute and onDestroy remove everything pending on
     * it, so the timeout cannot fire after a reply or after the screen is gone.
     */
    private Handler halder;
    private SharedPreferences sp;
    private appKey key;
    private Intent tangkap;
    private PullRefreshLayout refres;
    /**
     * Lets codeeror report only once: the first report sets this false, and nothing here sets it
     * back, so later errors only reset the screen.
     */
    private boolean flag = true;
    /**
     * Maps each payment's index as a string ("0", "1", ...) to its detail lines, matching that
     * payment's position in bayarlist. Both collections are created once, handed to BayaranAdapter
     * in onCreate and changed only in place.
     */
    private HashMap<String, List<ItemPembayaran>> mainListItemPembayaran = new HashMap<>();
    private List<MBayarVer2> bayarlist = new ArrayList<>();
    private BayaranAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_histori__pembayaran);
        setTitle("Histori Pembayaran");
        activity = this;
        key = new appKey();
        halder = new Handler();
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
        tangkap = getIntent();
        dialog = new ProgressDialog(activity);
        pesan = new GenerateMessage();
        // From API 21 the status bar is painted with colorPrimary. setStatusBarColor needs the
        // system-bar-background flag on and the translucent flag off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// finally change the color

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_bayar);
        refres = (PullRefreshLayout) findViewById(R.id.refrespembayaran);
        mAdapter = new BayaranAdapter(bayarlist, mainListItemPembayaran);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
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
                // Check if the first item is fully visible
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh works only while the first visible row's top is at or below the
                // list's top, that is, while scrolled to the start. An empty list counts as 0 and
                // keeps it enabled.
                refres.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // mulai calls clear(), which uses mAdapter, so this call must come after the adapter is
        // created above.
        mulai();
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mulai();
                // The spinner stops after 2000 ms whatever the request's state. onPostExecute also
                // stops it, and whichever comes first wins.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Blanks the header and list, then races the request against a timer of Utilities.wakturto()
     * milliseconds. If the progress dialog is still showing when the timer fires, the request is
     * cancelled and the user can retry (mulai again) or leave. A normal finish dismisses the
     * dialog and removes the timer first, so the check then finds nothing to do.
     */
    private void mulai() {
        clear();
        start = new async_bayar().execute();
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // Once the task is cancelled, onPostExecute is not run for it, so any reply
                    // that still arrives is dropped.
                    start.cancel(true);
                    AlertDialog.Builder build = new AlertDialog.Builder(activity);
                    build.setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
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
            }
        }, Utilities.wakturto());
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread.
     */
    private class async_bayar extends AsyncTask<Void, Void, Void> {
        /**
         * Becomes false if any step of doInBackground throws. onPostExecute then reports error 341
         * without reading json.
         */
        private boolean bacground;
        private JSONObject json;
        private int tahun;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bacground = true;
            dialog.setMessage("Memproses Data...");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // A missing or non-numeric "thn" extra throws here and ends in error 341.
                tahun = Integer.parseInt(tangkap.getStringExtra("thn"));
                String user_key = "";
                // Above API 28 the user key comes from preferences. On older versions it is
                // Utilities.imei, or Utilities.public_ip when that is blank.
                if (Build.VERSION.SDK_INT > 28) {
                    user_key = sp.getString(key.key(3), "");
                } else {
                    user_key = Utilities.imei(activity);
                    if (user_key.trim().equals("")) {
                        user_key = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                // The year and the following year are joined with no separator, so a thn of 9
                // gives "910".
                param.xtahun_ajar = String.valueOf(tahun) + String.valueOf(tahun + 1);
                param.xsmt = tangkap.getStringExtra("kode");
                param.xuser_key = user_key;
                param.xuser_type = "1";
                Gson gson = new Gson();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The whole Param is serialised to JSON, passed through key.encode and sent as the
                // single form value. A null reply later fails on json.getString and is reported as
                // 342.
                params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
                json = new JsonParser().GetJSONObjectEncrypted(key.url(214), params);
            } catch (Exception e) {
                bacground = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refres.setRefreshing(false);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Drops the pending timeout so it cannot later cancel or report on a request that has
            // already finished.
            halder.removeCallbacksAndMessages(null);
            if (bacground) {
                AlertDialog.Builder build = new AlertDialog.Builder(activity);
                try {
                    // A missing "code", or an exception thrown by any branch below, is reported as
                    // error 342.
                    String code = json.getString("code");
                    // A success code fills the header and rows. The three session codes clear the
                    // login and return to ParentLogin. Any other code only shows its message.
                    if (code.equals(key.key(999))) {
                        ((TextView) findViewById(R.id.thnajar)).setText(String.valueOf(tahun) + " / " + String.valueOf(tahun + 1));
                        ((TextView) findViewById(R.id.semester_bayar)).setText(tangkap.getStringExtra("smes"));
                        getbayar();
                    } else if (code.equals(key.key(888)) || code.equals(key.key(777)) || code.equals(key.key(666))) {
                        clear();
                        build.setTitle("Informasi")
                                .setCancelable(false)
                                .setMessage(pesan.getMessage(code) + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Blanks the same two preferences that supplied xnim and
                                        // xtoken, so they read as empty afterwards. Then
                                        // ParentLogin opens and this screen finishes.
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.apply();
                                        Intent intent = new Intent(activity, ParentLogin.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                })
                                .show();

                    } else {
                        clear();
                        build.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } catch (Exception erro) {
                    codeeror("342");
                }
            } else {
                codeeror("341");
            }
        }

        /**
         * Builds one MBayarVer2 for each entry in "data" and stores that entry's "detil" lines as
         * ItemPembayaran. It then shows the sum of every sub_total. A missing field or wrong type
         * aborts the whole load with error 343, and codeeror then clears the list.
         */
        private void getbayar() {
            try {
                JSONArray data = json.getJSONArray("data");
                int total = 0;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    MBayarVer2 ithem = new MBayarVer2();
                    ithem.setStr_nobukti(item.getString("nomor_bukti"));
                    ithem.setStr_tgltrans(item.getString("tanggal_transaksi"));
                    ithem.setStr_subtotal(item.getString("sub_total"));
                    ithem.setStr_tglbayar(item.getString("tanggal_bayar"));
                    // sub_total is kept as text for display and read again as an int for the sum.
                    // getInt also accepts a numeric string.
                    int sub = item.getInt("sub_total");
                    total += sub;
                    List<ItemPembayaran> detil = new ArrayList<>();
                    detil.clear();
                    JSONArray detils = item.getJSONArray("detil");
                    for (int a = 0; a < detils.length(); a++) {
                        JSONObject detai = detils.getJSONObject(a);
                        ItemPembayaran details = new ItemPembayaran();
                        details.nama_acc = detai.getString("keterangan");
                        // jumlah is read as an int and turned back into text, so "2500" and 2500
                        // both store "2500".
                        details.jumlah_acc = Integer.toString(detai.getInt("jumlah"));
                        detil.add(details);
                    }
                    bayarlist.add(ithem);
                    // The key Integer.toString(i) ties each detail list to position i of
                    // bayarlist. This holds because clear() emptied bayarlist before the load, so
                    // new rows start at index 0.
                    mainListItemPembayaran.put(Integer.toString(i), detil);
                }
                ((TextView) findViewById(R.id.total_bayaran)).setText("Rp. " + NumberFormat.getNumberInstance(Locale.US).format(total));
                mAdapter.notifyDataSetChanged();
            } catch (Exception erro) {
                codeeror("343");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and action_favorite reloads. Both then fall through to the
        // superclass, whose result is returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_favorite) {
            mulai();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "Ags" for exactly "Agu" and any other input unchanged. A null argument throws
     * NullPointerException.
     */
    public String perubahan(String abjad) {
        String hasil = abjad;
        if (abjad.equals("Agu")) {
            hasil = "Ags";
        }
        if (abjad.equals("Agu")) {
            hasil = "Ags";
        }
        return hasil;
    }

    /**
     * Gson turns these field names into the JSON keys of the request, so renaming a field changes
     * what the server receives.
     */
    private class Param {
        String xtoken, xnim, xtahun_ajar, xsmt, xuser_key, xuser_type;
    }

    /**
     * Blanks the screen on every error, but shows the code only for the first error in this
     * activity's life, with the prefix "ER0" ("341" becomes "ER0341").
     */
    private void codeeror(String code) {
        clear();
        if (flag) {
            Utilities.codeerror(activity, "ER0" + code);
            flag = false;
        }

    }

    /**
     * Resets the header to "-" and empties the list. It touches views and mAdapter, so it must run
     * on the main thread and only after onCreate has created mAdapter.
     */
    private void clear() {
        ((TextView) findViewById(R.id.thnajar)).setText("-");
        ((TextView) findViewById(R.id.semester_bayar)).setText("-");
        ((TextView) findViewById(R.id.total_bayaran)).setText("-");
        bayarlist.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot cancel the task or show a dialog for a
        // destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
