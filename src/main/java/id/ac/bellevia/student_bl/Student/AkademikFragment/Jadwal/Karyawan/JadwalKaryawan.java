/*
 * Shows an employee's class schedule for a chosen period, using three encrypted server requests
 * that run one after another as AsyncTasks. On create, cektoken checks the stored token. Only a
 * response code equal to appKeys.key(999) starts sync_ThnAjar and attaches the spinner listener;
 * other codes show a dialog, and some also clear the stored credentials and return to
 * HalamanLogin. sync_ThnAjar fills the period spinner, and each selected period runs
 * async_jadu_server, whose rows become Matakuliah items in the RecyclerView. The tasks share the
 * activity's prefs and imei1, the last two also share json, and tapping a row saves its details to
 * prefs and opens Hadir_Karyawan.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalKulAdapter;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Model.Matakuliah;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalKaryawan extends AppCompatActivity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * selectedPeriode holds the spinner's current text and is read by async_jadu_server both when
     * building the request and when saving a tapped row.
     */
    String Str_periode, lokasi, tahunBen, selectedPeriode;
    private GenerateMessage messageGenerator;
    private Boolean first_loading;
    /**
     * Only the latest schedule task is kept here, so LoadData can cancel it before starting
     * another.
     */
    private async_jadu_server mJad;
    private JadwalKulAdapter mAdapter;
    private sync_ThnAjar mThn;
    /**
     * One list is shared by every adapter that getMatkul creates; LoadData and the spinner
     * listener clear it, and prepareMatkulData appends to it.
     */
    private List<Matakuliah> matkulist = new ArrayList<>();
    private TextView no_data;
    private Spinner spinner1;
    private RecyclerView recyclerView;
    private SharedPreferences.Editor spEditor;
    /**
     * json is written by both sync_ThnAjar and async_jadu_server; cektoken declares its own field
     * of the same name, which shadows this one inside that task.
     */
    JSONObject json, tempObject, currentObject;
    JSONArray semesterArray, periodeArray;
    private appKey appKeys;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * imei1 is the device key sent as xuser_key; each task recomputes it on its worker thread
     * before its request.
     */
    String imei1, user_type,periode;
    int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Jadwal Kuliah");
        setContentView(R.layout.activity_jadwal_karyawan);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        appKeys = new appKey();
        // prefs is opened under appKeys.key(1000) here and reopened by the tasks under the same
        // name; keys 1001 and 1002 hold the values sent as nim and token.
        prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
        messageGenerator = new GenerateMessage();
        recyclerView = findViewById(R.id.rv_hadirgan);

        no_data = findViewById(R.id.no_no);
        no_data.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        first_loading = true;

        // The strict greater-than test means API 21 itself keeps the default status bar and only
        // later versions get colorPrimary.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JadwalKaryawan.this.finish();
            }
        });

        String s_nim_karyawan = prefs.getString(appKeys.key(1001), "");
        String s_token_karyawan = prefs.getString(appKeys.key(1002), "");

        // Everything else on the screen waits for this token check; the spinner and list are set
        // up only from its onPostExecute.
        new cektoken().execute();
    }

    /**
     * Called only after a successful token check. execute returns at once and onPostExecute runs
     * later on the main thread, so spinner1 is assigned before setSpinner uses it, even though it
     * is looked up after execute.
     */
    private void resourceDefinitions() {
        // instantiate
        mThn = new sync_ThnAjar();
        mThn.execute();
        spinner1 = findViewById(R.id.spin_periode);
    }

    /**
     * Must run after resourceDefinitions, because spinner1 is null until then. Each selection
     * starts a new schedule request, including the first item the spinner reports once setSpinner
     * gives it an adapter.
     */
    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPeriode = spinner1.getItemAtPosition(position).toString();
                LoadData();
                first_loading = false;
                // Clearing again after LoadData does no harm, because rows are added only in the
                // task's onPostExecute, which cannot run before this handler returns.
                matkulist.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Cancelling the previous task makes AsyncTask call onCancelled instead of its onPostExecute.
     * This stops a slow response for an earlier period from filling the list after a newer choice.
     * The RecyclerView stays hidden until the new task's onPostExecute shows it.
     */
    private void LoadData() {
        if (mJad != null) {
            mJad.cancel(true);
        }
        mJad = new async_jadu_server(selectedPeriode);
        mJad.execute();
        recyclerView.setVisibility(View.GONE);
        matkulist.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen the same way the back Button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the schedule for one period from appKeys.url(9) and, on a success code, turns the
     * returned array into list rows.
     */
    private class async_jadu_server extends AsyncTask<Void, Void, Void> {
        private int auth = 88;
        private JSONArray jadwal;
        String Str_nim;
        ProgressDialog dp;
        String Str_token;
        String Str_periode = "";

        private async_jadu_server(String periode) {
            Str_periode = periode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // prefs is reopened, and the nim and token are read on the main thread before
            // doInBackground starts.
            prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
            Str_nim = prefs.getString(appKeys.key(1001), "");
            Str_token = prefs.getString(appKeys.key(1002), "");
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();

            Str_periode = selectedPeriode;
        }

        /**
         * Builds a fresh adapter over matkulist on each successful response and then fills the
         * list. The click listener reads matkulist at the tapped position, so the list and the
         * adapter must stay in step.
         */
        private void getMatkul() {
            mAdapter = new JadwalKulAdapter(matkulist);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                showSelectedMatkul(matkulist.get(position));
            });
            // prepareMatkulData notifies the adapter after adding rows, so they appear without
            // another setAdapter call.
            prepareMatkulData();
        }

        /**
         * Turns each element of jadwal into a Matakuliah built from seven fields named by appKeys
         * keys. A row with a dosen object also gets its nama1 and nama2; otherwise the
         * seven-argument constructor is used. The inner catch drops only the failing row: with
         * three rows where the second lacks one key, the list ends with rows one and three.
         */
        private void prepareMatkulData() {
            try {
                for (int index = 0; index < jadwal.length(); index++) {
                    Log.e("Masuk Jadwal Kry","yoi");
                JSONObject jObject = jadwal.getJSONObject(index);
                try {
                    // optJSONObject returns null when dosen is missing or is not an object, which
                    // selects the else branch.
                    JSONObject JDosen = jObject.optJSONObject("dosen");
                    if (JDosen != null) {
                        Log.e("dosen_karyawan",JDosen.toString());
                        Matakuliah mtk = new Matakuliah(jObject.getString(appKeys.key(5007)), jObject.getString(appKeys.key(3005)), jObject.getString(appKeys.key(5002)),
                                jObject.getString(appKeys.key(5003)), jObject.getString(appKeys.key(5001)), jObject.getString(appKeys.key(5004)), jObject.getString(appKeys.key(5006)),
                                JDosen.getString("nama1"), JDosen.getString("nama2"));
                        matkulist.add(mtk);
                    } else {
                        Log.e("Dosen","Gaada");
                        Matakuliah mtk = new Matakuliah(jObject.getString(appKeys.key(5007)), jObject.getString(appKeys.key(3005)), jObject.getString(appKeys.key(5002)),
                                jObject.getString(appKeys.key(5003)), jObject.getString(appKeys.key(5001)), jObject.getString(appKeys.key(5004)), jObject.getString(appKeys.key(5006)));
                        matkulist.add(mtk);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("matkul karyawan",matkulist.toString());
            }
            } catch (Exception e) {
                // Reaching this outer catch, for example when jadwal is null or an element is not
                // an object, stops the loop there. notifyDataSetChanged still runs, so the adapter
                // shows whatever was added.
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Saves the tapped row's getStr_kode, getStr_nm_matakuliah and getStr_kelompok values,
         * plus the current period, under four prefs keys before starting Hadir_Karyawan.
         */
        private void showSelectedMatkul(Matakuliah mtk) {
            spEditor = prefs.edit();
            spEditor.putString(appKeys.key(1018), mtk.getStr_kode());
            spEditor.putString(appKeys.key(1013), mtk.getStr_nm_matakuliah());
            spEditor.putString(appKeys.key(1014), mtk.getStr_kelompok());
            spEditor.putString(appKeys.key(1971), selectedPeriode);
            // apply updates the in-memory preferences at once, so the started activity can read
            // these values before the disk write finishes.
            spEditor.apply();
            JadwalKaryawan.this.startActivity(new Intent(JadwalKaryawan.this, Hadir_Karyawan.class));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
                // Above API 28 the device key comes from prefs key(3). Below that it comes from
                // Utilities.imei, falling back to Utilities.public_ip when that returns blank
                // text.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                // This request sends the literal "0" as the user type, whereas the token and
                // period requests send appKeys.key(88).
                user_type = "0";
                Param s_code = new Param();
                s_code.xtoken = Str_token;
                s_code.xnim = Str_nim;
                s_code.xuser_key = imei1;
                s_code.xuser_type = user_type;
                s_code.xperiode = selectedPeriode;
                //Instantiate new Gson object
                Gson gson = new Gson();
                //use the gson object to convert to json string
                String jj = gson.toJson(s_code);
                // The Gson text is encoded by appKeys.encode and sent as one parameter named by
                // appKeys.key(2003); the other two tasks send their requests the same way.
                List<NameValuePair> qParams = new ArrayList<NameValuePair>();
                qParams.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jj)));
                JsonParser jParser = new JsonParser();
                // json is the activity field that sync_ThnAjar also writes; it is cleared first so
                // it stays null if this call throws before assigning it.
                json = null;
                json = jParser.GetJSONObjectEncrypted(appKeys.url(9), qParams);
                // A response without the key(2004) array throws here, leaving jadwal null while
                // json stays set; getMatkul then adds no rows.
                jadwal = json.getJSONArray(appKeys.key(2004));
                Log.e("jadwal karyawan",jadwal.toString());

                for (int index = 0; index < jadwal.length(); index++) {
                    JSONObject jObject = jadwal.getJSONObject(index);
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(appKeys.key(1018), json.getString(appKeys.key(5007)));
                editor.putString(appKeys.key(1014), json.getString(appKeys.key(5001)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // This local finds the same view id as the recyclerView field, so either reference
            // controls the same list.
            RecyclerView recyclerView = findViewById(R.id.rv_hadirgan);
            AlertDialog.Builder builderDialog = new AlertDialog.Builder(JadwalKaryawan.this);

            try {
                // A null json means this request stored no response; the rows are
                // hidden and the empty-state text is shown.
                if (json == null) {
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // key(44) holds the response code. Only key(999) fills the list; any other
                    // code is turned into text by messageGenerator and shown in a dialog whose
                    // button just closes it.
                    String Str_Code = json.getString(appKeys.key(44));
                    if (Str_Code.equals(appKeys.key(999))) {
                        Log.e("Ada matkul karyawan", Str_Code);
                        getMatkul();
                    } else {
                        builderDialog.setTitle("Informasi")
                                .setMessage(messageGenerator.getMessage(Str_Code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the list of periods that fills spinner1; any failure leaves the spinner without an
     * adapter, so no schedule is requested, and shows the empty-state text.
     */
    private class sync_ThnAjar extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the spinner labels in the order the server returned them.
         */
        private ArrayList<String> listperiode = new ArrayList<>();
        private String Str_nim, Str_token;
        private JSONArray data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
            Str_nim = prefs.getString(appKeys.key(1001), "");
            Str_token = prefs.getString(appKeys.key(1002), "");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param s_code = new Param();
                s_code.xtoken = Str_token;
                s_code.xnim = Str_nim;
                s_code.xuser_key = imei1;
                // The period request sends appKeys.key(88) as the user type, like the token check.
                s_code.xuser_type = appKeys.key(88);
                //Instantiate new Gson object
                Gson gson = new Gson();
                //use the gson object to convert to json string
                String jj = gson.toJson(s_code);
                List<NameValuePair> qParams = new ArrayList<NameValuePair>();
                qParams.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jj)));
                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeys.url(29), qParams);

                // periodeArray is an activity field so that setSpinner can read it later on the
                // main thread.
                periodeArray = json.getJSONArray(appKeys.key(2004));
                // After the loop, periode, currentObject and index refer to the last entry; with
                // an empty array, periode keeps its earlier value.
                for (index = 0; index < periodeArray.length(); index++) {
                    currentObject = periodeArray.getJSONObject(index);
                    periode =  currentObject.getString(appKeys.key(5025));
                }
            } catch (Exception e) {
            }
            // Failures are swallowed without a dialog, so a failed request leaves periodeArray
            // null and the user sees only the empty-state text from setSpinner.
            return null;
        }

        /**
         * Reads key(5025) from each entry as a label. If any entry lacks it, the catch fires
         * before setAdapter, so the spinner gets no adapter at all rather than a partial list.
         */
        private void setSpinner() {
            try {
                for (index = 0; index < periodeArray.length(); index++) {
                    JSONObject periodeObject = periodeArray.getJSONObject(index);
                    listperiode.add(periodeObject.getString(appKeys.key(5025)));
                }
                CustomSpinner adapter = new CustomSpinner(JadwalKaryawan.this.getApplicationContext(), android.R.layout.simple_list_item_1, listperiode);
                spinner1.setAdapter(adapter);
            } catch (Exception e) {
                no_data.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setSpinner();
        }
    }

    /**
     * Checks the stored token against appKeys.url(88) and decides whether the screen loads or
     * sends the user back to login.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;

        /**
         * This field shadows the activity's json, so the token response never mixes with the other
         * two tasks' responses.
         */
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
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param s_code = new Param();
                // The token and nim are read straight from prefs on the worker thread, so this
                // task has no onPreExecute copy of them.
                s_code.xtoken = prefs.getString(appKeys.key(1002), "");
                s_code.xnim = prefs.getString(appKeys.key(1001), "");
                s_code.xuser_key = imei1;
                s_code.xuser_type = appKeys.key(88);

                Gson gson = new Gson();
                //use the gson object to convert to json string
                String jj = gson.toJson(s_code);
                List<NameValuePair> qParams = new ArrayList<NameValuePair>();
                qParams.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(jj)));
                JsonParser jParser = new JsonParser();
                // If the request throws, this.json stays null and onPostExecute falls into its
                // catch.
                this.json = jParser.GetJSONObjectEncrypted(appKeys.url(88), qParams);
            } catch (Exception e) {
                Log.e("gabisa token", "gabisa");
                if (dp != null && dp.isShowing()) {
                    dp.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder builderDialog = new AlertDialog.Builder(JadwalKaryawan.this);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            try {
                // A null json throws a NullPointerException here, and the generic catch below
                // turns it into the error dialog and a forced logout.
                String Str_Code = json.getString(appKeys.key(44));
                if (Str_Code.equals(appKeys.key(999))) {
                    resourceDefinitions();
                    SpinListener();
                } else if (Str_Code.equals(appKeys.key(888)) || Str_Code.equals(appKeys.key(777)) || Str_Code.equals(appKeys.key(666))) {
                    builderDialog.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // nim and token are blanked before HalamanLogin opens, and
                                    // finishing removes this screen from the back stack.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(JadwalKaryawan.this, HalamanLogin.class);
                                    startActivity(intent);
                                    JadwalKaryawan.this.finish();
                                }
                            }).show();
                } else {
                    // Any other code only informs the user; the screen stays without a spinner
                    // listener or schedule.
                    builderDialog.setTitle("Informasi")
                            .setMessage(messageGenerator.getMessage(Str_Code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            } catch (Exception e) {
                builderDialog.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(appKeys.key(1001), "");
                                editor.putString(appKeys.key(1002), "");
                                editor.apply();
                                Intent intent = new Intent(JadwalKaryawan.this, HalamanLogin.class);
                                startActivity(intent);
                                JadwalKaryawan.this.finish();
                            }
                        });
                // The message TextView exists only once the dialog is shown, so the builder is
                // shown before the text is centred.
                AlertDialog alert = builderDialog.show();
                TextView messageText = alert.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alert.show();
            }
        }
    }

    /**
     * Gson serializes these fields by their names. Fields left null, such as xtahun_ajar and
     * token, are left out of the JSON because Gson omits nulls by default, and xperiode is set
     * only by the schedule request.
     */
    public class Param {
        String xtoken, xuser_key, xnim, xtahun_ajar, xperiode, token, xuser_type;
    }
}
