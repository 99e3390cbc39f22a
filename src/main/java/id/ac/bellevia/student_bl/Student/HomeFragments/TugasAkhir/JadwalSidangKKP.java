/*
 * Loads a record and shows six of its fields on screen. onCreate starts cektoken, which posts a
 * token check in the background; only on reply status ak.key(999) does it call getjadwal on the UI
 * thread, which posts a second request and copies six fields of the reply's data object into text
 * views. Both requests send a Param holding token, nim, device key and user type, taken from the
 * preferences file ak.key(1000), serialized by Gson and passed through ak.encode. Status
 * ak.key(888), ak.key(777) or ak.key(666), or an unreadable check reply, clears the stored nim and
 * token and opens HalamanLogin.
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
import android.util.Log;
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
import org.json.JSONObject;

public class JadwalSidangKKP extends AppCompatActivity {

    /**
     * json holds the latest reply of getjadwal; cektoken keeps its own json field, which hides
     * this one inside the task. data is the object under ak.key(2004) of a successful reply.
     */
    JSONObject json, data;
    private SharedPreferences sp;
    private appKey ak;
    /**
     * code is the status string of getjadwal's last reply. imei1 is the device key put into every
     * request payload, and it is rewritten before each send.
     */
    String code, imei1;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_sidang_kkp);
        setTitle("Jadwal Sidang KKP");
        // The status bar color uses window calls from API 21, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = JadwalSidangKKP.this.getWindow();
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
        ak = new appKey();
        // The preferences file named by ak.key(1000) holds the nim, the token and, above API 28,
        // the device key that every request reads.
        sp = this.getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        pesan = new GenerateMessage();

        // Nothing is fetched until the token check finishes; getjadwal is started from its
        // onPostExecute.
        new cektoken().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Override behaviour for Up press here.
                JadwalSidangKKP.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gson writes these four field names as the JSON keys of the request body, so renaming a field
     * changes what the server receives; unset fields are left out under Gson's default null
     * handling.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_type;
        String xuser_key;
    }

    /**
     * Runs on the UI thread, called from cektoken.onPostExecute after a successful token check. It
     * makes a blocking network call there and fills the views. On status ak.key(555) it shows a
     * message whose button closes the activity; other codes leave the views unchanged.
     */
    public void getjadwal() {
        try {

            // Permitting all thread operations lets the network call below run on the main thread
            // without a StrictMode violation.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Above API 28 the device key comes from preferences entry ak.key(3). On older
            // versions Utilities.imei is asked, with Utilities.public_ip as the fallback when its
            // result is blank; for example "  " trims to "" and triggers the fallback.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(JadwalSidangKKP.this.getApplicationContext());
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

                // The payload is Param as JSON, transformed by ak.encode and sent as the only
                // value under field name ak.key(2003); the list capacity of 2 is only an initial
                // size.
                String tes = new Gson().toJson(p);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(tes)));
                JsonParser jp = new JsonParser();
                // This is the same payload as the token check but sent to endpoint ak.url(19).
                json = jp.GetJSONObjectEncrypted(ak.url(19), nameValuePairs);


                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // A null reply or a reply without the status key throws, and the catch below only
                // logs it, so the screen keeps its layout text.
                code = json.getString(ak.key(44));
                // Status ak.key(999) means success here, the same value cektoken accepts as a
                // valid token.
                if (code.equals(ak.key(999))) {
                    //get object data only
                    data = json.getJSONObject(ak.key(2004));

                    TextView nim=(TextView) findViewById(R.id.nim_sidangkkp);
                    // Each view gets one string from the data object. A missing key throws, which
                    // leaves this view and all later ones unfilled while earlier ones keep their
                    // new text.
                    nim.setText(data.getString(ak.key(8000)));
                    TextView mhs=(TextView) findViewById(R.id.mhs_sidangkkp);
                    mhs.setText(data.getString(ak.key(8001)));
                    TextView smt=(TextView) findViewById(R.id.smt_sidangkkp);
                    smt.setText(data.getString(ak.key(8002)));
                    TextView tgl=(TextView) findViewById(R.id.tgl_sidangkkp);
                    tgl.setText(data.getString(ak.key(8003)));
                    TextView ruang=(TextView) findViewById(R.id.ruang_sidangkkp);
                    ruang.setText(data.getString(ak.key(8004)));
                    TextView jam=(TextView) findViewById(R.id.waktu_sidangkkp);
                    jam.setText(data.getString(ak.key(8005)));


                } else if (code.equals(ak.key(555))) {
                    alertDialog.setTitle("Informasi").setMessage(pesan.getMessage(code)).
                            setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();

                                }
                            }).show();
                }
            }


        } catch (Exception e) {
            // Every failure, including a null reply, is logged under tag E_JADKP and no dialog is
            // shown.
            Log.e("E_JADKP", "Ilang gan", e);
        }
    }

    /**
     * Token check run once from onCreate. A progress dialog blocks the screen, doInBackground
     * posts the standard payload to ak.url(88), and onPostExecute chooses between loading the
     * schedule, forcing a new login, or showing the server's message.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {

        /**
         * This stays null if the request throws, which sends onPostExecute into its error branch.
         */
        JSONObject json;
        private ProgressDialog dp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(JadwalSidangKKP.this);
            dp.setMessage("Memproses Data...");
            // The dialog is non-cancelable so the user cannot act before the result is known.
            dp.setCancelable(false);
            dp.show();
        }

        @Override
        protected Void doInBackground(Void... args) {

            try {

                // The thread policy and the choice of device key are the same as in getjadwal, but
                // here they run on the worker thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(JadwalSidangKKP.this.getApplicationContext());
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
                // On failure the progress dialog is closed and json is left null for onPostExecute
                // to handle.
                if (dp.isShowing())
                    dp.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(JadwalSidangKKP.this);
            if (dp.isShowing())
                dp.dismiss();
            try {
                // When the background request failed, json is null, so getString throws and
                // control lands in the catch below.
                String code = json.getString(ak.key(44));
                if (code.equals(ak.key(999))) {
                    getjadwal();

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    alertDialog.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString(ak.key(1001), "");
                            ed.putString(ak.key(1002), "");
                            ed.apply();

                            Intent pintu = new Intent(JadwalSidangKKP.this, HalamanLogin.class);
                            startActivity(pintu);
                            finish();
                        }
                    }).show();
                } else {
                    // Any other status shows the text GenerateMessage maps to that code, and the
                    // activity stays open with its layout text.
                    alertDialog.setTitle("Informasi")
                            .setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();

                }
            } catch (Exception e) {
                // A failed or unreadable reply is handled like the re-login codes: tapping Tutup
                // wipes the credentials and returns to login.
                alertDialog.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").
                        setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString(ak.key(1001), "");
                                ed.putString(ak.key(1002), "");
                                ed.apply();

                                Intent pintu = new Intent(JadwalSidangKKP.this, HalamanLogin.class);
                                startActivity(pintu);
                                finish();
                            }
                        });

                // The message view exists only once the dialog has been shown, so it is centered
                // after show.
                AlertDialog alertDialog1 = alertDialog.show();
                TextView messageText = (TextView) alertDialog1.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog1.show();
            }
            // This is a final check that the progress dialog is closed after every branch.
            if (dp.isShowing() && dp != null) {
                dp.dismiss();

            }
        }
    }

}
