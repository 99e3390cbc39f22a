/*
 * Shows two spinners of academic years and semesters fetched from the server, and opens DaftarTA
 * with the chosen pair. On creation a background task posts the stored student number, token and a
 * device key to one endpoint. If that reply is a success, a second request on the UI thread
 * fetches the year and semester arrays, fills the spinners, and only then attaches the selection
 * listeners. The listeners keep yearCode and a one-letter semesterCode in fields that LoadData
 * reads when the choose button is pressed. Replies the code treats as a lost session, and any
 * exception while handling the first reply, clear the stored credentials and return to
 * HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarSidangTA;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PilihMasaTA extends AppCompatActivity {

    /**
     * years and Ssmes hold the arrays from the second response; they stay null when that request
     * fails, and setSpinner's catch then absorbs the resulting exception.
     */
    private JSONArray nilai, Ssmes, years;
    /**
     * These lists are only ever appended to, never cleared; they are filled once per activity
     * because cektoken is started once, from onCreate.
     */
    private ArrayList<String> listthn = new ArrayList<>();
    private ArrayList<String> listsmt = new ArrayList<>();
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    /**
     * json holds the second (list) response; cektoken declares its own json field, which shadows
     * this one inside that task.
     */
    private JSONObject json, json2, item, secondItem, detailJson;
    /**
     * semesterCode first receives the selected label and is then overwritten in place by SmesConv
     * with its one-letter code; yearCode keeps the spinner text unchanged; smes_ser is the stored
     * semester label used to preselect spinner1.
     */
    private String user_type, str_code,Str_nim,smes_ser,svt_smt,svt_th,angkets,Str_uas,Str_token, yearCode, semesterCode,imei1;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor,prefsEditor;
    private TextView no_data;
    LinearLayout masiwa_aktif,pilih_masa;
    Button balek,pilih;
    private GenerateMessage pesan;
    /**
     * index is a shared field used as the loop counter by both SpinnerContent and setSpinner,
     * which run one after the other on the UI thread.
     */
    int counter,index;
    private Spinner spinner1, spinner2;
    private Boolean first_loading;
    CustomSpinner customSpinnerAdapter;
    CustomProgress customProgress;
    private appKey keys;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_masa_masa_ta);
        keys = new appKey();
        // Mode 0 is Context.MODE_PRIVATE; the same preferences file is read again by
        // SpinnerContent and cektoken.
        prefs = getApplicationContext().getSharedPreferences(keys.key(1000), 0);
        pesan = new GenerateMessage();
        customProgress = CustomProgress.getInstance();
        first_loading = true;
        pilih_masa = (LinearLayout) findViewById(R.id.pilih_masa);

        // setStatusBarColor exists from API 21, and the colour only shows once system bar
        // backgrounds are drawn and the translucent status flag is cleared, so both flag changes
        // come before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        balek = (Button) findViewById(R.id.back);
        pilih = (Button) findViewById(R.id.pilih);
        balek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These values are read once here; SpinnerContent sends the cached Str_nim and Str_token,
        // while cektoken rereads both from prefs.
        Str_nim = prefs.getString(keys.key(1001), "");
        Str_token = prefs.getString(keys.key(1002), "");
        smes_ser = prefs.getString(keys.key(1961), "");
        svt_smt = prefs.getString(keys.key(1959), "");
        svt_th = prefs.getString(keys.key(1960), "");
        // This task is the only path that loads the lists and binds the spinner listeners.
        new cektoken().execute();


        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing this before the lists have loaded does nothing, because LoadData
                // returns while yearCode is still null.
                LoadData();
            }
        });

    }

    /**
     * Called from cektoken's onPostExecute, so the request below runs on the UI thread and blocks
     * it until the reply arrives.
     */
    @SuppressLint("LongLogTag")
    public void SpinnerContent() {
        try {
            // Without this permissive policy the network call below, made on the main thread,
            // would raise NetworkOnMainThreadException.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            prefs = getApplicationContext().getSharedPreferences(keys.key(1000), 0);
            // On API 29 and above the device key is a value stored in prefs; below that it is the
            // device id from Utilities, or the public IP when that id is blank.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = prefs.getString(keys.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            Gson gson = new Gson();
            PilihMasaTA.Param objMainObject = new PilihMasaTA.Param();
            objMainObject.xtoken = Str_token;
            objMainObject.xnim = Str_nim;
            objMainObject.xuser_key = imei1;
            objMainObject.xuser_type = keys.key(88);

            String resultJson = gson.toJson(objMainObject);

            List<NameValuePair> a = new ArrayList<NameValuePair>();
            // The whole Param JSON is encoded and sent as a single form field rather than as
            // separate parameters.
            a.add(new BasicNameValuePair(keys.key(2003), keys.encode(resultJson)));

            // Making HTTP Request
            json = new JsonParser().GetJSONObjectEncrypted(keys.url(24), a);
            AlertDialog.Builder xd = new AlertDialog.Builder(PilihMasaTA.this);
            // The status under key(44) is compared with key(999), the value this code treats as
            // success before it reads the payload.
            String code = json.getString(keys.key(44));

            if (code.equals(keys.key(999))) {
                json2 = json.getJSONObject(keys.key(2004));
                years = json2.getJSONArray(keys.key(5018));
                for (index = 0; index < years.length(); index++) {
                    item = years.getJSONObject(index);
                }
                Ssmes = json2.getJSONArray(keys.key(5017));
                for (index = 0; index < Ssmes.length(); index++) {
                    item = Ssmes.getJSONObject(index);
                }
            } else {
                // On any other status the dialog's button closes this activity.
                xd.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();

            }
        } catch (Exception fc) {
            Log.e("ERR_Catch", fc.getMessage(), fc);
        }
        // Runs even after a failed status or an exception; with years still null, setSpinner logs
        // the error and leaves both spinners empty.
        setSpinner();
    }

    /**
     * Fills spinner2 with years in descending order and spinner1 with semesters in server order,
     * preselecting the semester that matches smes_ser.
     */
    private void setSpinner() {

        // Kept outside the try so spinner1 and spinner2 are bound even when the data is missing;
        // SpinListener dereferences both right after this.
        resourceDefinitions();
        int indexsmt = 0 ;
        try{

            for (index = 0; index < years.length(); index++) {
                JSONObject entry = years.getJSONObject(index);
                listthn.add(entry.getString(keys.key(8001)));
            }

            // Reverse natural string order puts the latest year first, e.g. "2021/2022",
            // "2023/2024", "2022/2023" become "2023/2024", "2022/2023", "2021/2022".
            Collections.sort(listthn, Collections.reverseOrder());

            customSpinnerAdapter = new CustomSpinner(this.getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);


            for (index = 0; index < Ssmes.length(); index++) {
                JSONObject entry = Ssmes.getJSONObject(index);
                listsmt.add(entry.getString(keys.key(8001)));
                // indexsmt stays 0 when no entry matches smes_ser, and takes the last matching
                // position if the label appears more than once.
                if(smes_ser.equals(entry.getString(keys.key(8001)))){
                    indexsmt = index;
                }


            }
            customSpinnerAdapter = new CustomSpinner(this.getApplicationContext(), android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);
            // With a single entry, position 0 is already the only choice, so the selection is set
            // only when there are two or more.
            if(Ssmes.length() > 1){
                spinner1.setSelection(indexsmt);
            }

        }catch (Exception e){
            Log.e("ERR_Catch", e.getMessage(), e);
        }
    }

    private void resourceDefinitions() {
        spinner1 = (Spinner)findViewById(R.id.spin_smt);
        spinner2 = (Spinner)findViewById(R.id.spin_tahun);
    }
    /**
     * Attached only after SpinnerContent has filled the adapters, so a failed token check never
     * registers these listeners and yearCode stays null.
     */
    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is stored first and converted in place, so semesterCode briefly holds
                // the label before SmesConv replaces it.
                semesterCode = spinner1.getItemAtPosition(position).toString();
                SmesConv();
                first_loading = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is stored as displayed; LoadData strips its slashes.
                yearCode = spinner2.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Maps a semester label to its one-letter code by exact, case-sensitive match, e.g. "Genap"
     * becomes "E"; a label not listed is left unchanged.
     */
    public void SmesConv(){
        if(semesterCode.equals("Gasal")){
            semesterCode = "O";
        }
        else if(semesterCode.equals("Genap")){
            semesterCode = "E";
        }
        else if(semesterCode.equals("Antara")){
            semesterCode = "A";
        }
        else if(semesterCode.equals("Remedial Genap")){
            semesterCode = "R";
        }
        else if(semesterCode.equals("Remedial Gasal")){
            semesterCode = "L";
        }
        else if(semesterCode.equals("Pendek Genap")){
            semesterCode = "P";
        }
        else if(semesterCode.equals("Pendek Gasal")){
            semesterCode = "F";
        }
        else if(semesterCode.equals("Ujian khusus")){
            semesterCode = "X";
        }
    }

    /**
     * The inverse of SmesConv, e.g. "R" becomes "Remedial Genap"; a code not listed is left
     * unchanged.
     */
    public void Smeskebolak(){
        if(semesterCode.equals("O")){
            semesterCode = "Gasal";
        }
        else if(semesterCode.equals("E")){
            semesterCode = "Genap";
        }
        else if(semesterCode.equals("A")){
            semesterCode = "Antara";
        }
        else if(semesterCode.equals("R")){
            semesterCode = "Remedial Genap";
        }
        else if(semesterCode.equals("L")){
            semesterCode = "Remedial Gasal";
        }
        else if(semesterCode.equals("P")){
            semesterCode = "Pendek Genap";
        }
        else if(semesterCode.equals("F")){
            semesterCode = "Pendek Gasal";
        }
        else if(semesterCode.equals("X")){
            semesterCode = "Ujian khusus";
        }
    }
    /**
     * yearCode and semesterCode are set only by the spinner listeners; without a year (the list
     * did not load) nothing opens. semesterCode is already the one-letter code at this point, not
     * the label.
     */
    private void LoadData(){
        if (yearCode == null) return;
        Intent i = new Intent(PilihMasaTA.this, DaftarTA.class);
        i.putExtra("smtta",semesterCode);
        // The regex matches a literal slash, so "2023/2024" is passed as "20232024".
        i.putExtra("thnta",yearCode.replaceAll("\\/",""));
        startActivity(i);
    }

    @SuppressLint("StaticFieldLeak")
    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        /**
         * Stays null when the request throws, which makes json.getString in onPostExecute fail and
         * lead to the catch branch there.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(PilihMasaTA.this, "", false);
        }

        @SuppressLint("HardwareIds")
        @Override
        protected Void doInBackground(Void... noargs) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Gson gson = new Gson();
                PilihMasaTA.Param objMainObject = new PilihMasaTA.Param();
                objMainObject.xtoken = prefs.getString(keys.key(1002), "");
                objMainObject.xnim = prefs.getString(keys.key(1001), "");
                objMainObject.xuser_key = imei1;
                objMainObject.xuser_type = keys.key(88);

                String resultJson = gson.toJson(objMainObject);

                List<NameValuePair> a = new ArrayList<NameValuePair>();
                a.add(new BasicNameValuePair(keys.key(2003), keys.encode(resultJson)));

                // Making HTTP Request
                json = new JsonParser().GetJSONObjectEncrypted(keys.url(88), a);
            } catch (Exception z) {
            }
            // Exceptions above are swallowed, so onPostExecute has to deal with a possibly null
            // json.
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void result) {
            final AlertDialog.Builder ad = new AlertDialog.Builder(PilihMasaTA.this);
            // Hidden before any branch, so the progress indicator is cleared on success, on a
            // message and on an error alike.
            customProgress.hideProgress();
            try {

                str_code = json.getString(keys.key(44));
                if (str_code.equals(keys.key(999))) {
                    // Order matters: SpinnerContent fills the adapters and binds the spinner
                    // views, and SpinListener needs those views to be non-null.
                    SpinnerContent();
                    SpinListener();
                } else {
                    // These three statuses are handled as an ended session; every other failed
                    // status only shows its message and keeps the activity open.
                    if (str_code.equals(keys.key(888)) || str_code.equals(keys.key(777)) || str_code.equals(keys.key(666))) {
                        ad.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                // Only the student number and token are blanked; the other stored
                                // values are kept for the next login.
                                SharedPreferences.Editor editorX = prefs.edit();
                                editorX.putString(keys.key(1001), "");
                                editorX.putString(keys.key(1002), "");
                                editorX.apply();
                                final Intent nextScreen = new Intent(PilihMasaTA.this, HalamanLogin.class);
                                startActivity(nextScreen);
                                finish();
                            }
                        }).show();
                    } else {
                        ad.setTitle("Informasi").setMessage(pesan.getMessage(str_code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            } catch (Exception h) {
                // Reached for any exception here, including a null json after a failed request,
                // and it logs the user out just as the session statuses do.
                ad.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor1 = prefs.edit();
                        editor1.putString(keys.key(1001), "");
                        editor1.putString(keys.key(1002), "");
                        editor1.apply();
                        Intent mainIntent = new Intent(PilihMasaTA.this, HalamanLogin.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });
                // The message TextView exists only once the dialog has been shown, so it is looked
                // up on the dialog returned by show() before being centred.
                AlertDialog alertDialog = ad.show();
                TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
                messageView.setGravity(Gravity.CENTER);
                alertDialog.show();
            }
        }
    }

    /**
     * Gson serialises these fields by their names; fields left null, such as token, xtahun_ajar
     * and xsmt here, are omitted with Gson's default settings.
     */
    public class Param {
        String xnim;
        String xtoken;
        String token, xtahun_ajar, xsmt;
        String xuser_key;
        String xuser_type;

    }

}
