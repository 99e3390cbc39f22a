/*
 * Shows a student's grades for one chosen semester period, but only after the stored session has
 * been confirmed with the server. onCreate reads the student number, token and account kind from
 * private preferences and starts cektoken. Only when cektoken's reply code matches the success key
 * do SpinnerContent load the period list and SpinListener attach, so no grade request can run
 * before the session check passes. Each spinner selection starts async_jadu_server, whose reply
 * fills nilsemlist, the list shown through NilSemAdapter in the RecyclerView. Every request sends
 * a Gson-serialized Param, passed through appKeys.encode, as one form value.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.NilSemAdapter;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Model.MNilSem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NilPeriodeSem extends AppCompatActivity {
    String str_code;
    String Str_nim;
    String Str_token;
    private Boolean angket;
    String imei1;
    String user_type;
    String sjen;
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    private appKey appKeys;

    private Spinner spinner1;
    String periode;
    String lok;
    /**
     * nilaiObject and nilai hold the grade rows from the latest successful grade reply.
     * prepareMatkulData walks nilai on the main thread.
     */
    JSONObject nilaiObject;
    JSONArray nilai;
    String Str_uas;
    String thn_ben;
    String smesskrg,presentase,ttl_byr,dr_byr;
    private RecyclerView recyclerView;
    /**
     * json is shared: SpinnerContent stores the period-list reply here, and async_jadu_server
     * later overwrites it with the grade reply. json3 is that reply's data object.
     */
    JSONObject json;
    JSONObject json3;
    JSONArray Ssmes;
    JSONObject extraJson;
    private GenerateMessage pesan;
    /**
     * Backs every NilSemAdapter created in getMatkul. The spinner listener clears it and
     * prepareMatkulData appends to it.
     */
    private List<MNilSem> nilsemlist = new ArrayList<>();
    private ImageView no_data;
    String per;
    CustomSpinner customSpinnerAdapter;
    private ArrayList<String> listperiode = new ArrayList<String>();
    JSONArray json2;
    JSONObject periodeObject;
    private SharedPreferences.Editor editor;
    private NilSemAdapter mAdapter;
    JSONObject currentNilai;
    /**
     * Loop counter shared by onPostExecute and prepareMatkulData. Both run one after the other on
     * the main thread, so the reuse does not interleave.
     */
    int index;
    private async_jadu_server mJad;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Nilai Semester");
        setContentView(R.layout.activity_nilai_karyawan);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        appKeys = new appKey();
        sp = this.getApplicationContext().getSharedPreferences(appKeys.key(1000), MODE_PRIVATE);

        pesan = new GenerateMessage();
        no_data = findViewById(R.id.no_no);

        // Chooses which period endpoint SpinnerContent calls. If it matches neither key(15) nor
        // key(16), json2 stays null, setSpinner logs the failure and the spinner gets no adapter.
        sjen = sp.getString(appKeys.key(1956), "");


        // setStatusBarColor only shows once the system-bar-background flag is set and translucent
        // status is cleared, so all three calls go together.
        if (android.os.Build.VERSION.SDK_INT > 21) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Str_nim = sp.getString(appKeys.key(1001), "");
        Str_token = sp.getString(appKeys.key(1002), "");
        lok = sp.getString(appKeys.key(1971), "");
        // The session check runs first, and everything else on this screen starts from its
        // onPostExecute.
        new cektoken().execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: the shimmer restarts whenever the screen returns and stops when it
        // leaves. A previously shown no-data image is hidden until the next reply decides again.
        no_data.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();

    }
    @Override
    protected void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
    /**
     * Gson uses these field names as JSON keys and by default leaves out null fields. So
     * xtahun_ajar and token, never set here, are absent from every payload, and xperiode appears
     * only in the grade request.
     */
    public class Param {

        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xtahun_ajar;
        String xperiode;
        String token;


    }
    /**
     * Called from cektoken.onPostExecute, so it runs on the main thread. The permitAll policy
     * lifts the main-thread network ban so the blocking request can run there. The two branches
     * differ only in the endpoint, url(29) or url(27). The loop leaves periode holding just the
     * last entry's value.
     */
    public void SpinnerContent() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = this.getApplicationContext().getSharedPreferences(appKeys.key(1000), MODE_PRIVATE);
            if (sjen.equals(appKeys.key(15))) {

                // Device key: above SDK 28 the value stored under key(3) is used. On older
                // versions the IMEI from Utilities is used, and a blank result falls back to the
                // public IP.
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }
                // The period-list request carries token, student number, device key and account
                // kind, but no period.
                NilPeriodeSem.Param par = new NilPeriodeSem.Param();
                par.xtoken    = Str_token;
                par.xnim      = Str_nim;
                par.xuser_key = imei1;
                par.xuser_type = appKeys.key(88);
                String json_ = new Gson().toJson(par);

                List<NameValuePair> param = new ArrayList<>();
                // The whole JSON text is encoded and sent under the single form name key(2003).
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json_)));

                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeys.url(29), param);
                // Kept in a field rather than a local because setSpinner reads the same array
                // again to fill the spinner.
                json2 = json.getJSONArray(appKeys.key(2004));
                for (int i = 0; i < json2.length(); i++) {
                    periodeObject = json2.getJSONObject(i);
                    periode = periodeObject.getString(appKeys.key(5025));

                }
            }
            if (sjen.equals(appKeys.key(16))) {

                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }


                NilPeriodeSem.Param par = new NilPeriodeSem.Param();
                par.xtoken    = Str_token;
                par.xnim      = Str_nim;
                par.xuser_key = imei1;
                par.xuser_type = appKeys.key(88);
                String json_ = new Gson().toJson(par);

                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json_)));

                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeys.url(27), param);

                json2 = json.getJSONArray(appKeys.key(2004));
                for (int i = 0; i < json2.length(); i++) {
                    periodeObject = json2.getJSONObject(i);
                    periode = periodeObject.getString(appKeys.key(5025));

                }
            }

        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }
        // Outside the try, so it runs even when the request failed. setSpinner's own catch then
        // absorbs a null json2.
        setSpinner();


    }
    /**
     * Copies each period string from json2 into listperiode and sorts it descending by string
     * comparison, so for example "2" comes before "10". listperiode is only appended to, so this
     * expects one call per activity instance.
     */
    private void setSpinner() {
        resourceDefinitions();

        try {
            for (int i = 0; i < json2.length(); i++) {
                JSONObject thn = json2.getJSONObject(i);
                listperiode.add(thn.getString(appKeys.key(5025)));
            }
            Collections.sort(listperiode, Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listperiode);
            spinner1.setAdapter(customSpinnerAdapter);
        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }
    }

    /**
     * spinner1 is set only here. SpinListener depends on it, which is why cektoken calls
     * SpinnerContent before SpinListener.
     */
    private void resourceDefinitions() {
        spinner1 = (Spinner) findViewById(R.id.spin_periode);
    }

    /**
     * Needs spinner1, assigned earlier by setSpinner. A Spinner also reports its initial selection
     * once its adapter is laid out, so the first period after the descending sort loads without a
     * tap.
     */
    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected period is handed to the task's constructor, so a later selection
                // cannot change what an already running request asks for.
                per = spinner1.getItemAtPosition(position).toString();

                // The clear runs after execute() but still before any new rows arrive, because
                // rows are only added in onPostExecute, which is queued later on this same main
                // thread. An earlier selection's task is cancelled, or its rows would join these.
                if (mJad != null) mJad.cancel(true);
                mJad = new async_jadu_server(per);
                mJad.execute();
                nilsemlist.clear();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen just as the back button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

//json request

    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Same device-key choice as in SpinnerContent.
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }
                NilPeriodeSem.Param par = new NilPeriodeSem.Param();
                // Token and student number are read straight from preferences here, not from the
                // activity fields loaded in onCreate.
                par.xtoken    = sp.getString(appKeys.key(1002), "");
                par.xnim      = sp.getString(appKeys.key(1001), "");
                par.xuser_key = imei1;
                par.xuser_type = appKeys.key(88);

                String json_ = new Gson().toJson(par);

                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json_)));

                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeys.url(88), param);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void success) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NilPeriodeSem.this);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            try {

                // The reply code sits under key(44), and key(999) is the success value.
                // SpinnerContent must come before SpinListener because only it assigns spinner1.
                str_code = json.getString(appKeys.key(44));
                if (str_code.equals(appKeys.key(999))) {
                    SpinnerContent();
                    SpinListener();
                } else if (str_code.equals(appKeys.key(888)) ||
                        str_code.equals(appKeys.key(777)) ||
                        str_code.equals(appKeys.key(666))) {

                    // Codes 888, 777 and 666 are treated as an ended session. Closing the dialog
                    // blanks the stored student number and token, opens HalamanLogin and finishes
                    // this screen.
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    editor = sp.edit();
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(NilPeriodeSem.this, HalamanLogin.class);

                                    startActivity(intent);
                                    finish();
                                }
                            }).show();

                } else {
                    // Any other code shows the text GenerateMessage maps to it. The screen stays
                    // open, with no periods loaded and no listener.
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

            } catch (Exception e) {
                // Reached on any exception, including a null reply. Unlike the code branches, this
                // dialog also sends the user back to login.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:" + "ER0043" + ")")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                editor = sp.edit();
                                editor.putString(appKeys.key(1001), "");
                                editor.putString(appKeys.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(NilPeriodeSem.this, HalamanLogin.class));
                                finish();
                            }
                        });

                final AlertDialog alert = builder.show();
                // The dialog's message view exists only after show(), so centering has to come
                // after builder.show().
                final TextView messageView = alert.findViewById(android.R.id.message);
                messageView.setGravity(Gravity.CENTER);
                alert.show();
            }

        }

    }

    /**
     * One instance per selected period. It reads credentials on the main thread in onPreExecute,
     * makes the request on a background thread, and builds the list or a dialog in onPostExecute.
     */
    private class async_jadu_server extends AsyncTask<Void, Void, Void> {
        private int auth = 88;

        String Str_periode, Str_token, Str_nim;
        ProgressDialog dp;
        private JSONArray jadwal;

        private async_jadu_server(String periode) {
            this.Str_periode = periode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task's own Str_nim and Str_token fields hide the activity fields of the same
            // names. They are refreshed from preferences at the start of each run.
            sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), MODE_PRIVATE);
            Str_nim = sp.getString(appKeys.key(1001), "");
            Str_token = sp.getString(appKeys.key(1002), "");
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();


        }

        /**
         * Builds a fresh adapter over the same nilsemlist for every successful reply, then fills
         * the list. The listener has already cleared it at selection time.
         */
        private void getMatkul() {
            recyclerView = findViewById(R.id.rv_hadirgan);
            mAdapter = new NilSemAdapter(nilsemlist);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            prepareMatkulData();

        }

        /**
         * Builds one MNilSem per row of nilai. A row missing any key throws and ends the loop:
         * with five rows and the third lacking key(5000), two rows are shown. notifyDataSetChanged
         * still runs after the catch.
         */
        private void prepareMatkulData() {

            try {
                for (index = 0; index < nilai.length(); index++) {
                    currentNilai = nilai.getJSONObject(index);
                    // When the survey flag key(2016) is true, the UAS cell shows the real value
                    // from key(7003). When it is false, the cell gets the fixed three-line note
                    // instead.
                    angket = currentNilai.getBoolean(appKeys.key(2016));
                    if (angket){
                        Str_uas = currentNilai.getString(appKeys.key(7003));
                    }
                    if (!angket){
                        Str_uas="Belum\nIsi\nAngket";
                    }
                    // This local str_code hides the activity field that holds cektoken's reply
                    // code.
                    String    str_code         = currentNilai.getString(appKeys.key(5007));
                        String  str_matakuliah   = currentNilai.getString(appKeys.key(5000));
                        String  nilUTS           = currentNilai.getString(appKeys.key(7000));
                        String  nilQuiz          = currentNilai.getString(appKeys.key(7001));
                        String  nilTugas         = currentNilai.getString(appKeys.key(7002));
                        String  nilBobot         = currentNilai.getString(appKeys.key(5001));
                        String  nilGrade         = currentNilai.getString(appKeys.key(5006));
                        // Arguments are positional: code, course, UTS, quiz, tugas, UAS text,
                        // bobot, grade. Their order has to match MNilSem's constructor.
                        MNilSem mNilSem = new MNilSem(str_code,str_matakuliah, nilUTS, nilQuiz,nilTugas,Str_uas, nilBobot,nilGrade);
                        nilsemlist.add(mNilSem);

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
                // This permitAll applies only to the background thread this task runs on.
                sp = NilPeriodeSem.this.getApplicationContext().getSharedPreferences(appKeys.key(1000), MODE_PRIVATE);
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                user_type = appKeys.key(88);

                NilPeriodeSem.Param par = new NilPeriodeSem.Param();
                par.xtoken      = Str_token;
                par.xnim        = Str_nim;
                par.xuser_key   = imei1;
                par.xuser_type  = user_type;
                // Only this request sets xperiode, so only the grade payload carries the chosen
                // period.
                par.xperiode    = Str_periode;

                String json_ = new Gson().toJson(par);

                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json_)));

                JsonParser jParser = new JsonParser();
                // Writes the activity-level json, replacing the period-list reply SpinnerContent
                // stored there. The data object under key(2004) goes to json3.
                json = jParser.GetJSONObjectEncrypted(appKeys.url(13), param);

                json3 = json.getJSONObject(appKeys.key(2004));

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            RecyclerView rv = (RecyclerView) findViewById(R.id.rv_hadirgan);
            AlertDialog.Builder builder = new AlertDialog.Builder(NilPeriodeSem.this);

            try {
                // A null reply shows the no-data image and hides the list.
                if (json == null) {
                    no_data.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);

                } else {
                    no_data.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    // The code is read with the literal name "code" here, not through key(44) as
                    // in cektoken. A status matching none of the branches shows nothing, and the
                    // list stays as the listener cleared it.
                    String status = json.getString("code");
                    if (status.equals(appKeys.key(999))) {
                         nilai = json3.getJSONArray(appKeys.key(2017));
                        // Reads each row's survey flag, but prepareMatkulData reads it again per
                        // row, so the value left in angket here is only the last row's.
                        for (index = 0; index < nilai.length(); index++) {
                            nilaiObject = nilai.getJSONObject(index);
                            angket = nilaiObject.getBoolean(appKeys.key(2016));


                        }


                        Log.e("ERR_1", "masuk");
                        getMatkul();

                    } else if (status.equals("MHS0023")) {
                        // A "MHS0023" reply carries payment details in json3 instead of grades.
                        // The dialog builds its text from these four strings, and the list stays
                        // empty.
                        smesskrg = json3.getString("smtskrg");
                        presentase = json3.getString("presentasebyr");
                        ttl_byr    = json3.getString("totalbayar");
                        dr_byr     = json3.getString("drbayar");

                        new AlertDialog.Builder(NilPeriodeSem.this)
                                .setTitle("Informasi")
                                .setMessage("Maaf Anda tidak bisa mellihat nilai karena jumlah pembayaran Anda kurang dari syarat minimal pembayaran" +
                                "\nSaat ini Anda semester "+smesskrg+" dan total pembayaran anda "+ttl_byr+" dari "+dr_byr+" sehingga presentase pembayaran Anda sebesar "+presentase)
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    } else if (status.equals(appKeys.key(888)) ||
                            status.equals(appKeys.key(777)) ||
                            status.equals(appKeys.key(666))) {

                        // Same session-ended handling as in cektoken: credentials are blanked and
                        // the login screen opens.
                        builder.setTitle("Informasi").setMessage("Silakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();

                                        editor = sp.edit();
                                        editor.putString(appKeys.key(1001), "");
                                        editor.putString(appKeys.key(1002), "");
                                        editor.apply();
                                        Intent intent = new Intent(NilPeriodeSem.this, HalamanLogin.class);

                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();

                    } else if (status.equals(appKeys.key(555))) {

                        // For key(555), closing the dialog finishes the whole screen instead of
                        // only dismissing it.
                        Log.e("ERR_1", "not");
                        builder.setTitle("Informasi").setMessage("Tidak ada informasi yang ditampilkan")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();

                    }
                }

            } catch (JSONException e) {
                // Only JSONException is caught here. Other exceptions thrown in onPostExecute are
                // not handled by this block.
                e.printStackTrace();
            }


        }
    }
}
