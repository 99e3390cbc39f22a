/*
 * Requests a KKN supervisor list as soon as the screen opens and shows the raw list in a dialog.
 * The `testaja` task builds the usual request (stored token and NIM, a device key, and the user
 * type) and adds fixed faculty, location, semester and year values. Its result code picks one of
 * three dialogs. A failed request or a bad response ends in a dialog that clears the stored
 * session and opens the login screen.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KKN;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class DospemKKN extends AppCompatActivity {

        private appKey ac;
        SharedPreferences sp;
        /**
         * `str_code` keeps the last result code read in `onPostExecute`.
         */
        String imei1, str_code;

        GenerateMessage pesan;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dospem_k_k_n);
            ac = new appKey();
            sp = getApplicationContext().getSharedPreferences(ac.key(1000), MODE_PRIVATE);
            Button back = (Button) findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The request starts immediately, with no user input, and the screen's only other
            // action is the back button.
            new testaja().execute();
        }

        /**
         * Sends the fixed query off the main thread, then reports the outcome in a dialog from
         * `onPostExecute`.
         */
        private class testaja extends AsyncTask<Void, Void, Void> {

            private ProgressDialog dp;
            JSONObject json;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try{
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // Above API 28 the device key is read from the stored preference. Otherwise it
                    // comes from `Utilities.imei`, with `Utilities.public_ip` used when that is
                    // blank.
                    if (android.os.Build.VERSION.SDK_INT > 28) {
                        imei1 = sp.getString(ac.key(3), "");
                    } else {
                        imei1 = Utilities.imei(getApplicationContext());
                        if (imei1.trim().equals("")) {
                            imei1 = Utilities.public_ip();
                        }
                    }
                    getIntent().getExtras();
                    Param params = new Param();
                    params.xtoken = sp.getString(ac.key(1002), "");
                    params.xnim = sp.getString(ac.key(1001), "");
                    params.xuser_key = imei1;
                    params.xuser_type = ac.key(88);
                    // The faculty and location codes are the values that `ac.key` returns
                    // directly, not codes read from stored preferences.
                    params.xkdfak = ac.key(1974);
                    params.xkdlok = ac.key(1970);
                    // "O" is the code that `SmesConv` in `DaftarKKN` gives for "Gasal". The year
                    // is in slash-free form.
                    params.xsmt = "O";
                    params.xtahunajar = "20182019";

                    String json = new Gson().toJson(params);

                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair(ac.key(2003), ac.encode(json)));
                    // On failure `this.json` stays null, and the exception is swallowed.
                    this.json = new JsonParser().GetJSONObjectEncrypted(ac.url(75), param);
                    Log.e("hazukashii_v2", this.json.toString());


                }
                catch (Exception e){

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                AlertDialog.Builder adb = new AlertDialog.Builder(DospemKKN.this);
                try {
                    // A null response throws here, which sends control to the logout dialog in the
                    // catch block.
                    str_code = this.json.getString(ac.key(44));
                    if (str_code.equals(ac.key(999))) {

                      // A success response without a "list" array also throws, leading to the same
                      // logout path.
                      JSONArray jsonData = this.json.getJSONArray("list");


                            // The dialog shows the array's JSON text as it is, and closing it ends
                            // the activity.
                            adb.setTitle("Informasi")
                                    .setMessage(jsonData.toString())
                                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            DospemKKN.this.finish();
                                        }
                                    }).show();
                    } else if (str_code.equals(ac.key(888)) || str_code.equals(ac.key(777)) || str_code.equals(ac.key(666))) {
                        // These three codes show the server's message and close the screen when
                        // dismissed.
                        adb.setTitle("Informasi")
                                .setMessage(this.json.getString("message"))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        DospemKKN.this.finish();
                                    }
                                }).show();
                    } else {
                        // Other codes show a generated message and leave the screen open.
                        adb.setTitle("Informasi")
                                .setMessage(GenerateMessage.getMessage(str_code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {

                    AlertDialog dialog = adb.setTitle("Informasi")
                            .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Blanking the stored NIM and token forces a fresh login.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ac.key(1001), "");
                                    editor.putString(ac.key(1002), "");
                                    editor.apply();
                                    startActivity(new Intent(DospemKKN.this, HalamanLogin.class));
                                    DospemKKN.this.finish();
                                }
                            }).show();
                    // The message view is looked up after `show()`, once it exists.
                    TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                    dialog.show();
                }
            }
        }
        /**
         * The field names become JSON keys. Here the year goes out as "xtahunajar", and fields
         * left null are omitted.
         */
        public class Param {
            String xtoken, xuser_type, xuser_key, xnim,xkdprodi,xkdjen,xkdlok,xkdfak,xsmt,xkdminat,xtahunajar;
        }
    }
