/*
 * Shows a student's SPBM record fetched from a server and lets the student accept it. onCreate
 * starts getdata, which serializes a Param with Gson, encodes it into a single form field, posts
 * it to appKeyHelper.url(21) and leaves the reply in the activity's json field; its onPostExecute
 * branches on the reply's status code to fill the screen, send the user to HalamanLogin, or close.
 * Ticking the checkbox arms the button that runs confirm("T"), which posts to url(40) and, on
 * "PLA0022", runs getdata again. Both tasks write the activity's dp, prefs, imei1, json and code
 * fields, so whichever runs last owns them.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SPBM extends AppCompatActivity {

    /**
     * Request body for both tasks. Gson writes these fields under their own names and by default
     * leaves out any that are still null, so getdata's request carries no xaccept.
     */
    public class Param{
        String xnim;
        String xtoken;
        String xaccept;
        String xuser_key;
        String xuser_type;
    }

    /**
     * Holds the checkbox and accept button; only the key(19) branch of getdata.onPostExecute makes
     * it visible and only the key(18) branch hides it, otherwise it keeps its layout visibility.
     */
    private LinearLayout belum_linear;
    private Button setuju_btn;
    private CheckBox sekuy;
    private appKey appKeyHelper;
    private ProgressDialog dp;
    /**
     * code holds the status of the latest reply; getdata sets it in onPostExecute, confirm in
     * doInBackground, so it always reflects whichever task finished last.
     */
    private String imei1, setuju, user_type,code;
    private SharedPreferences prefs;
    /**
     * Boxed value read from data; setuju is its toString, "true" or "false", and that string is
     * what gets compared with appKeyHelper.key(18) and key(19).
     */
    private Boolean persetujuan;
    /**
     * json is written by both tasks on the worker thread and read on the UI thread in
     * onPostExecute; data is the nested object taken from it on success.
     */
    private JSONObject json, data;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spbm);

        appKeyHelper = new appKey();
        pesan = new GenerateMessage();
        // The preferences file named by key(1000) supplies the values sent as xtoken (key 1002)
        // and xnim (key 1001), and on API 29+ the device key (key 3); both tasks reopen it before
        // each request.
        prefs = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), Context.MODE_PRIVATE);
        setTitle("SPBM");


        belum_linear = findViewById(R.id.belum_setuju);
        setuju_btn = findViewById(R.id.button_setuju);
        sekuy = findViewById(R.id.kotak_setuju);
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // execute() runs onPreExecute synchronously here, so the progress dialog is up before
        // onCreate returns; only the request itself moves to a worker thread.
        new getdata().execute();

        // setStatusBarColor exists from API 21, so older devices keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow ends this screen the same way as the back button.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class getdata extends AsyncTask<Void, Void, Void> {
        private String stat, codee;
        private JSONObject jsondash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(SPBM.this);
            dp.setMessage("Mohon Menunggu..");
            // Not cancelable, so back cannot close it; it stays until onPostExecute dismisses it.
            dp.setCancelable(false);
            dp.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                prefs = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), Context.MODE_PRIVATE);
                // Device key: stored value on Android 10+, otherwise IMEI with the public IP as fallback
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeyHelper.key(3),"");
                } else {
                    imei1 = lanrovex.core.Utilities.imei(getApplicationContext());
                    // If imei ever returned null, trim would throw and the catch would skip the
                    // request entirely.
                    if (imei1.trim().equals("")) {
                        imei1 = lanrovex.core.Utilities.public_ip();
                    }
                }
                // xaccept stays null here, so it is omitted from the serialized request.
                Param param = new Param();
                param.xtoken = prefs.getString(appKeyHelper.key(1002), "");
                param.xnim = prefs.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeyHelper.key(88);
                Gson gson = new Gson();
                String json_param = gson.toJson(param);

                List<NameValuePair> kirim = new ArrayList<>();
                // The whole Param travels as one form field named by key(2003), encoded by
                // appKeyHelper.encode; for example, a JSON object holding xnim, xtoken, xuser_key
                // and xuser_type, with no xaccept.
                kirim.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(json_param)));

                JsonParser jsonParser = new JsonParser();
                // Blocking call, allowed because this runs on the worker thread; the result goes
                // to the shared json field for onPostExecute.
                json = jsonParser.GetJSONObjectEncrypted(
                        appKeyHelper.url(21), kirim);
            } catch (Exception ee) {
                // A failure is only logged; json then keeps its earlier value, null on the first
                // load or a previous reply later, and onPostExecute decides what to show from
                // that.
                ee.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed first, before anything below can throw, so the progress dialog never
                // stays up behind an error.
                dp.dismiss();
                AlertDialog.Builder ab = new AlertDialog.Builder(SPBM.this);
                // A null json or a missing key throws here and lands in the catch that shows the
                // generic error dialog.
                code = json.getString(appKeyHelper.key(44));
                if (code.equals(appKeyHelper.key(999))) {
                    data = json.getJSONObject(appKeyHelper.key(2004));
                    // org.json's getBoolean also accepts the strings "true" and "false", so either
                    // form in the reply works.
                    persetujuan = data.getBoolean(appKeyHelper.key(2015));
                    setuju = persetujuan.toString();

                    TextView sudah = findViewById(R.id.sudah);
                    TextView belum = findViewById(R.id.belum);
                    // Two separate ifs, not else-if; if setuju matches neither key, the labels and
                    // belum_linear keep their layout visibility.
                    if (setuju.equals(appKeyHelper.key(18))) {
                        sudah.setVisibility(View.VISIBLE);
                        belum.setVisibility(View.GONE);
                        belum_linear.setVisibility(View.GONE);
                    }if (setuju.equals(appKeyHelper.key(19))){
                        sudah.setVisibility(View.GONE);
                        belum.setVisibility(View.VISIBLE);
                        belum_linear.setVisibility(View.VISIBLE);
                        // Registered only in this branch; each reload calls it again, and the new
                        // listener replaces the earlier one.
                        sekuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    setuju_btn.setBackgroundResource(R.drawable.yesbutton);
                                    setuju_btn.setEnabled(true);
                                    // The information dialog opens on every tick, not just the
                                    // first; ab is reused, and each show() builds a fresh dialog
                                    // from it.
                                    ab.setTitle("Informasi")
                                            .setMessage("-Data Anda Harus sesuai dengan data pada Ijazah SLTA Anda.\n" +
                                                    "-Institut Cendekia Nusantara TIDAK menerima permohonan pencetakan ulang ijazah / transkrip nilai bila data yang tercetak pada ijazah / transkrip nilai telah sesuai dengan data copy ijazah SLTA / Master Biodata Mahasiswa.\n" +
                                                    "-Jika Anda sudah menyetujui SPBM ini dan bila ingin mengubah data ALAMAT Anda, harap hubungi BAAK Institut Cendekia Nusantara atau Politeknik Cendekia Nusantara")
                                            .setPositiveButton("Mengerti", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    // Set on each tick; unticking disables the button but keeps
                                    // the listener, so the enabled state alone decides whether a
                                    // click can send the request.
                                    setuju_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sends "T" as xaccept through confirm.
                                            new confirm("T").execute();
                                        }
                                    });
                                } else {
                                    setuju_btn.setBackgroundResource(R.drawable.yesbuttondis);
                                    setuju_btn.setEnabled(false);
                                }
                            }
                        });


                    }
                    ((TextView) findViewById(R.id.nim_spbm)).setText(data.getString(appKeyHelper.key(9000)));
                    ((TextView) findViewById(R.id.nama_spbm)).setText(data.getString(appKeyHelper.key(9001)));
                    ((TextView) findViewById(R.id.jurusan_spbm)).setText(data.getString(appKeyHelper.key(9002)));
                    ((TextView) findViewById(R.id.pemin_spbm)).setText(data.getString(appKeyHelper.key(9003)));
                    ((TextView) findViewById(R.id.alamat_spbm)).setText(data.getString(appKeyHelper.key(9004)));
                    ((TextView) findViewById(R.id.ttl_spbm)).setText(data.getString(appKeyHelper.key(9005)));
                    ((TextView) findViewById(R.id.tglmsk_spbm)).setText(data.getString(appKeyHelper.key(9006)));
                    ((TextView) findViewById(R.id.rt_spbm)).setText(data.getString(appKeyHelper.key(9007)));
                    ((TextView) findViewById(R.id.rw_spbm)).setText(data.getString(appKeyHelper.key(9008)));
                    ((TextView) findViewById(R.id.nik_spbm)).setText(data.getString(appKeyHelper.key(9009)));

                } else if (code.equals(appKeyHelper.key(888)) ||
                        code.equals(appKeyHelper.key(777)) || code.equals(appKeyHelper.key(666))) {
                    // Any of the three codes key(888), key(777) or key(666) leads to re-login:
                    // closing the dialog blanks the values under key(1001) and key(1002), starts
                    // HalamanLogin and finishes this screen.
                    ab.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // apply() writes to disk in the background but updates the
                                    // in-memory values at once, so the login screen already sees
                                    // the blanks.
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    prefsEditor.putString(appKeyHelper.key(1001), "");
                                    prefsEditor.putString(appKeyHelper.key(1002), "");
                                    prefsEditor.apply();
                                    Intent a = new Intent(SPBM.this, HalamanLogin.class);
                                    startActivity(a);
                                    finish();
                                }
                            }).show();
                    return;


                } else if (code.equals(appKeyHelper.key(555))) {
                    // key(555) means nothing to show, and closing its dialog finishes the
                    // activity; any other code falls through with no dialog and leaves the screen
                    // as laid out.
                    Log.e("ERR_1", "not");
                    ab.setTitle("Informasi")
                            .setMessage("Tidak ada informasi yang ditampilkan")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }


            } catch (Exception e) {
                // Also reached when a field of data is missing or mistyped; the TextViews are
                // filled in order, so if key(9005) were absent, the first five would keep their
                // new text behind this dialog.
                new AlertDialog.Builder(SPBM.this)
                        .setTitle("Informasi")
                        .setMessage("Telah Terjadi Kesalahan dihalaman SPBM")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Posts the decision in stat as xaccept to appKeyHelper.url(40) and reports the server's
     * answer; the only caller passes "T".
     */
    private class confirm extends AsyncTask<Void, Void, Void> {
        private String stat, codee;
        private JSONObject jsondash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(SPBM.this);
            dp.setMessage("Loading..");
            dp.setCancelable(false);
            dp.show();
        }

        /**
         * Runs before execute, so stat is set before doInBackground reads it.
         */
        private confirm(String stat) {
            this.stat = stat;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                prefs = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), Context.MODE_PRIVATE);
                // Device key: stored value on Android 10+, otherwise IMEI with the public IP as fallback
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeyHelper.key(3),"");
                } else {
                    imei1 = lanrovex.core.Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = lanrovex.core.Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = prefs.getString(appKeyHelper.key(1002), "");
                param.xnim = prefs.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeyHelper.key(88);
                // Now non-null, so Gson includes xaccept in the request, unlike getdata's.
                param.xaccept = stat;
                Gson gson = new Gson();
                String json_param = gson.toJson(param);

                Log.e("nim", prefs.getString(appKeyHelper.key(1001), ""));
                Log.e("user_key", imei1);
                Log.e("user_type", appKeyHelper.key(88));
                Log.e("xaccept", stat);

                List<NameValuePair> kirim = new ArrayList<>();
                kirim.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(json_param)));

                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(
                        appKeyHelper.url(40), kirim);
                Log.e("setuju", json.toString());
                // code is read here, on the worker thread, not in onPostExecute. If anything above
                // throws, code is cleared so onPostExecute shows the error dialog.
                code = json.getString(appKeyHelper.key(44));
            } catch (Exception ee) {
                code = null;
                ee.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                dp.dismiss();
                AlertDialog.Builder ab = new AlertDialog.Builder(SPBM.this);
                // "PLA0022" is compared as a literal rather than through appKeyHelper; closing its
                // dialog runs getdata again, so the screen is rebuilt from the server's new state.
                if (code.equals("PLA0022")) {
                    ab.setTitle("Informasi")
                            .setMessage("Anda sudah menyetujui SPBM ini dan bila ingin mengubah data ALAMAT Anda, harap hubungi BAAK Institut Cendekia Nusantara atau Politeknik Cendekia Nusantara")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reloading re-runs the key(18)/key(19) branches, which swap
                                    // which of the two labels is shown and hide or show
                                    // belum_linear.
                                    new getdata().execute();
                                }
                            }).show();
                    Log.e("MSG", "SKUY");

                } else if (code.equals(appKeyHelper.key(888)) ||
                        code.equals(appKeyHelper.key(777)) || code.equals(appKeyHelper.key(666))) {
                    ab.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    prefsEditor.putString(appKeyHelper.key(1001), "");
                                    prefsEditor.putString(appKeyHelper.key(1002), "");
                                    prefsEditor.apply();
                                    Intent a = new Intent(SPBM.this, HalamanLogin.class);
                                    startActivity(a);
                                    finish();
                                }
                            }).show();
                    return;

                } else {
                    // Every other code, including any success code other than "PLA0022", is turned
                    // into text by GenerateMessage.getMessage; the button only closes the dialog,
                    // and the screen stays as it was.
                    ab.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }


            } catch (Exception e) {
                new AlertDialog.Builder(SPBM.this)
                        .setTitle("Informasi")
                        .setMessage("Telah Terjadi Kesalahan dihalaman Form Inagurasi")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }
}
