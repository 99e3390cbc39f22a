/*
 * Loads a record after a token check and shows four of its fields. cektoken posts the check in the
 * background; on status ak.key(999) it calls getjadwal directly when the stored prog value is
 * "21", otherwise getthnsmt, which fetches a list from ak.url(30), stores smt and thn from its
 * first entry and then calls getjadwal. getjadwal reads smt and thn only in its non-"21" branch,
 * so that branch depends on getthnsmt running first. Every request sends a Gson-serialized,
 * ak.encode-transformed Param built from the preferences file ak.key(1000). Status ak.key(888),
 * ak.key(777) or ak.key(666), or an unreadable check reply, sends the user to HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.TugasAkhir;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Jadwal_SidangTA extends AppCompatActivity {

    /**
     * json is the latest reply of getjadwal or getthnsmt. data is a success reply's ak.key(2004)
     * object, and smestaun is the ak.key(2004) array from getthnsmt. skrip is its first entry,
     * from which smt and thn are read.
     */
    JSONObject json,data,skrip,per;
    JSONArray smestaun;
    private SharedPreferences sp;
    private appKey ak;
    /**
     * prog is read once in onCreate and picks both the request path in cektoken and the endpoint
     * in getjadwal. smt and thn stay null until getthnsmt sets them.
     */
    String code,prog,imei1,thn,smt;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_ta);

        setTitle("Jadwal Sidang TA");

        ak= new appKey();
        sp = this.getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        // An absent entry gives "", which takes the non-"21" path.
        prog=sp.getString(ak.key(1972), "");
        pesan = new GenerateMessage();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = Jadwal_SidangTA.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // All loading starts here, and the chain continues from cektoken.onPostExecute.
        new cektoken().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Override behaviour for Up press here.
                Jadwal_SidangTA.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gson writes these fields as JSON keys, and with default settings null fields are dropped. So
     * the "21" request and the token check carry no term keys, while the other getjadwal request
     * sends xsmt and xtahun_ajar.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_type;
        String xuser_key;
        String xtahun_ajar;
        String xsmt;


    }

    /**
     * On the UI thread. For prog "21" it sends no term; otherwise it needs smt and thn from
     * getthnsmt. Any exception shows an error message and leaves the remaining layout text.
     */
    public void getjadwal() {
        // For example, prog "21" posts to ak.url(32) without term fields, while prog "" or any
        // other value posts to ak.url(22) with the smt and thn left by getthnsmt.
        try {

            // The network calls below run on the main thread, so the thread policy is relaxed
            // first.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // The device key is preferences entry ak.key(3) above API 28. Otherwise it comes from
            // Utilities.imei, with Utilities.public_ip as the fallback when that is blank.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(Jadwal_SidangTA.this.getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            if (prog.equals("21")){

                {
                    Param p = new Param();
                    p.xtoken = sp.getString(ak.key(1002), "");
                    p.xnim = sp.getString(ak.key(1001), "");
                    p.xuser_key = imei1;
                    p.xuser_type = ak.key(88);

                    String tes = new Gson().toJson(p);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(tes)));
                    JsonParser jp = new JsonParser();
                    json = jp.GetJSONObjectEncrypted(ak.url(32), nameValuePairs);
                }

            } else {
                {
                    Param p = new Param();
                    p.xtoken = sp.getString(ak.key(1002), "");
                    p.xnim = sp.getString(ak.key(1001), "");
                    p.xuser_key = imei1;
                    p.xuser_type = ak.key(88);
                    p.xsmt = smt;
                    p.xtahun_ajar = thn;

                    String tes = new Gson().toJson(p);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(tes)));
                    JsonParser jp = new JsonParser();
                    json = jp.GetJSONObjectEncrypted(ak.url(22), nameValuePairs);
                }
            }



            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // A null reply or a missing status key throws and reaches the catch, which shows a
            // generic error dialog.
            code = json.getString(ak.key(44));
            // Success fills four views, and status ak.key(555) shows a message that closes the
            // activity; other codes change nothing.
            if (code.equals(ak.key(999))) {
                //get object data only
                data = json.getJSONObject(ak.key(2004));

                TextView tempat_textview = findViewById(R.id.ruang_sidang);
                // Views are filled in order, so a missing key part way through leaves the earlier
                // ones updated and shows the error dialog.
                tempat_textview.setText(data.getString(ak.key(8004)));
                TextView tanggal_textview = findViewById(R.id.tgl_sidang);
                tanggal_textview.setText(data.getString(ak.key(8006)));
                TextView hari_textview = findViewById(R.id.hari_ta);
                hari_textview.setText(data.getString(ak.key(5002)));
                TextView jam_textview = findViewById(R.id.jam_ta);
                jam_textview.setText(data.getString(ak.key(8005)));

            } else if (code.equals(ak.key(555))) {
                alertDialog.setTitle("Informasi").setMessage(pesan.getMessage(code)).
                        setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();

                            }
                        }).show();
            }


        } catch (Exception e) {
            new AlertDialog.Builder(this).setTitle("Informasi").setMessage("Telah terjadi kesalahan.")
                    .setPositiveButton("Tutup", null).show();
        }
    }

    /**
     * Runs on the UI thread from cektoken.onPostExecute when prog is not "21". It supplies smt and
     * thn for getjadwal and then triggers it.
     */
    public void getthnsmt() {
        try {

            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(Jadwal_SidangTA.this.getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            {
                Param p = new Param();
                p.xtoken = sp.getString(ak.key(1002), "");
                p.xnim = sp.getString(ak.key(1001), "");
                p.xuser_key = imei1;
                p.xuser_type = ak.key(88);

                String tes = new Gson().toJson(p);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(tes)));
                JsonParser jp = new JsonParser();
                // This payload holds no term fields; the server's reply gives the term to use.
                json = jp.GetJSONObjectEncrypted(ak.url(30), nameValuePairs);
            }


            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Here any status other than ak.key(999) shows the mapped message, and tapping Tutup
            // finishes the activity.
            code = json.getString(ak.key(44));
            if (code.equals(ak.key(999))) {
                //get object data only
                smestaun = json.getJSONArray(ak.key(2004));
                // Each pass reads entry 0 into skrip, so every pass sets the same smt and thn, and
                // getjadwal runs once per entry. Three entries give three identical requests, and
                // an empty array gives none, which leaves the views as laid out.
                for (int i = 0; i < smestaun.length(); i++) {
                    per = smestaun.getJSONObject(i);
                    skrip = smestaun.getJSONObject(0);

                    smt=skrip.getString(ak.key(5017));
                    thn=skrip.getString(ak.key(5018));

                    getjadwal();
                }

            } else {
                alertDialog.setTitle("Informasi").setMessage(pesan.getMessage(code)).
                        setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();

                            }
                        }).show();
            }


        } catch (Exception e) {
            // Errors in this request, such as a null reply or a missing key, show a dialog whose
            // Tutup button only closes it; the activity stays open.
            new AlertDialog.Builder(this).setTitle("Informasi").setMessage("Telah terjadi kesalahan.")
                    .setPositiveButton("Tutup", null).show();
        }
    }

    /**
     * Token check: it blocks the screen with a progress dialog and posts the standard payload to
     * ak.url(88) off the main thread. Its onPostExecute then chooses schedule loading, re-login,
     * or the server's message.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {

        /**
         * This reply field is separate from the activity's json, and it is null when the request
         * threw.
         */
        JSONObject json;
        private ProgressDialog dp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(Jadwal_SidangTA.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);
            dp.show();
        }

        @Override
        protected Void doInBackground(Void... args) {

            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(Jadwal_SidangTA.this.getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }


                Param p = new Param();
                p.xtoken = sp.getString(ak.key(1002), "");
                p.xnim = sp.getString(ak.key(1001), "");
                p.xuser_key = imei1;
                p.xuser_type = ak.key(88);

                String tes = new Gson().toJson(p);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(tes)));
                JsonParser jp = new JsonParser();
                json = jp.GetJSONObjectEncrypted(ak.url(88), nameValuePairs);

            } catch (Exception e) {
                // On failure the progress dialog closes and json stays null.
                if (dp.isShowing())
                    dp.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Jadwal_SidangTA.this);
            if (dp.isShowing())
                dp.dismiss();
            try {
                // A null json throws here and is handled by the catch as an error that forces a
                // new login.
                String code = json.getString(ak.key(44));
                if (code.equals(ak.key(999))) {

                    // The path depends on prog: "21" skips the term lookup.
                    if (prog.equals("21")){
                        getjadwal();
                    } else {
                        getthnsmt();
                    }


                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    // Tapping Tutup blanks the stored nim and token, so later screens start from
                    // login.
                    alertDialog.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString(ak.key(1001), "");
                            ed.putString(ak.key(1002), "");
                            ed.apply();

                            Intent pintu = new Intent(Jadwal_SidangTA.this, HalamanLogin.class);
                            startActivity(pintu);
                            finish();
                        }
                    }).show();
                } else {
                    // Other status codes show GenerateMessage's text for the code and keep the
                    // activity open.
                    alertDialog.setTitle("Informasi")
                            .setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();

                }
            } catch (Exception e) {
                alertDialog.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").
                        setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString(ak.key(1001), "");
                                ed.putString(ak.key(1002), "");
                                ed.apply();

                                Intent pintu = new Intent(Jadwal_SidangTA.this, HalamanLogin.class);
                                startActivity(pintu);
                                finish();
                            }
                        });

                // The message view exists only once the dialog is shown, so it is centered after
                // show.
                AlertDialog alertDialog1 = alertDialog.show();
                TextView messageText = (TextView) alertDialog1.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog1.show();
            }
            // Closes the progress dialog if it is still up after any branch.
            if (dp.isShowing() && dp != null) {
                dp.dismiss();

            }
        }
    }

}
