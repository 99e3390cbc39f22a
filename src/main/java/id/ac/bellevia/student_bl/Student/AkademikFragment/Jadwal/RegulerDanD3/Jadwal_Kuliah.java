/*
 * Shows a student's class schedule for a chosen semester and academic year. On creation the
 * cektoken task checks the stored session against the server under a timeout. On success,
 * SpinnerContent fetches the year and semester lists and setSpinner fills the two spinners;
 * SpinListener then attaches listeners that convert the semester name (SmesConv) and start
 * async_jadu_server through LoadData. That task's rows fill a RecyclerView, and tapping a row
 * stores the course in shared preferences and opens Hadir_list. The steps share the activity
 * fields json, sm, thn_ben and matkulist, and the preferences file named by keyProvider.key(1000).
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalKulAdapter;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.Matakuliah;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jadwal_Kuliah extends AppCompatActivity {
    /**
     * Year and semester arrays set by SpinnerContent and read by setSpinner; they stay null if
     * that request fails.
     */
    JSONArray yearList, Ssmes;
    /**
     * json is shared: SpinnerContent and the schedule task both write it, and the schedule task's
     * onPostExecute reads it.
     */
    JSONObject x, json, json2, currentObject,lastJadwal;
    private RecyclerView recyclerView;
    private JadwalKulAdapter mAdapter;
    private ImageView no_data;
    /**
     * The one list instance behind every JadwalKulAdapter built here; LoadData clears it and
     * prepareMatkulData appends to it.
     */
    private List<Matakuliah> matkulist = new ArrayList<>();
    /**
     * Spinner item lists; setSpinner only appends to them and never clears them.
     */
    private ArrayList<String> listsmt = new ArrayList<>(), listthn = new ArrayList<>();
    private appKey keyProvider;
    private Spinner spinner1, spinner2;
    CustomSpinner customSpinnerAdapter;
    private GenerateMessage pesan;
    /**
     * sm holds the semester code after SmesConv; th holds the selected year text as shown in the
     * spinner.
     */
    private String Str_token, Str_nim, smes_ser, imei1, th,str_code,sm;
    private SharedPreferences sp;
    int index;
    private async_jadu_server mJad;
    /**
     * True until the first semester selection, so the year spinner does not load on its own before
     * a semester code exists.
     */
    private Boolean first_loading;
    private Handler handler;
    private SharedPreferences.Editor editor, spe;
    private String user_type;
    String thn_ben;
    private AsyncTask start;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setTitle("Jadwal Kuliah");
            setContentView(R.layout.activity_jadwal_kuliah);
        mShimmerViewContainer =  findViewById(R.id.shimmer_view_container);
        keyProvider = new appKey();
            // Mode 0 is private mode; the schedule task reopens the same file by name.
            sp = getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0);
            pesan = new GenerateMessage();
            no_data = findViewById(R.id.nothing);
            recyclerView = findViewById(R.id.rv_hadirgan);
            handler = new Handler();
            first_loading = true;
            no_data.setVisibility(View.INVISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window windoww = getWindow();
                windoww.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                windoww.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                windoww.setStatusBarColor(getResources().getColor(R.color.LightBlue));
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            Button back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // These activity fields feed only SpinnerContent; cektoken and the schedule task
            // reread the values from preferences.
            Str_nim = sp.getString(keyProvider.key(1001), "");
            Str_token = sp.getString(keyProvider.key(1002), "");
            // Semester name used by setSpinner to preselect spinner1.
            smes_ser = sp.getString(keyProvider.key(1961), "");

            mulai();

    }

    private void mulai() {
        // Keeping the task lets the timeout runnable cancel it.
        start = new cektoken().execute();
        // cektoken.onPostExecute removes this callback, so the dialog appears only if the check
        // has not finished after Utilities.rto() milliseconds. A cancelled AsyncTask skips
        // onPostExecute, so a late answer cannot fill the spinners behind the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                start.cancel(true);

                new AlertDialog.Builder(Jadwal_Kuliah.this)
                        .setTitle("Informasi")
                        .setMessage("Server tidak merespon, Silakan coba beberapa menit lagi. ")
                        .setCancelable(false)
                        .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Retry restarts the whole check with a new task and a new
                                // timeout.
                                mulai();
                            }
                        })
                        .setNegativeButton("Kembali ke Menu Awal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();

            }
        }, Utilities.rto());
    }

    public void SpinnerContent() {
        try {
            // Called from cektoken.onPostExecute on the main thread, this method makes a blocking
            // network call; permitAll lifts StrictMode's check against network on that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            sp = getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0);

            // Above API 28 the device key comes from the stored value under key(3); older versions
            // use Utilities.imei and fall back to the public IP when it is blank.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > Build.VERSION_CODES.P) {
                imei1 = sp.getString(keyProvider.key(3), "");

            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            // xsmt and xtahun_ajar stay null here, and Gson leaves null fields out of its JSON by
            // default.
            Param getData = new Param();
            getData.xtoken = Str_token;
            getData.xnim = Str_nim;
            getData.xuser_key = imei1;
            getData.xuser_type = keyProvider.key(88);

            String paramJson = new Gson().toJson(getData);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The whole JSON string is encoded into a single form field named by key(2003).
            nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(paramJson)));

            JsonParser jParser = new JsonParser();
            json = jParser.GetJSONObjectEncrypted(keyProvider.url(24), nameValuePairs);

            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(Jadwal_Kuliah.this);

            // This local str_code hides the field of the same name.
            String str_code = json.getString(keyProvider.key(44));
            if (str_code.equals(keyProvider.key(999))) {
                // The data object carries the year array (5018) and the semester array (5017) read
                // by setSpinner.
                json2 = json.getJSONObject(keyProvider.key(2004));
                yearList = json2.getJSONArray(keyProvider.key(5018));
                for (index = 0; index < yearList.length(); index++) {
                    currentObject = yearList.getJSONObject(index);
                }
                Ssmes = json2.getJSONArray(keyProvider.key(5017));
                for (index = 0; index < Ssmes.length(); index++) {
                    currentObject = Ssmes.getJSONObject(index);
                }
            } else {
                // Any code other than success shows a dialog whose button closes the activity.
                dialog.setTitle("Informasi")
                        .setMessage(pesan.getMessage(str_code))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }
        // setSpinner runs even after a failed request; with yearList null its own catch absorbs
        // the error and the spinners stay empty but bound.
        setSpinner();
    }

    private void setSpinner() {
        // Spinners are bound before anything can throw, because SpinListener uses them afterwards
        // regardless of outcome.
        resourceDefinitions();
        int previous = 0;
        try {
            String newName;
            for (index = 0; index < yearList.length(); index++) {
                JSONObject yearObject = yearList.getJSONObject(index);//current object setting

                newName = yearObject.getString(keyProvider.key(8001));//on going name spinner
                listthn.add(newName);
            }

            // Reverse natural string order: names such as "2021/2022" and "2022/2023" end up as
            // "2022/2023" then "2021/2022", so spinner2's default first item is the greatest name.
            Collections.sort(listthn, Collections.reverseOrder()); //sorting

            customSpinnerAdapter = new CustomSpinner(getApplicationContext(),
                    android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);

            for (index = 0; index < Ssmes.length(); index++) {
                JSONObject smtObject = Ssmes.getJSONObject(index);//get the jsonarray to jsonobject
                newName = smtObject.getString(keyProvider.key(8001));//on going name spinner
                listsmt.add(newName);

                // When several names match, the last one wins; with no match previous stays 0.
                if (smes_ser.equals(smtObject.getString(keyProvider.key(8001)))) {
                    previous = index;
                }

            }
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(),
                    android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);

            // With a single semester, index 0 is already the default selection.
            if (Ssmes.length()>1) {
                spinner1.setSelection(previous);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resourceDefinitions() {
        spinner1 = (Spinner) findViewById(R.id.spin_smt);
        spinner2 = (Spinner) findViewById(R.id.spin_tahun);
    }

    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // sm first receives the display name, which SmesConv then replaces with its code
                // before LoadData reads it.
                sm = spinner1.getItemAtPosition(arg2).toString();
                SmesConv();
                LoadData();
                // From now on, year changes trigger loads too.
                first_loading = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                th = spinner2.getItemAtPosition(arg2).toString();
                if (!first_loading) {
                    LoadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void LoadData() {
        // execute() runs onPreExecute on this thread before returning. matkulist is filled only by
        // onPostExecute via getMatkul, which runs after this method, so the list is empty when it
        // is refilled. An earlier selection's task is cancelled, or its rows would join these.
        if (mJad != null) mJad.cancel(true);
        // Each load task gets a fresh instance because an AsyncTask can be executed only once.
        mJad = new async_jadu_server(sm, th);
        mJad.execute();
        // The list stays hidden until onPostExecute decides between rows and the empty image.
        recyclerView.setVisibility(View.GONE);
        matkulist.clear();
    }

    /**
     * Gson uses these field names as JSON keys; each request sets only the fields it needs.
     */
    public class Param {
        String xnim;
        String token;
        String xtoken;
        String xuser_type;
        String xuser_key;
        String xsmt;
        String xtahun_ajar;
    }

    /**
     * Rewrites sm in place, e.g. "Remedial Gasal" becomes "L" and "Genap" becomes "E"; any name
     * not listed passes unchanged.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class async_jadu_server extends AsyncTask<Void, Void, Void> {
        private JSONArray jadwal;
        /**
         * 88 is the same user-type key that cektoken sends.
         */
        private int auth = 88;
        /**
         * Str_nim and Str_token here hide the activity fields of the same names.
         */
        String Str_smt, Str_thn, Str_nim, Str_token;


        private async_jadu_server(String smt, String thn) {
            this.Str_smt = smt;
            this.Str_thn = thn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sp = getApplicationContext().getSharedPreferences(keyProvider.key(1000), 0);
            // Derived from the spinner year before Str_thn is overwritten below, e.g. "2022/2023"
            // becomes "20222023". thn_ben is an activity field, so showSelectedMatkul stores the
            // value from the latest task.
            thn_ben = Str_thn.replaceAll("\\/","");
            // Takes sm as it is at execute time, the same value LoadData passed in.
            Str_smt = sm;
            Str_nim = sp.getString(keyProvider.key(1001), "");
            Str_token = sp.getString(keyProvider.key(1002), "");
            // Overwritten from preferences after thn_ben was taken, so the request sends thn_ben
            // and not this value.
            Str_thn = sp.getString(keyProvider.key(1960), "");

            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();

            if (no_data.getVisibility() == View.VISIBLE) {
                no_data.setVisibility(View.GONE);
            }
        }


        private void getMatkul() {
            // The adapter wraps matkulist itself, so the clear in LoadData and the adds in
            // prepareMatkulData both show through it.
            mAdapter = new JadwalKulAdapter(matkulist);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener( new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // position indexes matkulist, the list the adapter displays.
                    showSelectedMatkul(matkulist.get(position));
                }
            });

            prepareMatkulData();
        }

        private void prepareMatkulData() {
            Matakuliah datamatakuliah;
            try {
                // An exception stops the loop; rows already added stay, and notifyDataSetChanged
                // below still runs.
                for (int i = 0; i < jadwal.length(); i++) {
                    JSONObject s = jadwal.getJSONObject(i);

                    // Each row nests a "dosen" object supplying the two lecturer names.
                    JSONObject caridosen = s.getJSONObject("dosen");
                    datamatakuliah = new Matakuliah(
                            s.getString(keyProvider.key(5007)),
                            s.getString(keyProvider.key(3005)),
                            s.getString(keyProvider.key(5002)),
                            s.getString(keyProvider.key(5003)),
                            s.getString(keyProvider.key(5001)),
                            s.getString(keyProvider.key(5004)),
                            s.getString(keyProvider.key(5006)),
                            caridosen.getString("nama1"),//dosen1
                            caridosen.getString("nama2")//dosen2
                    );
                    matkulist.add(datamatakuliah);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        private void showSelectedMatkul(Matakuliah matakuliah) {
            // apply updates the in-memory preferences at once, so the activity started next sees
            // these values.
            spe = sp.edit();
            // Overwrites the 1018 and 1014 entries doInBackground wrote from the last row.
            spe.putString(keyProvider.key(1018), matakuliah.getStr_kode());//1018
            spe.putString(keyProvider.key(1013), matakuliah.getStr_nm_matakuliah());//1013
            spe.putString(keyProvider.key(1014), matakuliah.getStr_kelompok());//1014
            spe.putString(keyProvider.key(1023), thn_ben);//1023
            spe.putString(keyProvider.key(1022), Str_smt);
            spe.apply();
            startActivity(new Intent(Jadwal_Kuliah.this, Hadir_list.class));
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {

                //Permit everything in StrictMode for this thread
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                //cek and get ID Device
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(keyProvider.key(3), "");

                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param getData = new Param();
                getData.xtoken = Str_token;
                getData.xnim = Str_nim;
                getData.xuser_key = imei1;
                getData.xuser_type = keyProvider.key(auth);
                getData.xsmt = Str_smt;
                getData.xtahun_ajar = thn_ben;
                String paramJson = new Gson().toJson(getData);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(paramJson)));

                JsonParser jParser = new JsonParser();
                // The reply goes into the activity-wide json that onPostExecute reads.
                json = jParser.GetJSONObjectEncrypted(keyProvider.url(9), nameValuePairs);

                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(Jadwal_Kuliah.this);
                str_code = json.getString(keyProvider.key(44));
                if (str_code.equals(keyProvider.key(555))) {
                    dialog.setTitle("Informasi")
                            .setMessage(pesan.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();

                } else {
                        jadwal = json.getJSONArray(keyProvider.key(2004));
                        // Leaves lastJadwal at the last row; with an empty array it keeps the row
                        // from an earlier task, or stays null the first time, so getString throws
                        // and the catch takes it.
                        for (int i = 0; i < jadwal.length(); i++) {
                            lastJadwal = jadwal.getJSONObject(i);
                        }
                        // The last row's values are stored before any row is tapped.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(keyProvider.key(1018), lastJadwal.getString(keyProvider.key(5007)));
                        editor.putString(keyProvider.key(1014), lastJadwal.getString(keyProvider.key(5001)));
                        editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            // Same view as recyclerView, looked up again by id.
            RecyclerView recyclerView2 = findViewById(R.id.rv_hadirgan);

                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(Jadwal_Kuliah.this);
                try {
                    // json is the activity field, so if the request threw before assigning it,
                    // this reads the previous response.
                    if (json == null) {

                        no_data.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.GONE);

                    } else {

                        no_data.setVisibility(View.GONE);
                        // The list is shown before the code is checked, so on a non-success code
                        // it stays visible next to the empty image.
                        recyclerView2.setVisibility(View.VISIBLE);

                        String str_code = json.getString(keyProvider.key(44));
                        if (str_code.equals(keyProvider.key(999))) {
                            getMatkul();

                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            dialog.setTitle("Informasi")
                                    .setMessage(pesan.getMessage(str_code))
                                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
    }

    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        /**
         * Task-local response; doInBackground's local String json hides it, hence the this.json
         * below.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {

                //Permit everything in StrictMode for this thread
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                //cek and get ID Device
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(keyProvider.key(3), "");

                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param getData = new Param();
                // Token and nim are reread from preferences, not taken from the activity fields.
                getData.xtoken = sp.getString(keyProvider.key(1002), "");
                getData.xnim = sp.getString(keyProvider.key(1001), "");
                getData.xuser_key = imei1;
                getData.xuser_type = keyProvider.key(88);
                String json = new Gson().toJson(getData);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keyProvider.key(2003), keyProvider.encode(json)));

                JsonParser jParser = new JsonParser();
                this.json = jParser.GetJSONObjectEncrypted(keyProvider.url(88), nameValuePairs);

            } catch (Exception e) {
                if (dp != null && dp.isShowing()) {
                    dp.dismiss();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(
                    Jadwal_Kuliah.this);
            // Removes every pending callback on the handler, including the timeout dialog from
            // mulai.
            handler.removeCallbacksAndMessages(null);

            try {
                // If the request threw, this.json is null and the resulting exception leads to the
                // catch branch, which logs the user out.
                str_code = json.getString(keyProvider.key(44));
                if (str_code.equals(keyProvider.key(999))) {
                     // SpinnerContent makes its own blocking request; SpinListener runs after it,
                     // so the listeners are attached to spinners that already have adapters.
                     SpinnerContent();
                    SpinListener();

                } else if (str_code.equals(keyProvider.key(888)) ||
                        str_code.equals(keyProvider.key(777)) ||
                        str_code.equals(keyProvider.key(666))) {

                    dialog.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    SharedPreferences.Editor editor = sp.edit();

                                    editor.putString(keyProvider.key(1001), "");
                                    editor.putString(keyProvider.key(1002), "");

                                    editor.apply();

                                    Intent x = new Intent(Jadwal_Kuliah.this, HalamanLogin.class);
                                    startActivity(x);
                                    finish();
                                }
                            }).show();

                } else {
                    dialog.setTitle("Informasi")
                            .setMessage(pesan.getMessage(
                                    str_code))
                            .setPositiveButton("Tutup",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            } catch (Exception e) {
                // Any exception in this method, including a missing response, clears the
                // credentials and returns to login.
                dialog.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences.Editor editor = sp.edit();

                                        editor.putString(keyProvider.key(1001), "");
                                        editor.putString(keyProvider.key(1002), "");

                                        editor.apply();

                                        Intent x = new Intent(Jadwal_Kuliah.this,
                                                HalamanLogin.class);
                                        startActivity(x);
                                        finish();
                                    }
                                });
                // show() returns the dialog with its views created, which lets the message text be
                // centred.
                androidx.appcompat.app.AlertDialog alertDialog = dialog.show();
                TextView messageText = (TextView) alertDialog
                        .findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout from opening its dialog after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
