/*
 * Runs the parent sign-in screen. The login button is enabled only while both fields hold text,
 * and a tap checks that the ID is exactly ten characters before starting a background task. That
 * task posts the encoded credentials, saves the returned location code, then uses the returned
 * token to fetch the profile and saves ID, token, name, photo and device ID to shared preferences
 * before opening the parent main screen. Each attempt also arms a Handler timeout that cancels the
 * task and offers a retry if the progress dialog is still up when it fires. A second task compares
 * the installed version with the store listing and can prompt for an update.
 */
package id.ac.bellevia.student_bl.Parent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ParentLogin extends AppCompatActivity {


    private Button tombol;
    /**
     * Schedules the login timeout; onPostExecute and onDestroy clear its callbacks so a stale
     * timeout cannot fire after an attempt ends or the screen closes.
     */
    private Handler halder;
    /**
     * uniquePseudoID is set by rand() in onCreate, before any button listener can run. It is sent
     * as the user key above SDK 28 and saved on every successful login.
     */
    private String str_nim, str_password, uniquePseudoID;
    private ParentLogin activity;
    private GenerateMessage pesan;
    /**
     * One progress dialog is shared by asyncUser and the timeout. The timeout reads "still
     * showing" as "login not finished yet".
     */
    private ProgressDialog dialog;
    /**
     * Holds the latest login task so the timeout can cancel it.
     */
    private AsyncTask start;
    private EditText etext_nim, etext_password;
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    private appKey key;
    private int versi_hp;
    /**
     * Stays true until the first error code is reported. codeeror then clears it, so later errors
     * in this activity show nothing.
     */
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.parent_login_page);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = this;
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        halder = new Handler();
        key = new appKey();

        // Login results from asyncUser are written to the preferences file named by key.key(1000).
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);


        Button btn = findViewById(R.id.login_student);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ParentLogin.this, HalamanLogin.class));
                finish();
            }
        });

        tombol = findViewById(R.id.loginButton2);
        etext_nim = findViewById(R.id.txt_nip2);
        etext_password = findViewById(R.id.txt_pass2);

        // The button starts with the denied background. The watchers switch it to the accepted one
        // once both fields have text.
        tombol.setBackgroundResource(R.drawable.b_buttondeny);
        etext_nim.addTextChangedListener(logintextwarcher);
        etext_password.addTextChangedListener(passtextwarcher);

        etext_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Shows the expected password format as a hint each time the password field
                    // gains focus.
                    etext_password.setError("Password standarnya adalah tanggal lahir anak Bapak / Ibu (formatnya 'dd-mm-yyyy') misalnya 13-01-1985.");
                }
            }
        });


        // Must run here so uniquePseudoID is filled before the first login.
        rand();

        tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed values are kept in fields because asyncUser reads them later on its
                // background thread.
                str_nim = etext_nim.getText().toString().trim();
                str_password = etext_password.getText().toString().trim();

                // Old errors are cleared first, so only the problem from this tap is shown.
                etext_nim.setError(null);
                etext_password.setError(null);

                // The only check is a length of exactly 10 after trimming. For example, "12345" is
                // rejected and "1234567890" starts the login.
                if (!isEmailValid(str_nim)) {
                    etext_nim.setError("NIM Anda Salah, Wajib berisi 10 Digit Angka");
                    etext_nim.requestFocus();
                } else {
                    mulai();
                }

            }
        });
    }

    /**
     * Each call starts a fresh task and a fresh timeout, so "Coba Lagi" simply calls this again.
     */
    private void mulai() {
        start = new asyncUser().execute();

        // if the login is still running after the timeout, cancel it and offer a retry
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is still showing only if onPostExecute has not dismissed it yet.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // A cancelled AsyncTask does not get onPostExecute, so this alert is the only
                    // outcome of a timed-out attempt.
                    start.cancel(true);
                    new AlertDialog.Builder(activity)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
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

    /**
     * Runs on every edit of the ID field, using trimmed text, so an ID of only spaces counts as
     * empty and keeps the button disabled.
     */
    private TextWatcher logintextwarcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String nim = etext_nim.getText().toString().trim();
            String password = etext_password.getText().toString().trim();


            if (!nim.isEmpty() && !password.isEmpty()) {
                tombol.setEnabled(true);
                tombol.setBackgroundResource(R.drawable.b_buttonacc);
            } else {
                tombol.setEnabled(false);
                tombol.setBackgroundResource(R.drawable.b_buttondeny);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Uses the same button rule as the ID watcher but on untrimmed text. It also keeps the format
     * hint visible while the password is short.
     */
    private TextWatcher passtextwarcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            String nim = etext_nim.getText().toString();
            String password = etext_password.getText().toString();


            // Under 5 characters the hint stays. For example, "1301" keeps it and "13-01" clears
            // it.
            if (password.length() < 5) {
                etext_password.setError("Password standarnya adalah tanggal lahir anak Bapak / Ibu (formatnya 'dd-mm-yyyy') misalnya 13-01-1985.");
            } else {
                etext_password.setError(null);
            }


            if (!nim.isEmpty() && !password.isEmpty()) {
                tombol.setEnabled(true);
                tombol.setBackgroundResource(R.drawable.b_buttonacc);
            } else {
                tombol.setEnabled(false);
                tombol.setBackgroundResource(R.drawable.b_buttondeny);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Returns true only when the string is exactly 10 characters long.
     */
    private boolean isEmailValid(String email) {
        return email.length() == 10;
    }


    /**
     * Two-step login. code holds the server's result string for onPostExecute, and bacground
     * becomes false when anything in doInBackground throws.
     */
    private class asyncUser extends AsyncTask<Void, Void, Void> {

        private String code;
        private boolean bacground;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on every run so a failure from an earlier attempt does not carry over.
            bacground = true;
            dialog.setMessage("Harap Tunggu...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String user_key;
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Above SDK 28 the pseudo ID is the user key. Otherwise Utilities.imei is used,
                // falling back to the public IP when it is blank.
                if (Build.VERSION.SDK_INT > 28)
                    user_key = uniquePseudoID;
                else {
                    user_key = Utilities.imei(getApplicationContext());
                    if (user_key.trim().equals(""))
                        user_key = Utilities.public_ip();
                }

                Param param = new Param();
                param.xnim = str_nim;
                param.xpassword = str_password;
                param.xuser_key = user_key;
                param.xuser_type = "1";

                Gson gson = new Gson();

                List<NameValuePair> params = new ArrayList<>();
                // The request body is a single form value: Param serialized by Gson, encoded by
                // key.encode, sent under key.key(2003).
                params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));

                JsonParser parser = new JsonParser();
                JSONObject json = parser.GetJSONObjectEncrypted(key.url(201), params);

                // If "code" is missing, getString throws. The catch then sets bacground to false
                // and onPostExecute reports ER0580.
                code = json.getString("code");
                // Only a code equal to key.key(999) continues. Any other code skips this block and
                // onPostExecute shows the matching message.
                if (code.equals(key.key(999))) {
                    JSONObject data = json.getJSONObject(key.key(2004));
                    // The location code is saved before the second request, so it stays stored
                    // even if the profile request fails.
                    editor = sp.edit();
                    editor.putString(key.key(216), data.getString("kode_lokasi"));
                    editor.apply();

                    // Runs onProgressUpdate on the UI thread to switch the dialog to the
                    // second-stage message.
                    publishProgress();

                    // This local JSONObject shadows the field named code. The field still holds
                    // the result string that onPostExecute compares.
                    JSONObject code = json.getJSONObject("data");

                    // The list is reused, and clearing it makes the second request carry only the
                    // new payload.
                    params.clear();

                    paramnama p = new paramnama();
                    p.xnim = str_nim;
                    // The token comes from the first response's data object.
                    p.xtoken = code.getString(key.key(2001));
                    p.xuser_key = user_key;
                    p.xuser_type = "1";
                    params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(p))));

                    JSONObject json2 = parser.GetJSONObjectEncrypted(key.url(203), params);

                    JSONObject data2 = json2.getJSONObject("data");

                    // These values are applied together only after both requests succeed. If data2
                    // is missing a key, none of them is saved.
                    editor = sp.edit();
                    editor.putString(key.key(1001), str_nim);
                    editor.putString(key.key(1002), code.getString(key.key(2001)));
                    editor.putString(key.key(1003), data2.getString("nama_lengkap"));
                    editor.putString(key.key(1994), data2.getString("foto"));
                    editor.putString(key.key(3), uniquePseudoID);
                    editor.putString(key.key(77), key.key(405));
                    editor.apply();

                }
            } catch (Exception e) {
                // Any failure, whether network, JSON or a missing key, ends here and leaves code
                // possibly null.
                e.printStackTrace();
                bacground = false;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // The dialog is dismissed and shown again so the new message appears.
            dialog.dismiss();
            dialog.setMessage("Sedang memproses data. Harap tunggu sejenak.");
            dialog.show();

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Closing the dialog and clearing the handler disarms the pending timeout for this
            // attempt.
            if (dialog.isShowing()) dialog.dismiss();
            halder.removeCallbacksAndMessages(null);
            // Outcomes: bacground false gives ER0580. A success code opens NewMainParent. Any
            // other code shows the server message, and an exception in this branch gives ER0581.
            if (bacground) {
                try {
                    if (code.equals(key.key(999))) {
                        startActivity(new Intent(activity, NewMainParent.class));
                        finish();
                    } else {
                        builder.setTitle("Informasi")
                                .setMessage(GenerateMessage.getMessage(code))
                                .setCancelable(false)
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    codeeror("581");
                }
            } else {
                codeeror("580");
            }
        }
    }

    /**
     * Prefixes "ER0", so "580" becomes "ER0580". Only the first call in this activity's life
     * reaches Utilities.codeerror.
     */
    private void codeeror(String s) {
        if (flag) {
            Utilities.codeerror(activity, "ER0" + s);
            flag = false;
        }
    }

    // device id built from the SDK level and the lengths of the build properties
    public void rand() {
        // Because % binds tighter than + and the expression is already a String after "_", each
        // term appends one digit instead of being summed. On SDK 33 with BOARD "goldfish" (length
        // 8), the result starts "33_8" and ends with twelve digits in all.
        uniquePseudoID = Build.VERSION.SDK_INT + "_" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }


    /**
     * Payload of the profile request; Gson turns these field names into the JSON keys.
     */
    private class paramnama {
        String xnim, xuser_type, xuser_key, xtoken;
    }

    /**
     * Payload of the first login request, serialized by Gson the same way.
     */
    private class Param {
        String xnim, xpassword, xuser_type, xuser_key;
    }


    /**
     * Reads the store page for this package. It takes the version from the eighth element matched
     * by the selector, and on any failure leaves background false so no prompt appears.
     */
    private class GetLatestVersion extends AsyncTask<String, String, String> {

        private int versi_playstore = 0;
        private boolean background;

        @Override
        protected String doInBackground(String... urls) {
            try {
                background = true;
                // Waits at most 20 seconds for the page.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=it")
                        .timeout(20 * 1000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                Elements data = document.select(".hAyfc .htlgb");

                // Utilities.ubahangka also converts the installed versionName below, so both sides
                // are compared as numbers on the same scale.
                versi_playstore = Utilities.ubahangka(data.get(7).ownText());

            } catch (Exception e) {
                background = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);


            try {
                if (background) {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(getPackageName(), 0);
                    versi_hp = Utilities.ubahangka(pInfo.versionName);

                    // Prompts only when the installed number is strictly lower. An equal or higher
                    // number shows nothing.
                    if (versi_hp < versi_playstore) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Informasi");
                        builder.setMessage("Versi aplikasi yang anda gunakan memiliki pembaruan. Silakan update aplikasi terbaru kami melalui Google Play Store.");
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                                // NEW_TASK with CLEAR_TASK starts the store view in a new task and
                                // clears the current one, and finish then closes this screen.
                                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i2);
                                finish();
                            }
                        });
                        builder.setNegativeButton("Nanti", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            } catch (Exception e) {
                // Errors here, such as a failed package lookup, report ER0581 through codeeror.
                codeeror("581");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending timeout so it cannot show dialogs for a destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
