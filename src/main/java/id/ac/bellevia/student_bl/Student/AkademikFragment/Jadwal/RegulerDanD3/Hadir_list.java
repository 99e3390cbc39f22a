/*
 * Shows a student's attendance for one course. onCreate styles the window and starts
 * async_list_mhs_jadwal. The task's onPreExecute reads the student and course identifiers from
 * shared preferences. Its doInBackground posts one encoded request and stores the response in
 * json. Its onPostExecute fills the summary counters through getDataHadir and the per-meeting list
 * through getKehadiran. Because json, hadirsaja and the request fields are shared between the
 * activity and the task, getDataHadir only has data after the background step has set json.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Gson.Seeder_Hadir;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.KehadiranListAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MKehadiranList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Hadir_list extends AppCompatActivity {
    private appKey ac;
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;

    private JSONObject json,hadir;
    private RecyclerView recyclerView;
    private KehadiranListAdapter mAdapter;
    private List<MKehadiranList> hadirsaja = new ArrayList<>();
    private TextView no_data, nama_dos;
    private Intent tangkap;
    /**
     * Filled by the task, partly in onPreExecute and partly in doInBackground, and sent together
     * as one Seeder_Hadir request.
     */
    private String user_key,tklp,tnim,tkdmatkul,ttoken,imei1,Str_thn,Str_smt,user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadir_list);
        setTitle("Kehadiran");
        ac = new appKey();
        sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);
        no_data = (TextView) findViewById(R.id.no_data);
        setTitle("Kehadiran");
        tangkap = getIntent();
        no_data.setVisibility(View.GONE);

        // The status bar colour is only set on SDK levels above 21; older devices keep the theme
        // default.
        if(Build.VERSION.SDK_INT > 21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Started from each onCreate, so a recreated activity fetches the attendance again.
        new async_list_mhs_jadwal().execute();
    }

    private class async_list_mhs_jadwal extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        private int abs;
        private JSONArray absensi;
        private JSONObject data;
        /**
         * Set when anything in doInBackground throws, so onPostExecute can replace the empty-state
         * text.
         */
        private boolean gagal;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dp = new ProgressDialog(Hadir_list.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);
            // Read on the UI thread before the dialog shows; a missing preference becomes an empty
            // string, not null.
            tnim = sp.getString(ac.key(1001), "");
            ttoken = sp.getString(ac.key(1002), "");
            tkdmatkul = sp.getString(ac.key(1018), "");
            tklp = sp.getString(ac.key(1014), "");
            dp.show();
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                List<NameValuePair> params = new ArrayList<>();
                sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);

                // On SDK levels above 28 imei1 comes from preferences; otherwise from
                // Utilities.imei, and from Utilities.public_ip when that is blank.
                if (Build.VERSION.SDK_INT > 28){
                    imei1 = sp.getString(ac.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                String user_role = sp.getString(ac.key(77),"");
                // The role selects where semester and year come from: preferences for one role,
                // intent extras for the other. With any other role, user_type, Str_smt and Str_thn
                // keep their earlier values, which are null on the first run.
                if (user_role.equals(ac.key(404))){
                    user_type = "0";
                    Str_smt = sp.getString(ac.key(1022),"");
                    Str_thn = sp.getString(ac.key(1023), "");
                }else if(user_role.equals(ac.key(405))){
                    user_type = "1";
                    int thn = Integer.parseInt(tangkap.getStringExtra("thn"));
                    // The year string joins two numbers, e.g. extra "19" gives 19 and 20, so
                    // "1920". A missing or non-numeric extra throws here and ends with gagal set.
                    Str_thn =String.valueOf(thn)+String.valueOf(thn+1);
                    Str_smt = tangkap.getStringExtra("smt");
                }

                Gson g = new Gson();
                Seeder_Hadir seeder = new Seeder_Hadir(ttoken,tnim,imei1,user_type,tklp,tkdmatkul,Str_smt,Str_thn);
                // The seeder is turned into JSON by Gson, passed through ac.encode, and sent as a
                // single request parameter.
                params.add(new BasicNameValuePair(ac.key(2003) ,ac.encode(g.toJson(seeder))));

                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(ac.url(11), params);

                // A missing key throws JSONException, which is caught below; absensi then stays
                // null, so getKehadiran shows no_data.
                data = json.getJSONObject(ac.key(2004));
                absensi = data.getJSONArray(ac.key(5032));

                for (int a = 0; a < absensi.length(); a++){
                    absensi.getJSONObject(a);
                }


            }catch (Exception e){
                e.printStackTrace();
                gagal = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void dp0) {
            super.onPostExecute(dp0);
            // getDataHadir has its own try, so a failed request leaves the counters with their
            // layout text.
            getDataHadir();
            if (dp.isShowing()){
                dp.dismiss();
            }
           getKehadiran();
           // This text only appears when getKehadiran has made no_data visible.
           if (gagal){
               no_data.setText("Gagal memuat data kehadiran");
           }

           // The course title comes from preferences, not from the response, so it shows even when
           // loading failed.
           String root = sp.getString(ac.key(1013),"");
           TextView tes = (TextView) findViewById(R.id.matkul_hadir);
           tes.setText(root);

        }

        private void getKehadiran(){
            recyclerView = (RecyclerView) findViewById(R.id.rv_hadirgan);
            // The adapter wraps hadirsaja before any rows exist; prepareKehadiranData then fills
            // that same list and notifies the adapter.
            if (absensi != null && absensi.length() > 0){
                no_data.setVisibility(View.GONE);
                mAdapter = new KehadiranListAdapter(hadirsaja);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                prepareKehadiranData();
            }else {
                recyclerView.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
        }

        private void prepareKehadiranData(){
            try {
                // An element with a missing field stops the loop, but rows added before it stay,
                // and the adapter is still notified.
                for (int a = 0; a < absensi.length(); a++){
                    JSONObject master = absensi.getJSONObject(a);
                    MKehadiranList data = new MKehadiranList(
                            master.getString(ac.key(5014)),
                            master.getString(ac.key(5015)),
                            master.getString(ac.key(5016))
                    );
                    hadirsaja.add(data);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the six summary values from the same response object as the list. Any missing key or a
     * null json is caught, and the TextViews set so far keep their values.
     */
    private void getDataHadir(){
        try {
            hadir = json.getJSONObject(ac.key(2004));
            String skj = hadir.getString(ac.key(5008));
            String pers = hadir.getString(ac.key(5013));
            String hdr = hadir.getString(ac.key(5009));
            String izn = hadir.getString(ac.key(5010));
            String snk = hadir.getString(ac.key(5011));
            String aph = hadir.getString(ac.key(5012));

            TextView jum_per = (TextView) findViewById(R.id.jum_per);
            TextView persen = (TextView) findViewById(R.id.percent);
            TextView jum_hadir = (TextView) findViewById(R.id.jum_hadir);
            TextView jum_ijin = (TextView) findViewById(R.id.jum_ijin);
            TextView jum_sakit = (TextView) findViewById(R.id.jum_sakit);
            TextView jum_alpha = (TextView) findViewById(R.id.jum_alpha);

            jum_per.setText(skj);
            persen.setText(pers);
            jum_hadir.setText(hdr);
            jum_ijin.setText(izn);
            jum_sakit.setText(snk);
            jum_alpha.setText(aph);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow closes this screen and returns to the previous one.
        if(id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

}
