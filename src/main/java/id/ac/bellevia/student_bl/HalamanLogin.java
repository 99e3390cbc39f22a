/*
 * Drives the student sign-in screen: it checks the two text fields, then runs a background task
 * that posts encoded credentials plus a device key to one endpoint. If the returned code means
 * success, it uses the token it gets back to fetch profile data from a second endpoint. Values
 * from both replies are saved to private shared preferences before the student main screen opens;
 * any other code or exception ends in an information dialog. A delayed handler callback acts as a
 * timeout for each attempt and offers a retry. Separately, a second task compares the installed
 * version with one read from the store listing and may show an update prompt.
 */
package id.ac.bellevia.student_bl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Gson.Seeder_Login;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.Student.MainActivity;
import id.ac.bellevia.student_bl.Tools.CustomProgress;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class HalamanLogin extends AppCompatActivity {
    public TextInputLayout nim, pass;
    private GenerateMessage pesan;
    private EditText etext_nim, etext_password;
    private appKey key;
    /**
     * Shared between the click handler, which fills str_nim and str_password, and asyncUser, which
     * reads them. code carries the server result from doInBackground to onPostExecute, and
     * uniquePseudoID is filled by rand in onCreate before any login can start.
     */
    private String str_nim, str_password, code, imei1, uniquePseudoID, user_type;
    private ProgressDialog progressDialog;
    private JSONObject json, json2, json3, json4, json5;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private AlertDialog.Builder alertBuilder;

    //FIELD ERROR MESSAGE EDITTEXT
    private String[] ErrorMessage = new String[]{
            "Nomor induk mahasiswa harus di isi.",
            "Panjang karakter nomor induk mahasiswa harus 10 karakter.",
            "Password harus di isi."
    };
    /**
     * Handle of the running login task, kept so the timeout callback in mulai can cancel it.
     */
    private AsyncTask start;
    RelativeLayout main;
    /**
     * Posts the login timeout callback; both onPostExecute and onDestroy clear every pending
     * callback on it.
     */
    private Handler handler;
    private AlertDialog alertDialog;
    CustomProgress customProgress;
    /**
     * Integer forms of the installed and store versions, written by GetVersionCode in the
     * background and compared in its onPostExecute.
     */
    private int versi_playstore, versi_hp;
    private static String PACKAGE_NAME;
    private String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Above API 23, that is API 24 and later, the standard layout is used; older devices get
        // the alternative layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            setContentView(R.layout.activity_login);
        } else {
            setContentView(R.layout.activity_login_preloli);
        }
        // The layout resizes for the keyboard, and the keyboard stays hidden until a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().hide();
        key = new appKey();
        pesan = new GenerateMessage();
        customProgress = CustomProgress.getInstance();
        handler = new Handler();
        main = findViewById(R.id.main);
        nim = findViewById(R.id.input_nim);
        pass = findViewById(R.id.input_pass);
        etext_nim = findViewById(R.id.txtnim);
        etext_password = findViewById(R.id.txtpass);
        Button ortu = findViewById(R.id.login_ortu);
        TextView setlupa = findViewById(R.id.lupa);

        ortu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HalamanLogin.this, ParentLogin.class));
                // Finishing here means back from the parent login does not return to this screen,
                // unlike the forgot-password link below, which keeps this screen on the stack.
                finish();
            }
        });

        setlupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HalamanLogin.this, LupaPass.class));
            }
        });

        // Computes the pseudo ID now, so it exists before any login task reads it.
        rand();
        setTypefaceToInputLayout(nim, "Assistant-Regular.ttf");
        setTypefaceToInputLayout(pass, "Assistant-Regular.ttf");
        alertBuilder = new AlertDialog.Builder(this);
        // One builder is reused for every result dialog in asyncUser.onPostExecute; each use
        // overwrites its message and button.
        alertBuilder.setCancelable(false).setTitle("Informasi");

        Button student_login = findViewById(R.id.studentlog);
        student_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                str_nim = etext_nim.getText().toString().trim();
                str_password = etext_password.getText().toString().trim();

                // Old errors are cleared first so a field that is now filled no longer shows a
                // stale error.
                etext_nim.setError(null);
                etext_password.setError(null);

                // Only emptiness blocks submission; the ten-character NIM rule just marks the
                // field when it loses focus. An empty NIM is reported before an empty password, so
                // at most one field is flagged per tap.
                if (str_nim.isEmpty()) {
                    etext_nim.setError(getString(R.string.error_field_required));
                    etext_nim.requestFocus();
                } else if (str_password.isEmpty()) {
                    etext_password.setError(getString(R.string.error_field_required));
                    etext_password.requestFocus();
                } else {
                    mulai();
                }
            }
        });

        etext_nim.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                str_nim = etext_nim.getText().toString().trim();
                // Checks run only when focus leaves the field: typing nine characters and moving
                // on shows the length message, while ten characters pass silently.
                if (!hasFocus) {
                    if (str_nim.equals("")) {
                        etext_nim.setError(ErrorMessage[0]);
                    } else if (str_nim.length() != 10) {
                        etext_nim.setError(ErrorMessage[1]);
                    }
                }
            }
        });

        etext_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                str_password = etext_password.getText().toString().trim();
                if (!hasFocus) {
                    if (str_password.equals(""))
                        etext_password.setError(ErrorMessage[2]);

                }
            }
        });
        // Runs on the thread pool so the store lookup does not queue behind the login task on
        // AsyncTask's default serial executor.
        new GetVersionCode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts one login attempt and arms a timeout. After Utilities.rto() milliseconds, if the
     * progress view is still up, the task is cancelled and a dialog offers a retry or closing the
     * screen. A cancelled AsyncTask skips onPostExecute, so this dialog is the only outcome for a
     * timed-out attempt. Each call creates a new asyncUser because an AsyncTask instance can run
     * only once.
     */
    private void mulai() {
        start = new asyncUser().execute();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finished task has already hidden the progress and removed this callback, so
                // reaching here with the progress still visible means the request is still
                // pending.
                if (customProgress.is_show()) {
                    customProgress.hideProgress();
                    start.cancel(true);
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HalamanLogin.this)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali ke Menu Awal", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    alertDialog.show();
                }
            }
        }, Utilities.rto());
    }

    /**
     * Applies an asset font to both the typed text and the floating hint. The EditText must
     * already be inside the layout, since its typeface is set outside the try block. The hint is
     * reached through reflection on private fields of the material library; if those fields are
     * not found, the exception is swallowed and only the EditText gets the font.
     */
    private void setTypefaceToInputLayout(TextInputLayout inputLayout, String fontName) {
        Typeface font = Typeface.createFromAsset(getAssets(), fontName);

        // Set font to EditText
        EditText editText = inputLayout.getEditText();
        editText.setTypeface(font);

        // Set font to TextInputLayout
        try {
            Class<?> textInputLayoutClass = inputLayout.getClass();
            Field fieldCollapsingTextHelper = textInputLayoutClass.getDeclaredField("mCollapsingTextHelper");
            fieldCollapsingTextHelper.setAccessible(true);

            Object objectCollapsingTextHelper = fieldCollapsingTextHelper.get(inputLayout);
            Class<?> collapsingTextHelperClass = objectCollapsingTextHelper.getClass();
            Field fieldTextPaint = collapsingTextHelperClass.getDeclaredField("mTextPaint");
            fieldTextPaint.setAccessible(true);

            TextPaint textPaint = (TextPaint) fieldTextPaint.get(objectCollapsingTextHelper);
            textPaint.setTypeface(font);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a device key from the SDK level followed by twelve digits, each being the length
     * modulo 10 of one Build string. Because % binds tighter than + and the chain starts with a
     * String, each remainder is appended as one digit. On SDK 30 with a BOARD of 8 characters and
     * a BRAND of 12, the result begins "30_82".
     */
    public void rand() {
        uniquePseudoID = "" + Build.VERSION.SDK_INT + "_"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    /**
     * Performs the two-step login off the main thread, reading the outer fields str_nim,
     * str_password and uniquePseudoID and writing code, imei1, the JSON fields and the preferences
     * editor. background turns false only when doInBackground throws. That lets onPostExecute tell
     * a server or parse failure apart from a server reply with a non-success code.
     */
    @SuppressLint("StaticFieldLeak")
    private class asyncUser extends AsyncTask<Void, Void, Void> {
        String Str_nim = str_nim.trim();
        String Str_password = str_password.trim();
        String Str_user_type;
        private String responseMessage;
        boolean background = true;

        protected void onPreExecute() {
            super.onPreExecute();
            if (str_nim.equals("") || str_password.equals("")) {
                cancel(true);
            }
            // The progress view shown here is what the timeout in mulai checks with is_show.
            customProgress.showProgress(HalamanLogin.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // STEP 0 : Membuat parameter object JSON yang akan dikirim
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                sp = getApplicationContext().getSharedPreferences(key.key(1000), MODE_PRIVATE);
                editor = sp.edit();
                String user_type = key.key(88);

                // Di atas Android 9 dipakai pseudo ID sebagai pengganti IMEI
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = uniquePseudoID;
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    // When no IMEI is available, the public IP is sent as the device key instead.
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Gson gson = new Gson();
                // The password goes through key.key2 first; the whole object is then turned into
                // JSON by Gson, encoded with key.encode and sent as a single form parameter.
                Seeder_Login seeder_login = new Seeder_Login(str_nim, key.key2(str_password), imei1, user_type);
                // STEP 1 : Menembak API untuk mendapatkan token
                params.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(seeder_login))));

                JsonParser parser = new JsonParser();
                json = parser.GetJSONObjectEncrypted(key.url(1), params);
                // getString throws if the reply lacks the code entry, which lands in the catch
                // block as a server error rather than as a rejected login.
                code = json.getString(key.key(44));

                // Only this code counts as success; any other value skips the second request and
                // is shown through GenerateMessage in onPostExecute.
                if (code.equals(key.key(999))) {
                    json2 = json.getJSONObject(key.key(2004));

                    Paramdatasiswa paramreq = new Paramdatasiswa();
                    paramreq.xtoken = json2.getString(key.key(2001));
                    paramreq.xnim = json2.getString(key.key(8000));
                    // The device key sent with the token is the same value used in the first
                    // request, so both calls identify the same device.
                    paramreq.xuser_key = imei1;
                    paramreq.xuser_type = key.key(88);

                    // STEP 2 : Menembak API dengan menggunakan token yang sudah diterima dari server
                    List<NameValuePair> paramsKeluar = new ArrayList<NameValuePair>();

                    paramsKeluar.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(paramreq))));

                    json3 = parser.GetJSONObjectEncrypted(key.url(7), paramsKeluar);
                    json4 = json3.getJSONObject(key.key(2004));

                    // Every getString in this block throws on a missing entry. Since nothing is
                    // written until apply below, a failure part-way leaves the stored preferences
                    // unchanged and ends as a server error.
                    json5 = json4.getJSONObject(key.key(2011));
                    editor.putString(key.key(1003), json5.getString(key.key(2025)));
                    editor.putString(key.key(1004), json5.getString(key.key(2021)));
                    editor.putString(key.key(1994), json5.getString(key.key(2013)));

                    editor.putString(key.key(1001), json2.getString(key.key(8000)));
                    editor.putString(key.key(1002), json2.getString(key.key(2001)));
                    editor.putString(key.key(1956), json2.getString(key.key(2044)));

                    editor.putString(key.key(1970), json2.getString(key.key(2058)));
                    editor.putString(key.key(1972), json2.getString(key.key(9002)));
                    editor.putString(key.key(1974), json2.getString("fakultas"));
                    editor.putString(key.key(1975), json2.getString("program_studi"));

                    // kode_minat is the one optional entry; without it any value stored earlier
                    // under that key is left as it was.
                    if (json2.has("kode_minat")) {
                        editor.putString(key.key(1976), json2.getString("kode_minat"));
                    }

                    editor.putString(key.key(3), uniquePseudoID);
                    editor.putString(key.key(77), key.key(404));
                    // apply updates the in-memory preferences at once and writes to disk
                    // asynchronously, so the main screen opened in onPostExecute already sees the
                    // new values.
                    editor.apply();

                    // This comparison only logs and does not change the outcome.
                    if (json2.getString(key.key(2058)).equals(key.key(88))) {
                        Log.e("hasil", "0");
                    } else {
                        Log.e("hasil", "Non 0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, whether from the network, the encoding or a missing JSON entry,
                // ends here.
                code = key.key(9999);
                background = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                customProgress.hideProgress();
                // Removing the pending timeout keeps it from firing after a completed attempt.
                handler.removeCallbacksAndMessages(null);
                if (background) {
                    // Success opens the student main screen and finishes this one, so back does
                    // not return to the login form.
                    if (code.equals(key.key(999))) {
                        Log.e("ERR_1", "masuk");
                        startActivity(new Intent(HalamanLogin.this, MainActivity.class));
                        finish();
                    } else {
                        Log.e("ERR_1", "not");
                        alertBuilder.setTitle("Informasi")
                                .setCancelable(false)
                                .setMessage(GenerateMessage.getMessage(code))
                                .setPositiveButton("Tutup", new closeButton())
                                .show();
                    }
                } else {
                    alertBuilder.setTitle("Informasi").setCancelable(false)
                            .setMessage("Terjadi Kesalahan Pada Server")
                            .setPositiveButton("Tutup", new closeButton())
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Just closes the dialog, leaving the form as typed for another attempt.
         */
        private class closeButton implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        private class autoFocusEditText implements DialogInterface.OnClickListener {
            private EditText element;

            public autoFocusEditText(EditText element) {
                this.element = element;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                element.requestFocus();
            }
        }

        /**
         * Serialized by Gson as the body of the second request; xtoken, xnim, xuser_key and
         * xuser_type carry the token, NIM, device key and user type.
         */
        public class Paramdatasiswa {
            String token;
            String xnim;
            String xtoken;
            String xuser_key;
            String xuser_type;
        }
    }

    /**
     * Compares the installed version with the one shown on the store listing and prompts an update
     * when the store's is newer. Both version strings go through Utilities.ubahangka into ints:
     * converted values of 12 installed against 13 in the store trigger the prompt, while equal
     * values do not. bacl turns false on any failure, so no prompt appears when offline or when
     * the page cannot be parsed.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        boolean bacl = true;

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                PackageInfo hp = getPackageManager().getPackageInfo(getPackageName(), 0);
                versi_hp = Utilities.ubahangka(hp.versionName);
                PACKAGE_NAME = getPackageName();
                // The version is the own text of the eighth element matching the two class
                // selectors; with fewer matches, get(7) throws and the check is skipped.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME + "&hl=it")
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
                versi_playstore = Utilities.ubahangka(newVersion);
            } catch (Exception e) {
                bacl = false;
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (bacl) {
                    if (versi_hp < versi_playstore) {
                        showAlertDialog(R.layout.activity_pop_up_default);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the update prompt in a custom layout with only the positive button visible. The window
     * background is made transparent so only the inflated layout is drawn.
     */
    private void showAlertDialog(int layout) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HalamanLogin.this);
        View layoutView = getLayoutInflater().inflate(layout, null);
        Button neg = layoutView.findViewById(R.id.neg);
        Button pos = layoutView.findViewById(R.id.pos);
        TextView texty = layoutView.findViewById(R.id.texteu);
        neg.setVisibility(View.GONE);
        ImageView checky = layoutView.findViewById(R.id.checky);

        texty.setText("Versi aplikasi yang anda gunakan memiliki pembaruan. Silakan update aplikasi terbaru kami melalui Google Play Store");
        pos.setText("update");
        dialogBuilder.setView(layoutView);
        AlertDialog alertDialogs = dialogBuilder.create();
        alertDialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogs.show();
        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogs.dismiss();
                final String appPackageName = "id.ac.bellevia.student_bl";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                // The store page opens in a fresh task and this screen finishes, so the app does
                // not continue to the login form once the prompt is accepted.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears any pending login timeout so it cannot build a dialog for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
