/*
 * Lets a signed-in student choose a semester type and an academic year before opening the KPRS
 * screen. On start the activity reads the stored student number, token and saved semester label,
 * then runs cektoken in the background to post an encrypted token check. When the server answers
 * with the success code, SpinnerContent makes a second encrypted request for the lists of years
 * and semesters, setSpinner fills both spinners, and SpinListener records each choice into fields.
 * The Pilih button stores the last chosen semester code and year in the shared preferences and
 * starts KPRS. Other answers show a message or send the user back to the login page.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PilihSmtKPRS extends AppCompatActivity{

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor prefsEditor;
    private GenerateMessage pesan;
    private appKey keyProvider;
    private List<MKPRS> kprslist = new ArrayList<>();
    private Boolean first_loading;
    /**
     * Filled by SpinnerContent from the server reply; if that request fails they stay null, and
     * setSpinner's loops then throw and are caught.
     */
    private JSONArray nilai, yearList,Ssmes;
    private JSONObject json, pendingObject, currentItem, pendingItem, json2;

    /**
     * Labels shown by the semester and year spinners; setSpinner appends to them and nothing here
     * clears them, so they hold one copy of each entry only while setSpinner runs once per
     * activity.
     */
    private ArrayList<String> listsmt = new ArrayList<String>();
    private ArrayList<String> listthn = new ArrayList<String>();
    private Spinner spinner1, spinner2;
    CustomSpinner customSpinnerAdapter;


    CustomProgress customProgress;


    private KPRSAdapter mAdapter;
    LinearLayout matk,pilmas;
    RecyclerView recyclerView;
    Button okButton;
    /**
     * index is a field reused as the loop counter by SpinnerContent and setSpinner, so after
     * either call it holds the length of the last array walked.
     */
    int counter, index;
    String imei1;
    String smes_ser,svt_smt,svt_th;
    String Str_nim, Str_token, str_code, Str_uas;
    /**
     * selectedSemesterCode holds the one-letter code once SmesConv has run, selectedYear holds the
     * year label as shown; both are null until the first selection event.
     */
    String selectedSemesterCode, selectedYear, locationText, periodText, periode;
    String user_type;
    JSONObject json_matk;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_smt_k_p_r_s);
        keyProvider = new appKey();
        // Every stored value in this activity goes through this one private preferences file,
        // whose name comes from keyProvider.
        prefs = getApplicationContext().getSharedPreferences(keyProvider.key(1000), MODE_PRIVATE);
        Str_nim = prefs.getString(keyProvider.key(1001), "");
        Str_token = prefs.getString(keyProvider.key(1002), "");
        pesan = new GenerateMessage();
        customProgress = CustomProgress.getInstance();
        pilmas = findViewById(R.id.pilih_masa);
        /**
         * colour the status bar with the primary colour
         */
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        Button btn_back = findViewById(R.id.back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Str_nim = prefs.getString(keyProvider.key(1001), "");
        Str_token = prefs.getString(keyProvider.key(1002), "");
        // smes_ser is the semester label that setSpinner matches to preselect spinner1.
        smes_ser = prefs.getString(keyProvider.key(1961), "");
        svt_smt = prefs.getString(keyProvider.key(1959), "");
        svt_th = prefs.getString(keyProvider.key(1960), "");
        // The token check runs asynchronously, and the spinners and their listeners are only set
        // up from its onPostExecute, so onCreate returns with both spinners empty.
        new cektoken().execute();
        Button pilih = findViewById(R.id.pilih);

        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever the spinner listeners last stored; if no selection event has
                // happened yet, both values written here are still null.
                prefsEditor = prefs.edit();
                prefsEditor.putString(keyProvider.key(1022), selectedSemesterCode);
                prefsEditor.putString(keyProvider.key(1023), selectedYear);
                prefsEditor.apply();
                Intent page = new Intent(PilihSmtKPRS.this, KPRS.class);
                startActivity(page);
            }
        });
    }

    public void SpinnerContent( ){

        try {
            // The permissive thread policy lets the network call made by the parser run on
            // whichever thread calls this method, including the UI thread when it is reached from
            // onPostExecute.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            prefs = getApplicationContext().getSharedPreferences(keyProvider.key(1000), MODE_PRIVATE);


            // Above API level 28 the user key comes from a stored preference; otherwise it comes
            // from Utilities.imei, falling back to Utilities.public_ip when that value is blank.
            if(Build.VERSION.SDK_INT > 28){
                imei1 = prefs.getString(keyProvider.key(3), "");
            }else{
                imei1 = Utilities.imei(getApplicationContext());
                if(imei1.trim().equals("")){
                    imei1 = Utilities.public_ip();
                }
            }

            // Only token, student number, user key and user type are set; Gson leaves the
            // remaining null fields out of the JSON by default, and the JSON text is encoded by
            // keyProvider and sent as one form parameter.
            Param xparam = new Param();
            xparam.xtoken = Str_token;
            xparam.xnim = Str_nim;
            xparam.xuser_key= imei1;
            xparam.xuser_type = keyProvider.key(88);
            Gson gson = new Gson();
            String jsonParam = gson.toJson(xparam);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(jsonParam)));

            JsonParser jsonParser = new JsonParser();
            // If the parser returns null or the reply lacks the code key, the next lines throw and
            // the catch only logs, leaving yearList and Ssmes unset.
            json = jsonParser.GetJSONObjectEncrypted(keyProvider.url(24), params);

            AlertDialog.Builder builder = new AlertDialog.Builder(PilihSmtKPRS.this);

            // This local str_code shadows the field of the same name that cektoken assigns.
            String str_code = json.getString(keyProvider.key(44));
            if(str_code.equals(keyProvider.key(999))){
                // On the success code the data object carries the years array and the semesters
                // array that setSpinner later reads.
                json2 = json.getJSONObject(keyProvider.key(2004));
                yearList = json2.getJSONArray(keyProvider.key(5018));
                for (index = 0; index < yearList.length(); index++) {
                    currentItem = yearList.getJSONObject(index);

                }

                Ssmes = json2.getJSONArray(keyProvider.key(5017));
                for (index = 0; index < Ssmes.length(); index++) {
                    currentItem = Ssmes.getJSONObject(index);

                }

            } else {
                // Any other code shows the message GenerateMessage maps to it, and closing that
                // dialog ends the activity.
                builder.setTitle("Informasi").setMessage(pesan.getMessage(str_code))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }

        // Runs whatever the result, so after a failed request setSpinner meets null arrays and
        // logs the exception instead of filling the spinners.
        setSpinner();

    }


    /**
     * Assigns the spinner views first, then fills the year spinner and the semester spinner from
     * the two arrays, each with its own CustomSpinner adapter; b defaults to 0, the first semester
     * entry.
     */
    private void setSpinner() {
        resourceDefinitions();
        int b = 0;
        try {
            for (index = 0; index < yearList.length(); index++) {
                JSONObject item = yearList.getJSONObject(index);
                listthn.add(item.getString(keyProvider.key(8001)));
            }

            // Reverse natural string order compares character by character, so "9" sorts ahead of
            // "10" because '9' is greater than '1'.
            Collections.sort(listthn, Collections.<String>reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);

            for (index = 0; index < Ssmes.length(); index++) {
                JSONObject item = Ssmes.getJSONObject(index);
                listsmt.add(item.getString(keyProvider.key(8001)));
                // b ends as the index of the last semester whose label equals smes_ser; with no
                // match it stays 0.
                if(smes_ser.equals(item.getString(keyProvider.key(8001))))
                {
                    b=index;
                }
            }
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);

            // With a single entry the spinner already shows it, so the selection call is skipped.
            if(Ssmes.length()>1)
                spinner1.setSelection(b);


        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }

    }

    private void resourceDefinitions() {
        spinner1 = findViewById(R.id.spin_smt);
        spinner2 = findViewById(R.id.spin_tahun);
    }

    /**
     * Depends on spinner1 and spinner2 having been assigned by resourceDefinitions inside
     * setSpinner, so it must run after SpinnerContent, as cektoken does; called earlier, both
     * fields would still be null.
     */
    private void SpinListener() {

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is stored first and then rewritten in place by SmesConv, so choosing
                // "Genap" leaves selectedSemesterCode as "E".
                selectedSemesterCode = spinner1.getItemAtPosition(i).toString();
                SmesConv();
                first_loading = false;

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedYear = spinner2.getItemAtPosition(i).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    /**
     * Rewrites selectedSemesterCode from a spinner label to its one-letter code in place; a label
     * not listed here passes through unchanged, and a null value would throw. Since the result
     * replaces the label, a second call leaves it as is, because "E" matches none of the labels.
     */
    public void SmesConv(){
        if(selectedSemesterCode.equals("Gasal")){
            selectedSemesterCode = "O";
        }else if(selectedSemesterCode.equals("Genap")){
            selectedSemesterCode = "E";
        }else if(selectedSemesterCode.equals("Antara")){
            selectedSemesterCode = "A";
        }else if(selectedSemesterCode.equals("Remedial Genap")){
            selectedSemesterCode = "R";
        }else if(selectedSemesterCode.equals("Remedial Gasal")){
            selectedSemesterCode = "L";
        }else if(selectedSemesterCode.equals("Pendek Genap")){
            selectedSemesterCode = "P";
        }else if(selectedSemesterCode.equals("Pendek Gasal")){
            selectedSemesterCode = "F";
        }else if(selectedSemesterCode.equals("Ujian khusus")){
            selectedSemesterCode = "X";
        }
    }



    /*Digunakan untuk mengecek token*/
    private class cektoken extends AsyncTask<Void, Void, Void> {

        JSONObject json;
        private ProgressDialog dp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The progress shown here is hidden again first thing in onPostExecute, before any
            // branch runs.
            customProgress.showProgress(PilihSmtKPRS.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);


                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }


                final PilihSmtKPRS.Param xparam = new PilihSmtKPRS.Param();
                // Token and student number are read again from preferences here instead of being
                // taken from the activity fields.
                xparam.xtoken = prefs.getString(keyProvider.key(1002), "");
                xparam.xnim = prefs.getString(keyProvider.key(1001), "");
                xparam.xuser_key= imei1;
                xparam.xuser_type = keyProvider.key(88);
                Gson gson = new Gson();
                // This local String shadows the task's json field, which is why the reply is
                // stored through this.json.
                String json = gson.toJson(xparam);
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(json)));

                JsonParser jsonParser = new JsonParser();
                this.json = jsonParser.GetJSONObjectEncrypted(keyProvider.url(88), params);


            } catch (Exception e) {
            }

            // If anything above threw, the exception is dropped and this.json stays null, which
            // onPostExecute handles through its catch branch.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PilihSmtKPRS.this);

            customProgress.hideProgress();

            try {

                str_code = json.getString(keyProvider.key(44));

                // On the success code SpinnerContent runs its own request here, on the UI thread,
                // before the listeners are attached.
                if(str_code.equals(keyProvider.key(999))){
                    /*Token Masih Aktif*/

                    SpinnerContent( );
                    SpinListener();

                }else if (str_code.equals(keyProvider.key(888)) ||
                        str_code.equals(keyProvider.key(777)) ||
                        str_code.equals(keyProvider.key(666)))
                {
                    /*Force Logout*/
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                // Clears the stored student number and token by writing empty
                                // strings, then opens the login page and ends this activity.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(keyProvider.key(1001), "");
                                    editor.putString(keyProvider.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(PilihSmtKPRS.this, HalamanLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }else{
                    // For any other code the dialog only dismisses, and the activity stays open
                    // with empty spinners.
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }


            } catch (Exception e) {
                // Reached when the reply is null, lacks the code key, or a branch above throws;
                // like the logout codes, closing it clears the stored student number and token and
                // returns to login.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(keyProvider.key(1001), "");
                                editor.putString(keyProvider.key(1002), "");
                                editor.apply();

                                Intent intent = new Intent(PilihSmtKPRS.this, HalamanLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                // builder.show() creates and shows the dialog, so its message TextView exists and
                // can be centred; the later show() call acts on the dialog that is already
                // showing.
                AlertDialog dialog = builder.show();
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);

                dialog.show();
            }


        }
    }


    /**
     * Request body serialized by Gson, where each field name becomes a JSON key, so renaming a
     * field changes what the server receives.
     */
    public class Param {
        String kdmatkul[];
        String kelompok[];
        String token;
        String xnim;
        String xsmt;
        String xtahunajar;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }

}
