/*
 * Loads and shows one course's attendance: a summary of counts plus a list of individual entries.
 * onCreate prepares the window and the preferences, then starts a background task. The task
 * gathers credentials and a period, posts them as one encoded JSON parameter, and stores the
 * parsed reply in the activity's json field. Back on the main thread, getDataHadir fills the
 * summary views from that reply, and the task fills the RecyclerView from the array it pulled out.
 * The task relies on sp and ac, which onCreate sets before starting it.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Gson.Seeder_HadirPasca;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.KehadiranListAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MKehadiranList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Hadir_Karyawan extends AppCompatActivity {

    private appKey ac;

    /**
     * json is written by the background task and read later by getDataHadir on the main thread. It
     * stays null when the request or parsing fails before assignment.
     */
    private JSONObject json, hadir;
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    private String imei1, user_key, tnim, ttoken, tkdmatkul, tklp, str_periode;

    private RecyclerView recyclerView;
    /**
     * The adapter wraps this same list instance, so rows appended to it become visible only after
     * notifyDataSetChanged.
     */
    private List<MKehadiranList> hadirsaja = new ArrayList<>();
    private KehadiranListAdapter mAdapter;
    private Bundle bundle;


    /**
     * All six values are read before any view is written. If the reply is null or any key is
     * missing, the exception lands in the catch and none of the six TextViews changes.
     */
    private void getDataHadir() {

        try {

            hadir = json.getJSONObject(ac.key(2004));

            String jum_per = hadir.getString(ac.key(5008));
            String per = hadir.getString(ac.key(5013));
            String jum_hadir = hadir.getString(ac.key(5009));
            String jum_ijin = hadir.getString(ac.key(5010));
            String jum_sakit = hadir.getString(ac.key(5011));
            String jum_alpha = hadir.getString(ac.key(5012));

            TextView jpr = findViewById(R.id.jum_per);
            jpr.setText(jum_per);

            TextView p = findViewById(R.id.percent);
            p.setText(per);

            TextView jh = findViewById(R.id.jum_hadir);
            jh.setText(jum_hadir);

            TextView ji = findViewById(R.id.jum_ijin);
            ji.setText(jum_ijin);

            TextView js = findViewById(R.id.jum_sakit);
            js.setText(jum_sakit);

            TextView ja = findViewById(R.id.jum_alpha);
            ja.setText(jum_alpha);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadir_list);
        setTitle("Kehadiran");

        ac = new appKey();

        // Mode 0 is the private mode. doInBackground reopens this same file by the same key.
        sp = getApplicationContext().getSharedPreferences(ac.key(1000), 0);

        // Status bar colouring is applied only on API levels above 21; older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT > 21) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        (new Hadir_Karyawan.async_list_mhs_jadwal()).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the attendance request off the main thread while a non-cancelable progress dialog is
     * shown. onPreExecute collects the inputs, doInBackground fetches and parses the reply, and
     * onPostExecute fills the screen. Any failure in the background only sets gagal and never
     * stops the UI steps.
     */
    private class async_list_mhs_jadwal extends AsyncTask<Void, Void, Void> {

        private JSONArray absensi;
        private JSONObject data;
        private int abs;
        private ProgressDialog dp;
        private boolean gagal;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dp = new ProgressDialog(Hadir_Karyawan.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);

            // The extras are read here because one access mode takes its period from the launching
            // intent rather than from preferences.
            bundle = getIntent().getExtras();

            tnim = sp.getString(ac.key(1001), "");
            ttoken = sp.getString(ac.key(1002), "");
            tkdmatkul = sp.getString(ac.key(1018), "");
            tklp = sp.getString(ac.key(1014), "");

            String isAkses = sp.getString(ac.key(77),"");

            // The stored access value chooses where the period comes from: one value reads it from
            // preferences, another from the "judul" extra. Any other value leaves str_periode as
            // it was, which is null on a fresh activity.
            if (isAkses.equals(ac.key(404))){

                str_periode = sp.getString(ac.key(1971), "");

            } else if (isAkses.equals(ac.key(405))){

                str_periode = bundle.getString("judul");

            }

            dp.show();
        }

        /**
         * Called from onPostExecute so the views are touched on the main thread. The adapter is
         * attached before data is added, so the list is shown empty until prepareKehadiranData
         * notifies it.
         */
        private void getKehadiran() {

            recyclerView = findViewById(R.id.rv_hadirgan);
            mAdapter = new KehadiranListAdapter(hadirsaja);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            prepareKehadiranData();

        }

        private void prepareKehadiranData() {

            try {

                // If the request failed, absensi is null and the loop throws at once. The catch
                // swallows this, and notifyDataSetChanged below still runs over whatever rows were
                // added.
                for (int i = 0; i < absensi.length(); i++){

                    JSONObject ab = absensi.getJSONObject(i);

                    // Each row is built from three string fields of one array element. A missing
                    // field stops the loop at that element, keeping the rows added before it.
                    MKehadiranList kl = new MKehadiranList(ab.getString(ac.key(5014)),
                            ab.getString(ac.key(5015)), ab.getString(ac.key(5016)));

                    hadirsaja.add(kl);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mAdapter.notifyDataSetChanged();

        }
        
        @Override
        protected Void doInBackground(Void... voids) {

            try {

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();

                StrictMode.setThreadPolicy(policy);

                List<NameValuePair> param = new ArrayList<NameValuePair>();

                sp = getApplicationContext().getSharedPreferences(ac.key(1000), 0);

                // Device id: stored value on newer Android, IMEI or public IP otherwise
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ac.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());

                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }

                }

                String isAkses = sp.getString(ac.key(77),"");

                // This mirrors the branch in onPreExecute: the first access value sends user_key
                // "0", the second "1", and any other value leaves user_key unchanged.
                if (isAkses.equals(ac.key(404))){

                    user_key = "0";

                } else if (isAkses.equals(ac.key(405))){

                    user_key = "1";

                }

                Gson gson = new Gson();

                Seeder_HadirPasca _pasca = new Seeder_HadirPasca(ttoken,tnim,imei1,user_key,
                        tklp,tkdmatkul,str_periode);

                // The whole request travels as a single form parameter: the seeder object is
                // serialized to JSON by Gson and then passed through ac.encode.
                param.add(new BasicNameValuePair(ac.key(2003),
                        ac.encode(gson.toJson(_pasca))));

                JsonParser jp = new JsonParser();
                // The full reply is kept in the activity field so getDataHadir can read the
                // summary object from it after this task finishes.
                json = jp.GetJSONObjectEncrypted(ac.url(11), param);
                data = json.getJSONObject(ac.key(2004));
                absensi = data.getJSONArray(ac.key(5032));

                for (int i = 0; i < absensi.length(); i++){

                    absensi.getJSONObject(i);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // gagal only triggers the toast in onPostExecute. The summary and list steps still
                // run and fail quietly on the missing data.
                gagal = true;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Order on completion: fill the summary, dismiss the dialog, build the list, then show
            // the course name.
            getDataHadir();

            if (dp.isShowing()) {
                dp.dismiss();
            }

            getKehadiran();

            // The course name comes from preferences, not from the reply, so it is shown even when
            // the request failed.
            String d = sp.getString(ac.key(1013), "");

            TextView nm = findViewById(R.id.matkul_hadir);
            nm.setText(d);

            if (gagal) {
                Toast.makeText(Hadir_Karyawan.this, "Gagal memuat data kehadiran",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
