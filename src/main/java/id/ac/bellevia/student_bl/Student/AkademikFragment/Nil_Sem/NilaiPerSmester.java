/*
 * Shows a list of course score rows for one term and academic year, picked through two spinners.
 * onCreate reads the stored credentials and starts cektoken, which posts them to the server. Only
 * when the reply carries the code matching appKeys.key(999) does it call SpinnerContent, which
 * fetches the term and year lists and fills the spinners, and then SpinListener. Each selection
 * runs LoadData, which starts an async_jadu_server task that posts the chosen term code and year
 * and turns the returned rows into MNilSem items for a NilSemAdapter. Every request serialises a
 * Param with Gson and sends it encoded under one form field; the activity-wide json, json2 and
 * nilai fields carry each reply from the background step to the UI step.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class NilaiPerSmester extends AppCompatActivity {
    private appKey appKeys;
    /**
     * Set by the loops in SpinnerContent and doInBackground; each ends holding the last element of
     * its array.
     */
    JSONObject currentSemesterItem,currentNilaiItem;
    private Spinner spinner1, spinner2;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor spe;
    private JSONObject json2,json,currentNilai;
    /**
     * Tthn and Ssmes are the year and term arrays from the SpinnerContent reply; nilai is the row
     * array from the latest async_jadu_server reply and is read again in prepareMatkulData.
     */
    private JSONArray Ssmes, Tthn, nilai;
    CustomSpinner customSpinnerAdapter;
    /**
     * sm holds the term spinner label until SmesConv swaps it for a one-letter code; th holds the
     * year label as shown. smes_ser, svt_smt and svt_th come from preferences: smes_ser picks the
     * initial term, and svt_smt fills sm when the year spinner fires first.
     */
    private String Str_nim, Str_token, imei1,str_code,svt_smt,svt_th,sm,th,Str_uas,smes_ser;
    private GenerateMessage pesan;
    /**
     * first_loading stays true until the term spinner has loaded once, so the year spinner's first
     * callback does not start a second request.
     */
    private Boolean angket,first_loading;
    private String angkets;
    private ImageView no_data;
    /**
     * Loop counters kept as fields and reused across methods; nilaiIndex is shared by
     * doInBackground and the later prepareMatkulData.
     */
    int tthnIndex,nilaiIndex;

    private NilSemAdapter mAdapter;
    /**
     * Backs the adapter built in getMatkul; the adapter is given this list object, so clearing and
     * refilling it here changes what the RecyclerView shows.
     */
    private List<MNilSem> nilsemlist = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * The most recent grade task, kept so that LoadData can cancel it before starting another.
     */
    private async_jadu_server mJad;
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    private ShimmerFrameLayout mShimmerViewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Nilai Semester");
        setContentView(R.layout.activity_nilai_semester);
        appKeys = new appKey();
        // Every later read of the NIM, token and semester values goes through this preference
        // file, whose name comes from appKeys.
        sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
        pesan = new GenerateMessage();
        no_data = (ImageView) findViewById(R.id.no_no);
        no_data.setVisibility(View.GONE);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.rv_hadirgan);
        first_loading = true;
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, so both flags are set first.
        if (android.os.Build.VERSION.SDK_INT > 21)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Button bck = findViewById(R.id.back);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty string stands for a missing value, so the requests below send blanks instead of
        // failing on null.
        Str_nim = sp.getString(appKeys.key(1001), "");
        Str_token = sp.getString(appKeys.key(1002), "");
        // Compared in setSpinner with each term label to choose the term selected at start.
        smes_ser = sp.getString(appKeys.key(1961), "");
        svt_smt = sp.getString(appKeys.key(1959), "");
        svt_th = sp.getString(appKeys.key(1960), "");
        // The spinners get their data and listeners only after this check returns, in its
        // onPostExecute.
        new cektoken().execute();

    }
    /**
     * Runs on the main thread from cektoken.onPostExecute. It posts the credentials to
     * appKeys.url(24) and keeps the year and term arrays for setSpinner, which runs whether or not
     * the request succeeded.
     */
    public void SpinnerContent() {
        try {
            // permitAll lets the blocking network call below run on the main thread without
            // StrictMode stopping it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            // Above API 28 the device key is read from preferences; below that Utilities.imei is
            // used, and a blank result falls back to Utilities.public_ip.
            if (android.os.Build.VERSION.SDK_INT > 28){
                imei1 = sp.getString(appKeys.key(3), "");
            }else{
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            // Gson leaves out null fields, so this request carries only token, NIM, user key and
            // user type, with no xsmt or xtahun_ajar.
            String auth = appKeys.key(88);
            Param param = new Param();
            param.xtoken = Str_token;
            param.xnim = Str_nim;
            param.xuser_key = imei1;
            param.xuser_type = auth;
            Gson gsb2 = new Gson();
            String Json = gsb2.toJson(param);
            List<NameValuePair> params_2 = new ArrayList<>();
            // The whole JSON body is passed through appKeys.encode and sent as the value of a
            // single form field.
            params_2.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(Json)));
            json = new JsonParser().GetJSONObjectEncrypted(appKeys.url(24), params_2);
            AlertDialog.Builder builder = new AlertDialog.Builder(NilaiPerSmester.this);
            String code = json.getString(appKeys.key(44));
            // Only the code matching key(999) stores Tthn and Ssmes; any other code leaves them as
            // they were and shows the server's message for that code.
            if (code.equals(appKeys.key(999))) {
                json2 = json.getJSONObject(appKeys.key(2004));
                Tthn = json2.getJSONArray(appKeys.key(5018));
                for (tthnIndex = 0; tthnIndex < Tthn.length(); tthnIndex++) {
                     currentSemesterItem= Tthn.getJSONObject(tthnIndex);
                }
                Ssmes= json2.getJSONArray(appKeys.key(5017));
              for(tthnIndex=0;tthnIndex<Ssmes.length();tthnIndex++) {
                  currentSemesterItem = Ssmes.getJSONObject(tthnIndex);
              }
            } else {
                // Closing this dialog finishes the activity.
                builder.setTitle("Informasi")
                        .setMessage(pesan.getMessage(code))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }

        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }
        // Outside the try block, so the spinners are bound even after a failed request or an
        // exception.
        setSpinner();
    }
    /**
     * Both spinners take their labels from key(8001) of each element. Any exception, such as Tthn
     * or Ssmes being null, is discarded, which leaves the spinners with whatever adapters they
     * already had.
     */
    private void setSpinner() {
        resourceDefinitions();
        int tempselected = 0;
        try {
            for (tthnIndex = 0; tthnIndex < Tthn.length(); tthnIndex++) {
                JSONObject nilaityahun = Tthn.getJSONObject(tthnIndex);
                listthn.add(nilaityahun.getString(appKeys.key(8001)));
            }
            // Reverse natural string order puts the highest year label first, and the year spinner
            // starts on position 0.
            Collections.sort(listthn, Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(),
                    android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);
            for (tthnIndex = 0; tthnIndex < Ssmes.length(); tthnIndex++) {
                JSONObject nilaysmes = Ssmes.getJSONObject(tthnIndex);
                listsmt.add(nilaysmes.getString(appKeys.key(8001)));
                // If several terms match smes_ser, the last match wins; if none match,
                // tempselected stays 0.
                if (smes_ser.equals(nilaysmes.getString(appKeys.key(8001)))) {
                    tempselected = tthnIndex;
                }
            }
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(),
                    android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);
            // With a single term the spinner already sits at position 0, so no selection is set.
            if (Ssmes.length() > 1) {
                Log.e("ER tempselected2", tempselected + " ");
                spinner1.setSelection(tempselected);
            }

        } catch (Exception e){}

    }

    /**
     * Called again on each setSpinner; it only binds the two spinner views.
     */
    private void resourceDefinitions(){
        spinner1 = (Spinner) findViewById(R.id.spin_smt);
        spinner2 = (Spinner) findViewById(R.id.spin_tahun);

    }

  /**
   * Android reports the initial selection of each spinner once listeners are set, so attaching
   * these listeners is what starts the first load.
   */
  private void SpinListener(){
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is stored first and then replaced in place by SmesConv, so sm ends up
                // holding the code sent to the server.
                sm = spinner1.getItemAtPosition(i).toString();
                SmesConv();
                LoadData();
                 // Set after LoadData, so from now on a change of year also reloads.
                 first_loading=false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                th = spinner2.getItemAtPosition(i).toString();
                // When the year spinner fires before any term has been picked, the stored svt_smt
                // value is used as the term.
                if(sm==null){
                    sm=svt_smt;
                }
                // During the first pass the term spinner's callback does the single load, which
                // reads the th value set here.
                if(!first_loading) {
                    LoadData();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

  /**
   * AsyncTask runs only once, so each selection builds a new task. The list is cleared here, so a
   * term that is refused shows none of the previous term's rows, and again when a task fills it,
   * so two selections in quick succession still show only one term.
   */
  private void LoadData() {
        // An earlier selection's task would show its term and race this one on the shared fields.
        if (mJad != null) mJad.cancel(true);
        mJad = new async_jadu_server(sm, th);
        mJad.execute();
        nilsemlist.clear();
    }

   /**
    * Fetches the rows for one term and year. It shows a shimmer placeholder while running, then
    * either builds the list or shows the no-data image with the server's message.
    */
   private class async_jadu_server extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        private JSONArray jadwal;
        /**
         * A key index that is resolved through appKeys.key in doInBackground.
         */
        private int auth = 88;
        AlertDialog.Builder ab = new AlertDialog.Builder(NilaiPerSmester.this);
        String Str_smt, Str_thn,thn_ben,sem_ben;

        /**
         * The values are captured here, so a later change of sm or th does not change what this
         * task requests.
         */
        private async_jadu_server(String smt, String thn) {
            Str_smt = smt;
            Str_thn = thn;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            // thn_ben, the year with every slash removed, is what gets sent; for example a label
            // X/Y becomes XY.
            thn_ben = Str_thn.replaceAll("\\/", "");
            Str_smt =Str_smt;
            Str_nim = sp.getString(appKeys.key(1001), "");
            Str_token = sp.getString(appKeys.key(1002), "");
            // Str_thn is overwritten with the stored value after thn_ben has been built from the
            // selection, so the request still uses the selected year.
            Str_thn = sp.getString(appKeys.key(1960), "");
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            // Hides any no-data image from an earlier term before the placeholder animation plays.
            if(no_data.getVisibility()==View.VISIBLE){
                no_data.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);

        }

        /**
         * A new adapter and layout manager are built on every load, bound to the shared
         * nilsemlist, before the rows are filled.
         */
        private void getMatkul(){
            mAdapter = new NilSemAdapter(nilsemlist);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            prepareMatkulData();
        }

        /**
         * Runs on the UI thread after doInBackground has set nilai. Each element becomes one
         * MNilSem. An exception part way through stops the loop but keeps the rows already added,
         * and the adapter is still notified.
         */
        private void prepareMatkulData() {
            nilsemlist.clear();
            try{
             for(nilaiIndex=0; nilaiIndex<nilai.length(); nilaiIndex++) {

                  currentNilai = nilai.getJSONObject(nilaiIndex);
                  // key(2016) is a per-row boolean; when it is false, the key(7003) value is not
                  // shown.
                  angket = currentNilai.getBoolean(appKeys.key(2016));
                  if(angket){
                      Str_uas = currentNilai.getString(appKeys.key(7003));
                  }
                  if(!angket){
                      // Shown in place of that value as three lines of text when the flag is
                      // false.
                      Str_uas = "Belum\nIsi\nAngket";
                  }
                  String kode = currentNilai.getString(appKeys.key(5007));
                  String nama = currentNilai.getString(appKeys.key(5000));
                  String uts = currentNilai.getString(appKeys.key(7000));
                  String quz = currentNilai.getString(appKeys.key(7001));
                  String tugs = currentNilai.getString(appKeys.key(7002));
                  String huruf = currentNilai.getString(appKeys.key(5001));
                  String ujian = currentNilai.getString(appKeys.key(5006));

                 // Argument order matters to MNilSem: code, name, then key(7000), key(7001) and
                 // key(7002) values, the chosen Str_uas, then letter and exam.
                 MNilSem mNilSem = new MNilSem(kode,nama, uts, quz,tugs,Str_uas,huruf,ujian);
                 nilsemlist.add(mNilSem);
             }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Reached even after an exception, so the list shows whatever rows were parsed.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Writes the reply into the activity-wide json, json2 and nilai fields; onPostExecute
         * reads json to choose what to show.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                sp = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
                if (android.os.Build.VERSION.SDK_INT > 28){
                    imei1 = sp.getString(appKeys.key(3), "");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = Str_token;
                param.xnim = Str_nim;
                param.xuser_key = imei1;
                // auth is 88, the same user type index that the other requests pass directly.
                param.xuser_type = appKeys.key(auth);
                param.xsmt = Str_smt;
                // Unlike the token and spinner requests, this one sends the term code and the year
                // without slashes.
                param.xtahun_ajar = thn_ben;

                Log.e("param_per_semester",Str_smt+" "+thn_ben);
                Gson gsb = new Gson();
                String Json = gsb.toJson(param);
                List<NameValuePair> params_2 = new ArrayList<>(1);
                params_2.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(Json)));
                JsonParser jsonParser = new JsonParser();
                // appKeys.url(13) is the grade endpoint, separate from url(24) for the spinner
                // lists and url(88) for the token check.
                json = jsonParser.GetJSONObjectEncrypted(appKeys.url(13), params_2);
                String code = json.getString(appKeys.key(44));
                // Codes key(999) and key(920) both lead to rows being read; onPostExecute tests
                // the same two codes.
                if(code.equals(appKeys.key(999))||code.equals(appKeys.key(920))){
                    json2 = json.getJSONObject(appKeys.key(2004));
                    nilai = json2.getJSONArray(appKeys.key(2017));
                    // Each element's key(2016) value is read here as a boolean, so an element
                    // without it throws and the catch below ends the step.
                    for(nilaiIndex=0; nilaiIndex<nilai.length(); nilaiIndex++) {
                        currentNilaiItem = nilai.getJSONObject(nilaiIndex);
                        angket = currentNilaiItem.getBoolean(appKeys.key(2016));
                    }
                }
                else{
                    // Closing this dialog finishes the activity.
                    ab.setTitle("Informasi")
                            .setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A null json means no reply was ever stored, so the no-data image replaces the list.
         */
        protected void onPostExecute(Void result) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {
                if (json == null) {
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                no_data.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                String code = json.getString(appKeys.key(44));
                // Only these two codes rebuild the list; any other code keeps the no-data image
                // and shows the server's message.
                if(code.equals(appKeys.key(999))||code.equals(appKeys.key(920))){
                    getMatkul();
                }else{
                    no_data.setVisibility(View.VISIBLE);
                    // This dialog only closes; the activity stays open, so the user can pick
                    // another term or year.
                    ab.setTitle("Informasi")
                            .setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                }}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

  /**
   * Maps a term label to the one-letter code the server expects, for example "Genap" to "E" and
   * "Pendek Gasal" to "F". A label not in this chain is left as it is, and a null sm throws.
   */
  public void SmesConv() {
      if (sm.equals("Gasal")) {
          sm = "O";
      } else if (sm.equals("Genap")) {
          sm = "E";
      } else if (sm.equals("Antara")) {
          sm = "A";
      } else if (sm.equals("Remedial Genap")) {
          sm = "R";
      } else if (sm.equals("Remedial Gasal")) {
          sm = "L";
      } else if (sm.equals("Pendek Genap")) {
          sm = "P";
      } else if (sm.equals("Pendek Gasal")) {
          sm = "F";
      } else if (sm.equals("Ujian khusus")) {
          sm = "X";
      }
  }
    /**
     * The toolbar's up arrow closes the screen, like the back button set up in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Checks the stored token and NIM against appKeys.url(88) before anything else loads. Its
     * result decides between loading the spinners, sending the user back to login, or showing a
     * message.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        /**
         * A field of this task that hides the activity's json, so this reply is kept apart from
         * the grade replies.
         */
        JSONObject json;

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
                if (android.os.Build.VERSION.SDK_INT > 28){
                    imei1 = sp.getString(appKeys.key(3), "");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                // Reads straight from preferences rather than from the Str_token and Str_nim
                // fields.
                param.xtoken = sp.getString(appKeys.key(1002), "");
                param.xnim = sp.getString(appKeys.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeys.key(88);
                Gson gsb2 = new Gson();
                String Json = gsb2.toJson(param);
                List<NameValuePair> params_2 = new ArrayList<>();
                params_2.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(Json)));
                JsonParser jsonParser = new JsonParser();
                // Any exception leaves json null; onPostExecute then throws on getString and ends
                // in the error dialog.
                json = jsonParser.GetJSONObjectEncrypted(appKeys.url(88), params_2);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread, so SpinnerContent's network call also runs on the main thread.
         */
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NilaiPerSmester.this);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            try {
                // The code is kept in str_code, outside this task.
                str_code = json.getString(appKeys.key(44));
                if (str_code.equals(appKeys.key(999))) {
                    SpinnerContent();
                    SpinListener();
                } else if (str_code.equals(appKeys.key(888)) || str_code.equals(appKeys.key(777)) || str_code.equals(appKeys.key(666))) {
                    // Codes key(888), key(777) and key(666) all clear the stored NIM and token and
                    // open HalamanLogin once the dialog is closed.
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Blank values count as logged out, the same convention
                                    // onCreate uses when reading them.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(NilaiPerSmester.this, HalamanLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })

                            .show();
                } else {
                    // Any other code shows the server's message for it, and the activity stays
                    // open with empty spinners.
                    builder.setTitle("Informasi")
                            .setMessage(pesan.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })

                            .show();
                }
            } catch (Exception e) {
                // Reached when json is null or has no code; like the session case, it clears the
                // credentials and goes to login.
                TextView messageText;
                AlertDialog alertDialog = builder.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(appKeys.key(1001), "");
                                editor.putString(appKeys.key(1002), "");
                                editor.apply();

                                Intent intent = new Intent(NilaiPerSmester.this, HalamanLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
                // The message view exists only after show() has built the dialog, which is why
                // centring comes after the first show.
                messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog.show();
            }
        }
    }
    /**
     * Serialised with Gson, so each field name becomes a JSON key and fields left null are dropped
     * from the request body.
     */
    public class Param {
        /**
         * token is never assigned here, so it never appears in a request; the server reads xtoken
         * instead.
         */
        String  token, xtoken, xnim, xuser_type, xsmt, xuser_key,xtahun_ajar;

    }
}
