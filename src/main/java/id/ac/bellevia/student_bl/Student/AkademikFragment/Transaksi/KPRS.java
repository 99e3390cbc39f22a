/*
 * Shows a list of courses, each with a choice of groups, and sends the chosen group for each
 * course to a server. onCreate loads the saved credentials and starts cektoken, which checks the
 * session. Only on the success code does cektoken call LoadData, which reads the stored semester
 * and year, turns the semester label into a one-letter code with SmesConv and starts list_matkul.
 * list_matkul fetches the course list, fills kprslist for KPRSAdapter and wires the ok button to
 * pilih_kelompok, which posts every row's course code and group and restarts the screen on
 * success. The three AsyncTasks share the fields imei1, json_matk and kprslist, and each builds
 * its request by serializing a Param with Gson and encoding it into one form field.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.KPRSAdapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Model.MKPRS;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPRS extends AppCompatActivity {
    /**
     * Rows behind the RecyclerView. prepareMatkulData appends to this list and pilih_kelompok
     * reads it back to build the submitted arrays. Nothing here clears it, and a successful submit
     * restarts the activity rather than reloading, so it only ever holds one load's rows.
     */
    private List<MKPRS> kprslist = new ArrayList<>();

    private KPRSAdapter mAdapter;
    RecyclerView recyclerView;
    private JSONObject json, parsedJson, currentMatkul, otherJson, json2;
    /**
     * Holds the last reply from list_matkul or pilih_kelompok. The submit task overwrites the
     * course-list reply, so the list must already be built from it before ok is pressed.
     */
    JSONObject json_matk;

    LinearLayout matkulLayout, pilmas;
    /**
     * sm holds the semester label read from preferences until SmesConv replaces it with its
     * one-letter code. th is the year string with its slashes still in it.
     */
    String sm, th;
    int counter = 0;
    String Str_nim, Str_token, smes_ser, periode, svt_smt, svt_th, Str_uas;
    String imei1, user_type;
    CustomProgress customProgress;
    String lok, per;
    private SharedPreferences preferences;
    private appKey keyProvider;
    private SharedPreferences.Editor preferencesEditor;
    private Spinner spinner1;
    private Spinner spinner2;
    Button ok;
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    CustomSpinner customSpinnerAdapter;
    private SharedPreferences.Editor editor;
    private JSONArray nilaiArray;
    private JSONArray semesterArray;
    private JSONArray tahunArray;
    private GenerateMessage messageGenerator;
    private Boolean first_loading;
    String str_code;
    /**
     * Loop counter for prepareMatkulData, kept as a field instead of a local.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_p_r_s);

        keyProvider = new appKey();
        preferences = getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0); // 0 - for private mode
        Str_nim = preferences.getString(keyProvider.key(1001), "");
        Str_token = preferences.getString(keyProvider.key(1002), "");

        messageGenerator = new GenerateMessage();

        customProgress = CustomProgress.getInstance();
        matkulLayout = findViewById(R.id.list_matkul);

        Button back = findViewById(R.id.back);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Str_nim = preferences.getString(keyProvider.key(1001), "");
        Str_token = preferences.getString(keyProvider.key(1002), "");
        smes_ser = preferences.getString(keyProvider.key(1961), "");
        svt_smt = preferences.getString(keyProvider.key(1959), "");
        svt_th = preferences.getString(keyProvider.key(1960), "");

        // Every load of this screen starts with the session check. Course data is requested only
        // after the check returns the success code.
        new cektoken().execute();
    }

    /**
     * Maps the semester label in sm to a one-letter code in place, so "Genap" becomes "E" and
     * "Pendek Gasal" becomes "F". A label not listed here, including the empty default from
     * preferences, leaves sm unchanged. sm must be non-null, which LoadData ensures through
     * getString's "" default.
     */
    public void SmesConv(){
        if (sm.equals("Gasal")){
            sm = "O";
        }else if (sm.equals("Genap")){
            sm = "E";
        }else if (sm.equals("Antara")){
            sm = "A";
        }else if (sm.equals("Remedial Genap")){
            sm = "R";
        }else if (sm.equals("Remedial Gasal")){
            sm = "L";
        }else if (sm.equals("Pendek Genap")){
            sm = "P";
        }else if (sm.equals("Pendek Gasal")){
            sm = "F";
        }else if (sm.equals("Ujian khusus")){
            sm = "X";
        };

    }
    /**
     * Reverse of SmesConv: turns a one-letter code in sm back into its label, so "L" becomes
     * "Remedial Gasal". Unknown codes are left as they are.
     */
    public void Smeskebolak(){
        if (sm.equals("O")){
            sm = "Gasal";
        }else if (sm.equals("E")){
            sm = "Genap";
        }else if (sm.equals("A")){
            sm = "Antara";
        }else if (sm.equals("R")){
            sm = "Remedial Genap";
        }else if (sm.equals("L")){
            sm = "Remedial Gasal";
        }else if (sm.equals("P")){
            sm = "Pendek Genap";
        }else if (sm.equals("F")){
            sm = "Pendek Gasal";
        }else if (sm.equals("X")){
            sm = "Ujian khusus";
        };

    }

    /**
     * Sends the saved token, nim, key and user type to the session endpoint, then either loads the
     * courses, sends the user back to login, or shows a server message, depending on the returned
     * code.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        JSONObject tokenJson;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(KPRS.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Relaxes StrictMode on the worker thread so the network and disk work done by the
                // helpers below is not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // On API levels above 28, the user key is a value stored in preferences. On older
                // levels it comes from Utilities.imei, with Utilities.public_ip as the fallback
                // when that comes back blank.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = preferences.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // Only the four fields set here are filled in. The rest of Param stays null and is
                // left out by Gson's default serialization.
                Param params = new Param();
                params.xtoken = preferences.getString(keyProvider.key(1002), "");
                params.xnim = preferences.getString(keyProvider.key(1001), "");
                params.xuser_key = imei1;
                params.xuser_type = keyProvider.key(88);

                Gson gson = new Gson();
                String s = gson.toJson(params);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The whole JSON payload is passed through keyProvider.encode and sent as a single
                // name/value pair.
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(s)));

                JsonParser jsonParser = new JsonParser();
                // If any step above throws, the exception is dropped and tokenJson stays null.
                // onPostExecute then fails on getString and takes its catch branch.
                tokenJson = jsonParser.GetJSONObjectEncrypted(keyProvider.url(88), nameValuePairs);

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(KPRS.this);
            customProgress.hideProgress();

            try {
                str_code = tokenJson.getString(keyProvider.key(44));

                // Three outcomes: the success code loads data, any of three other codes forces a
                // new login, and every remaining code shows the text that GenerateMessage maps to
                // it.
                if (str_code.equals(keyProvider.key(999))) {
                    LoadData();
                } else if (str_code.equals(keyProvider.key(888)) || str_code.equals(keyProvider.key(777)) || str_code.equals(keyProvider.key(666))) {
                    builder.setTitle("Informasi").setMessage(
                            "Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    // Blanking the saved nim and token before opening HalamanLogin
                                    // means later requests from this app read empty credentials
                                    // until the user logs in again.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString(keyProvider.key(1001), ""); // clear saved nim
                                    editor.putString(keyProvider.key(1002), ""); // clear saved token
                                    editor.apply();

                                    Intent intent = new Intent(KPRS.this, HalamanLogin.class);
                                    startActivity(intent);

                                    finish();
                                }
                            }).show();
                } else {
                    builder.setTitle("Informasi").setMessage(
                            messageGenerator.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }


            } catch (Exception e) {
                TextView textView;

                // Reached when tokenJson is null or has no code field. It is handled like an
                // expired session, so closing the dialog also clears the credentials and opens
                // HalamanLogin.
                AlertDialog alert = builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(keyProvider.key(1001), ""); // clear saved nim
                                editor.putString(keyProvider.key(1002), ""); // clear saved token
                                editor.apply();

                                Intent intent = new Intent(KPRS.this, HalamanLogin.class);
                                startActivity(intent);

                                finish();
                            }
                        }).show();
                // The message view exists only after the dialog has been shown, so the lookup
                // comes after the first show(). The second show() is called on a dialog that is
                // already visible.
                textView = (TextView) alert.findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);
                alert.show();
            }
        }
    }

    /**
     * Reads the stored semester and year and converts the semester to its code before the fetch.
     * If "Genap" is stored, the request carries "E".
     */
    private void LoadData() {
        sm = preferences.getString(keyProvider.key(1022), "");
        th = preferences.getString(keyProvider.key(1023), "");
        SmesConv();

        new list_matkul(sm, th).execute();
    }

    /**
     * Fetches the courses for the given semester code and year. On success it builds the list and
     * enables the ok button; otherwise it shows the server's message.
     */
    private class list_matkul extends AsyncTask<Void, Void, Void> {
        String thn_ben;
        String Str_smt, Str_thn;
        AlertDialog.Builder dialogBuilder;

        private list_matkul(String smt, String thn) {
            this.dialogBuilder = new AlertDialog.Builder(KPRS.this);
            this.Str_smt = smt;
            this.Str_thn = thn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removes every slash from the year before it is sent, so "ab/cd" becomes "abcd". This
            // runs on the UI thread before doInBackground reads thn_ben.
            thn_ben = Str_thn.replaceAll("\\/", "");
            customProgress.showProgress(KPRS.this, "", false);
        }

        /**
         * Called from onPostExecute on the UI thread. It binds a new KPRSAdapter over kprslist to
         * rv_krss and then fills the list through prepareMatkulData.
         */
        private void getMatkul() {
            recyclerView = findViewById(R.id.rv_krss);
            mAdapter = new KPRSAdapter(kprslist, KPRS.this);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            prepareMatkulData();
        }

        /**
         * Reads the array under key(2004). Each element needs kode_matkul, nama_matkul and a
         * kelompok array. For example, an element with kelompok ["A","B"] becomes a row whose
         * options are ["--","A","B"], with "--" also passed as its third constructor argument.
         */
        private void prepareMatkulData() {
            String kode, nama;
            ArrayList<String> kelompok;
            try {
                nilaiArray = json_matk.getJSONArray(keyProvider.key(2004));
                for (index = 0; index < nilaiArray.length(); index++) {
                    currentMatkul = nilaiArray.getJSONObject(index);

                    JSONArray jsonArrayKelompok = currentMatkul.getJSONArray("kelompok");
                    kode = currentMatkul.getString("kode_matkul");
                    nama = currentMatkul.getString("nama_matkul");
                    kelompok = new ArrayList<>();

                    kelompok.add("--");
                    for (int i = 0; i < jsonArrayKelompok.length(); i++) {
                        kelompok.add(jsonArrayKelompok.getString(i));
                    }

                    kprslist.add(new MKPRS(kode, nama, "--", kelompok));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = preferences.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param params = new Param();
                params.xtoken = preferences.getString(keyProvider.key(1002), "");
                params.xnim = preferences.getString(keyProvider.key(1001), "");
                params.xuser_key = imei1;
                params.xtahunajar = thn_ben;
                params.xsmt = Str_smt;
                params.xuser_type = keyProvider.key(88);

                Gson gson = new Gson();
                String s = gson.toJson(params);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(s)));

                JsonParser jsonParser = new JsonParser();
                // On failure json_matk keeps its earlier value, which is null on the first run. In
                // that case toString throws inside this try and the exception is dropped, and
                // onPostExecute then lands in its catch with no dialog.
                json_matk = jsonParser.GetJSONObjectEncrypted(keyProvider.url(47), nameValuePairs);
                Log.e("List", json_matk.toString());

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            customProgress.hideProgress();
            try {
                String status = json_matk.getString(keyProvider.key(44));

                // Only the success code builds the list, and ok gets its listener only here, so
                // after a failed load this code never attaches one.
                if (status.equals(keyProvider.key(999))) {
                    getMatkul();

                    ok = findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sm is already the one-letter code here because SmesConv ran in
                            // LoadData before this task started. th still has its slashes, which
                            // pilih_kelompok strips itself.
                            new pilih_kelompok(sm, th).execute();

                        }
                    });
                } else {
                    dialogBuilder.setTitle("Informasi").setMessage(
                            messageGenerator.getMessage(status))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                // The empty handler still closes the dialog, since AlertDialog
                                // buttons dismiss it by default.
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts every listed course together with the group currently held by its row. On success it
     * shows the server's pesan and exec.message, then restarts the screen.
     */
    private class pilih_kelompok extends AsyncTask<Void, Void, Void> {
        String Str_smt, Str_thn, thn_ben;

        private pilih_kelompok(String smt, String thn) {
            this.Str_smt = smt;
            this.Str_thn = thn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same slash stripping as list_matkul, so both requests send the year in the same
            // form.
            thn_ben = Str_thn.replaceAll("\\/", "");
            customProgress.showProgress(KPRS.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = preferences.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param params = new Param();
                params.xtoken = preferences.getString(keyProvider.key(1002), "");
                params.xnim = preferences.getString(keyProvider.key(1001), "");
                params.xuser_key = imei1;
                params.xtahunajar = thn_ben;
                params.xsmt = Str_smt;
                params.xuser_type = keyProvider.key(88);

                // Both arrays are sized from kprslist and filled at the same index, so the server
                // pairs course and group by position. With three rows, kdmatkul[2] and kelompok[2]
                // describe the third course.
                params.kdmatkul = new String[kprslist.size()];
                params.kelompok = new String[kprslist.size()];

                for (int i=0; i<kprslist.size(); i++) {
                    MKPRS mKPRS = kprslist.get(i);
                    params.kdmatkul[i] = mKPRS.getStr_kdmatkul();
                    // Sends whatever getKelompok returns for each row at the moment ok is pressed,
                    // including "--" for rows that still hold the placeholder.
                    params.kelompok[i] = mKPRS.getKelompok();
                }

                Gson gson = new Gson();
                String s = gson.toJson(params);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(s)));

                JsonParser jsonParser = new JsonParser();
                json_matk = jsonParser.GetJSONObjectEncrypted(keyProvider.url(48), nameValuePairs);
            } catch (Exception e) {
                // Setting json_matk to null makes onPostExecute fail on getString and show the
                // generic error, instead of reading the older course-list reply.
                json_matk = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(KPRS.this);
            customProgress.hideProgress();
            try {
                String status = json_matk.getString(keyProvider.key(44));
                // pesan and exec.message are read only for the success status.
                if (status.equals(keyProvider.key(999))) {
                    String pesan = json_matk.getString("pesan");
                    JSONObject exc = json_matk.getJSONObject("exec");
                    String message = exc.getString("message");
                    builder.setTitle("Informasi").setMessage(pesan+"\n\n"+message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarting the activity runs the whole sequence again: session
                            // check, course fetch and a fresh kprslist in the new instance.
                            startActivity(new Intent(KPRS.this, KPRS.class));
                            finish();
                        }
                    }).show();
                } else {
                    builder.setTitle("Informasi").setMessage(
                            messageGenerator.getMessage(status))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Covers a null reply and a success reply that lacks pesan or exec.message. A null
                // listener still lets the button close the dialog.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan.")
                        .setPositiveButton("Tutup", null).show();
            }
        }
    }

    /**
     * Request body for all three tasks, serialized by Gson. Field names become the JSON keys, and
     * fields left null are omitted under Gson's defaults, so each task sends only what it sets.
     * None of the three tasks sets token.
     */
    public class Param {
        String xtoken;
        String xuser_type;
        String xuser_key;
        String xnim;
        String xsmt;
        String xtahunajar;
        String[] kdmatkul;
        String[] kelompok;
        String token;
    }
}
