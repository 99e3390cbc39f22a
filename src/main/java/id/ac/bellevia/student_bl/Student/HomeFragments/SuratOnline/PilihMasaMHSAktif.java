/*
 * Lets a logged-in student pick a semester and an academic year, then fetches and shows a letter
 * stating they are an active student. onCreate reads the stored credentials and starts cektoken.
 * When that response carries the keyProvider.key(999) code, SpinnerContent loads the year and
 * semester lists, setSpinner fills the two spinners, and SpinListener records the choices.
 * Pressing pilih runs LoadData, which starts async_aktif; its onPostExecute fills the letter's
 * TextViews. The tasks share the fields prefs, imei1, json2, semester and year, and other codes
 * show a message or send the user back to HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PilihMasaMHSAktif extends AppCompatActivity {
    LinearLayout pilih_masa;
    LinearLayout masiwa_aktif;
    private GenerateMessage pesan;
    /**
     * Holds the most recent letter request; each press of pilih replaces it with a new task.
     */
    private async_aktif mAktif;
    private appKey keyProvider;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor,unusedEditor;
    /**
     * semester holds a spinner label, becomes a one-letter code through SmesConv, and turns back
     * into a label through Smeskebolak; year keeps the year text exactly as the spinner shows it,
     * slashes included.
     */
    private String str_code,semester,year,
            user_type,Str_nim,Str_token,smes_ser,imei1,svt_smt,svt_th,Str_uas;
    CustomProgress customProgress;
    private RecyclerView recyclerView;
    /**
     * json2 is shared: SpinnerContent stores the list response in it, and async_aktif clears it
     * and then reuses it for the letter response.
     */
    private JSONObject json,unusedJson,json2,unusedJson2,unusedJson3;
    int count,index;
    CustomSpinner customSpinnerAdapter;
    private  String angkets;
    private Boolean first_loading;
    private Spinner spinner1,spinner2;
    Button pilih,balek;
    /**
     * Tthn and Ssmes stay null unless the list response carries the key(999) code.
     */
    private JSONArray nilai,Tthn,Ssmes;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView no_data;
    /**
     * setSpinner appends to these lists and never clears them.
     */
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_masa_mhsaktif);
        keyProvider = new appKey();
        // The preferences file is named by keyProvider.key(1000); the background tasks read the
        // same prefs object later.
        prefs = this.getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0);
        pesan = new GenerateMessage();
        customProgress = CustomProgress.getInstance();
        first_loading = true;

        pilih_masa = (LinearLayout) findViewById(R.id.pilih_masa);
        masiwa_aktif = (LinearLayout) findViewById(R.id.surat_aktif);

        // The letter panel stays hidden until LoadData swaps it in for the picker.
        masiwa_aktif.setVisibility(View.GONE);

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        balek = findViewById(R.id.back);
        pilih = findViewById(R.id.pilih);
        balek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PilihMasaMHSAktif.this.finish();
            }
        });
        // The tasks read token and nim from prefs again rather than from these fields; smes_ser is
        // used only to preselect a semester.
        Str_nim = prefs.getString(keyProvider.key(1001), "");
        Str_token = prefs.getString(keyProvider.key(1002), "");
        smes_ser = prefs.getString(keyProvider.key(1961), "");
        svt_smt = prefs.getString(keyProvider.key(1959), "");
        svt_th = prefs.getString(keyProvider.key(1960), "");
        // Until cektoken finishes with the key(999) code, no spinner has items, year stays null,
        // and a press of pilih does nothing.
        new cektoken().execute();

        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });
    }

    /**
     * Runs on the main thread, called from cektoken.onPostExecute, so the request below blocks the
     * UI until it returns. The permitAll thread policy keeps StrictMode from rejecting network use
     * on this thread.
     */
    public void SpinnerContent() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            prefs = this.getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0);
            // Above API 28 the user key is read from prefs under key(3). Otherwise it comes from
            // Utilities.imei, falling back to Utilities.public_ip when that is blank.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = prefs.getString(keyProvider.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            PilihMasaMHSAktif.Param param = new PilihMasaMHSAktif.Param();
            param.xtoken = Str_token;
            param.xnim = Str_nim;
            param.xuser_key = imei1;
            param.xuser_type = keyProvider.key(88);
            Gson gson = new Gson();
            // Gson names the JSON keys after the Param fields and leaves out null fields by
            // default, so only the four fields set here are sent.
            String json1 = gson.toJson(param);
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The whole JSON is encoded and sent as a single form field named key(2003).
            nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), this.keyProvider.encode(json1)));
            JsonParser jsonParser = new JsonParser();
            this.json = jsonParser.GetJSONObjectEncrypted(keyProvider.url(24), nameValuePairs);
            AlertDialog.Builder builderPer = new AlertDialog.Builder(this);
            String codePer = json.getString(keyProvider.key(44));
            // Only this code reads the year and semester arrays; any other code shows the matching
            // message.
            if (codePer.equals(this.keyProvider.key(999))) {
                json2 = json.getJSONObject(keyProvider.key(2004));
                Tthn = json2.getJSONArray(keyProvider.key(5018));
                Ssmes = json2.getJSONArray(keyProvider.key(5017));
            } else {
                // Closing this dialog finishes the activity, because there is nothing to choose
                // from.
                builderPer.setTitle("Informasi").setMessage(pesan.getMessage(codePer)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).show();
            }
        } catch(Exception ex) {
            Log.e("ERR_Catch", ex.getMessage(), ex);
        }
        // Runs even after a failed request or an exception; with Tthn still null, setSpinner's
        // loop throws and is caught there, leaving both spinners without adapters.
        setSpinner();
    }

    /**
     * resourceDefinitions must run first, because spinner1 and spinner2 are only assigned there,
     * and SpinListener uses them afterwards.
     */
    private void setSpinner() {
        resourceDefinitions();
        JSONObject jsonobject = null;
        int indek = 0;
        try {
            // Uses the index field as its counter; both loops reset it to 0.
            for (index=0;index<Tthn.length();index++) {
                jsonobject = Tthn.getJSONObject(index);
                listthn.add(jsonobject.getString(keyProvider.key(8001)));
            }
            // Sorting is by descending string order, so for labels of equal length the largest
            // comes first in the year spinner.
            Collections.sort(listthn,Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);

            // remember the position of the stored semester so it can be preselected
            for (index=0;index<Ssmes.length();index++) {
                jsonobject = Ssmes.getJSONObject(index);
                listsmt.add(jsonobject.getString(keyProvider.key(8001)));
                if(smes_ser.equals(jsonobject.getString(keyProvider.key(8001)))){
                    indek = index;
                }
            }
            Collections.sort(listsmt,Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);

            // A list of one entry is already at position 0, so no selection call is needed.
            if(Ssmes.length()>1){
                // indek is a position in the unsorted Ssmes, so the label is looked up and found
                // again in the sorted listsmt. Example: Ssmes holds Gasal, Genap, Antara and
                // smes_ser is Genap, so indek is 1; sorted descending this gives Genap, Gasal,
                // Antara, and position 0 is selected. With no match, indek stays 0 and the first
                // unsorted entry is selected.
                spinner1.setSelection(listsmt.indexOf(Ssmes.getJSONObject(indek).getString(keyProvider.key(8001))));
            }
        } catch (Exception ex) {
            Log.e("ERR_Catch", ex.getMessage(), ex);
        }

    }

    private void resourceDefinitions() {
        spinner1 = (Spinner) findViewById(R.id.spin_smt);
        spinner2 = (Spinner) findViewById(R.id.spin_tahun);
    }

    /**
     * Both listeners only write fields; nothing is sent until pilih is pressed.
     */
    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The label is converted in place, so semester then holds the code, not the text
                // shown in the spinner.
                semester = spinner1.getItemAtPosition(i).toString();
                SmesConv();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                year = spinner2.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }
    // semester label -> one-letter code sent to the server
    public void SmesConv(){
        // Labels not listed here leave semester unchanged, so they are sent as they are. Example:
        // Genap becomes E.
        if(semester.equals("Gasal")){ semester = "O"; }
        else if(semester.equals("Genap")){ semester = "E"; }
        else if(semester.equals("Antara")){ semester = "A"; }
        else if(semester.equals("Remedial Genap")){ semester = "R"; }
        else if(semester.equals("Remedial Gasal")){ semester = "L"; }
        else if(semester.equals("Pendek Genap")){ semester = "P"; }
        else if(semester.equals("Pendek Gasal")){ semester = "F"; }
        else if(semester.equals("Ujian khusus")){ semester = "X"; }
    }
    // one-letter code -> semester label for display
    public void Smeskebolak(){
        // Applied to the field after a letter arrives, so the statement text shows the label
        // again; codes not listed are left as they are.
        if(semester.equals("O")){ semester = "Gasal"; }
        else if(semester.equals("E")){ semester = "Genap"; }
        else if(semester.equals("A")){ semester = "Antara"; }
        else if(semester.equals("R")){ semester = "Remedial Genap"; }
        else if(semester.equals("L")){ semester = "Remedial Gasal"; }
        else if(semester.equals("P")){ semester = "Pendek Genap"; }
        else if(semester.equals("F")){ semester = "Pendek Gasal"; }
        else if(semester.equals("X")){ semester = "Ujian khusus"; }
    }

    private void LoadData() {
            // Only year is checked; semester is passed as it is, even if it is null.
            if (year == null) {
                return;
            }
            // The task is given the values current at this moment, so later spinner changes do not
            // alter the request in flight.
            mAktif = new async_aktif(semester, year);
            mAktif.execute();

            // The panels swap before any response arrives; only the error dialog in async_aktif
            // swaps them back.
            pilih_masa.setVisibility(View.GONE);
            masiwa_aktif.setVisibility(View.VISIBLE);
    }

    private class async_aktif extends AsyncTask<Void,Void,Void> {
        /**
         * key(88) is the same user type value that cektoken and SpinnerContent send.
         */
        private int auth = 88;
        String Str_smt, Str_thn,thn_ben;
        private async_aktif(String Str_smt, String Str_thn) {
            this.Str_smt = Str_smt;
            this.Str_thn = Str_thn;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Slashes are removed before sending, so a year label "A/B" goes out as "AB".
            thn_ben = Str_thn.replaceAll("\\/","");
            // Cleared so that a failed request leaves json2 null instead of keeping the previous
            // response.
            json2 = null;
            customProgress.showProgress(PilihMasaMHSAktif.this, "", false);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                int islogin = auth;
                String user_key = keyProvider.key(islogin);

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                PilihMasaMHSAktif.Param param = new PilihMasaMHSAktif.Param();
                // Token and nim are reread from prefs here, not taken from Str_token and Str_nim.
                param.xtoken = prefs.getString(keyProvider.key(1002), "");
                param.xnim = prefs.getString(keyProvider.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = user_key;
                param.xsmt = Str_smt;
                param.xtahun_ajar = thn_ben;
                Gson gson = new Gson();
                String json1 = gson.toJson(param);
                List<BasicNameValuePair> nameValuePairs=new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(json1)));
                JsonParser jsonParser = new JsonParser();
                // On any exception json2 stays null, and the stack trace is logged under
                // ERR_MHS_AK.
                json2 = jsonParser.GetJSONObjectEncrypted(keyProvider.url(41), nameValuePairs);
            } catch(Exception ex){
                Log.e("ERR_MHS_AK",ex.getMessage(), ex);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PilihMasaMHSAktif.this);
            // The progress is hidden first, so it closes whether parsing below succeeds or not.
            customProgress.hideProgress();
            try {
                // A null json2 throws here and only prints the trace; the views keep the state
                // LoadData left.
                String code = json2.getString(keyProvider.key(44));
                if (code.equals(keyProvider.key(999))) {
                    JSONObject result = json2.getJSONObject(keyProvider.key(2004));
                    JSONObject nomor_surat = result.getJSONObject("nomor_surat");
                    JSONObject biodata_mhs = result.getJSONObject("biodata_mhs");
                    JSONObject pejabat = result.getJSONObject("pejabatan");
                    // Converts the shared semester field back to its label for the statement built
                    // below.
                    Smeskebolak();

                    ((TextView) findViewById(R.id.nomor_surat)).setText(nomor_surat.getString("nomor"));
                    ((TextView) findViewById(R.id.nama_penjabat)).setText(pejabat.getString("nama"));
                    ((TextView) findViewById(R.id.pangkat_gol)).setText(pejabat.getString("pangkat_golongan"));
                    ((TextView) findViewById(R.id.jabatskuy)).setText(pejabat.getString("jabatan"));
                    ((TextView) findViewById(R.id.nama_mhs)).setText(biodata_mhs.getString("nama_lengkap"));
                    ((TextView) findViewById(R.id.nim_mhs)).setText(biodata_mhs.getString("nim"));
                    ((TextView) findViewById(R.id.progst)).setText(biodata_mhs.getString("program_studi"));
                    ((TextView) findViewById(R.id.alamskuy)).setText(biodata_mhs.getString("alamat"));
                    // org.json's getString turns a JSON null into the text "null", so in that case
                    // the layout's own phone text is kept.
                    if(!biodata_mhs.getString("no_hp").equals("null")) {
                        ((TextView) findViewById(R.id.moshimoshi)).setText(biodata_mhs.getString("no_hp"));
                    }
                    ((TextView) findViewById(R.id.jenjangs)).setText(biodata_mhs.getString("jenjang"));
                    ((TextView) findViewById(R.id.pernyataan)).setText("adalah benar tercatat sebagai mahasiswa Program Studi "+ biodata_mhs.getString("program_studi") +", "+ biodata_mhs.getString("fakultas") +", Institut Contoh yang terdaftar pada Semester " +
                            ""+semester +" Tahun Ajaran "+year);
                } else {
                    // For any other code, closing the dialog brings back the picker so the user
                    // can choose again.
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            pilih_masa.setVisibility(View.VISIBLE);
                            masiwa_aktif.setVisibility(View.GONE);
                        }
                    }).show();
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the session before any list is loaded; the result decides whether the spinners are
     * filled, a message is shown, or the stored login is cleared.
     */
    private class cektoken extends AsyncTask<Void,Void,Void> {
        /**
         * This task's own json, separate from the activity's json field.
         */
        JSONObject json;
        private ProgressDialog dp;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(PilihMasaMHSAktif.this, "", false);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                PilihMasaMHSAktif.Param param = new PilihMasaMHSAktif.Param();
                param.xtoken = prefs.getString(keyProvider.key(1002), "");
                param.xnim = prefs.getString(keyProvider.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = keyProvider.key(88);
                Gson gson = new Gson();
                String json1 = gson.toJson(param);
                List<BasicNameValuePair> nameValuePairs=new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(json1)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(keyProvider.url(88), nameValuePairs);
            } catch(Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PilihMasaMHSAktif.this);
            customProgress.hideProgress();
            try
            {
                // A null json throws here, leading to the ER0043 dialog, which also logs the user
                // out.
                str_code = json.getString(keyProvider.key(44));
                if (str_code.equals(keyProvider.key(999)))
                {
                    // SpinnerContent must run before SpinListener, because setSpinner assigns
                    // spinner1 and spinner2, which the listeners are set on.
                    SpinnerContent();
                    SpinListener();

                } else if (str_code.equals(keyProvider.key(888)) || str_code.equals(keyProvider.key(777)) || str_code.equals(keyProvider.key(666))) {
                    // session no longer valid: clear the stored credentials and go back to login
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Overwrites nim and token with empty strings, so anything that reads
                            // them later gets empty values until the user logs in again.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(keyProvider.key(1001), "");
                            editor.putString(keyProvider.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(PilihMasaMHSAktif.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                } else {
                    // Other codes only show their message; the activity stays open with empty
                    // spinners.
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(str_code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e)
            {
                // Any failure to read the check response is handled like an expired session:
                // credentials are cleared and the login screen opens.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(keyProvider.key(1001), "");
                        editor.putString(keyProvider.key(1002), "");
                        editor.apply();
                        startActivity(new Intent(PilihMasaMHSAktif.this, HalamanLogin.class));
                        finish();
                    }
                });
                // The message TextView is looked up only after show(), since the dialog's views
                // are created when it is first shown; the text is then centred.
                AlertDialog alert11 = builder.show();
                TextView messageText = alert11.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alert11.show();
            }
        }
    }

    /**
     * Request body for Gson; each field name becomes a JSON key, and fields left null are left out
     * of the output.
     */
    public class Param {
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xsmt;
        String xtahun_ajar;
        String token;
    }

}
