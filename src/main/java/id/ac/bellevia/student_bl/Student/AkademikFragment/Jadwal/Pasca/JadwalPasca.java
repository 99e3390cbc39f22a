/*
 * Shows a student's class schedule for a chosen period, loaded from a server in three stages. On
 * start, cektoken sends the stored login values and a device key to one endpoint. Only if the
 * reply code means success does the activity fetch the period list into a spinner and attach its
 * selection listener. Each selection starts async_jadpasc_server, which fetches that period's rows
 * into the shared pascalist behind a RecyclerView. A tapped row saves its course details to
 * preferences and opens Hadir_Pasca, while any reply code from the login-rejection group clears
 * the stored login and returns to HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Pasca;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalPascaAdapter;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Model.MJadSca;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the activity and its inner tasks. Background threads write json,
 * data, index, imei1 and sp, and the UI thread reads them later in onPostExecute.
 */
public class JadwalPasca extends AppCompatActivity {
    private RecyclerView recyclerView;
    private JadwalPascaAdapter mAdapter;
    private appKey ak;
    /**
     * This list backs the adapter. It is cleared on every spinner selection and filled only on the
     * UI thread, in prepareMatkulData.
     */
    private List<MJadSca> pascalist = new ArrayList<>();
    private Spinner spinner1;
    /**
     * Entries are only ever appended, in setSpinner, so the spinner shows each period once per
     * successful token check.
     */
    private ArrayList<String> listperiode = new ArrayList<>();
    CustomSpinner customSpinnerAdapter;
    private TextView no_data;
    private ShimmerFrameLayout mShimmerViewContainer;
    private GenerateMessage pesan;
    private SharedPreferences sp;
    /**
     * This stays null until SpinnerContent gets a reply. If it is still null, the loop in
     * setSpinner throws and the error is logged, leaving the spinner empty.
     */
    private JSONArray periodeArray = null;
    private JSONObject periodeObject, json, jadwal;
    private JSONArray data = null;
    /**
     * These boxed counters are fields, not locals, and are reused as loop indices by both the
     * period code and the schedule code.
     */
    private Integer index, position;
    private String sjen,periode,imei1;
    private ProgressDialog dp;
    private String tnim, ttoken, namaMatkul, user_type,per;
    private SharedPreferences.Editor spe,editor;
    /**
     * This holds the most recent schedule task so that a newer selection can cancel it.
     */
    private async_jadpasc_server jadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_pasca);
        setTitle("Jadwal Kuliah");
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        no_data = (TextView) findViewById(R.id.no_no);
        ak = new appKey();
        // The preferences file whose name comes from ak.key(1000) holds the stored login values,
        // the device key and the values passed on to the next screen.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        // notification bar

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.LightBlue));
        }
        ((Button)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // stored login data
        tnim = sp.getString(ak.key(1001), "");
        ttoken = sp.getString(ak.key(1002), "");
        // The token check runs first. The spinner and its listener are set up only from its
        // onPostExecute, after a success code.
        new cektoken().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground hides the empty-state text and restarts the shimmer,
        // whatever the list currently shows.
        no_data.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * This is called from cektoken.onPostExecute, so its network request runs on the UI thread.
     * permitAll turns off StrictMode's network-on-main-thread detection, which would otherwise
     * throw.
     */
    public void SpinnerContent() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            JsonParser jParser = new JsonParser();
            sp=getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
            // Getting JSON from URL
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1=sp.getString(ak.key(3),"");
            } else {
                ////////////////// get imei/////////////////////
                imei1= Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1= Utilities.public_ip();
                }
                ////////////////// get imei/////////////////////
            }

            /////////////////////create object//////////////////////////
            Param param=new Param();
            param.xtoken=ttoken;
            param.xnim=tnim;
            param.xuser_key=imei1;
            param.xuser_type=ak.key(88);

            ///////////////////json object create ///////////////////////
            String data=new Gson().toJson(param);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair(ak.key(2003), ak.encode(data)));

            // get period list
            json = jParser.GetJSONObjectEncrypted(ak.url(27), params);

            // The loop below only overwrites periode on each pass, so it ends holding the last
            // entry. The spinner's own list is built separately in setSpinner.
            periodeArray = json.getJSONArray(ak.key(2004));

            for(position = 0; position < periodeArray.length(); position++) {
                periodeObject = periodeArray.getJSONObject(position);

                // Storing each json item in variable
                periode= periodeObject.getString(ak.key(5025));

            }
        } catch (Exception e) {
            // Any failure, such as a null reply or a missing key, is only logged. setSpinner still
            // runs below.
            Log.e("ERR_Catch", e.getMessage(), e);
        }

        setSpinner();

    }

    private void setSpinner() {
        resourceDefinitions();
        try {
            for (position = 0; position < periodeArray.length(); position++) {
                JSONObject jsonchildnode = periodeArray.getJSONObject(position);
                listperiode.add(jsonchildnode.getString(ak.key(5025)));
            }
            // The sort is descending string order, not numeric. For example, "20231" comes before
            // "20222", but "9" would come before "10".
            Collections.sort(listperiode, Collections.reverseOrder());
            // SpinListener is attached right after this, in the same UI-thread call. The spinner's
            // initial selection callback then loads the first period in this order without a tap.
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listperiode);
            spinner1.setAdapter(customSpinnerAdapter);
        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }
    }

    private void resourceDefinitions(){
        spinner1 =(Spinner)findViewById(R.id.spin_periode);
    }

    /**
     * Each selection cancels the previous schedule task and starts a new one for the selected
     * period string.
     */
    private void SpinListener(){
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
            {

                // per is kept in a field because async_jadpasc_server.onPreExecute reads it again.
                per = spinner1.getItemAtPosition(position).toString();
                // An earlier selection's task would add its rows too and race this one on json.
                if (jadTask != null) jadTask.cancel(true);
                jadTask = new async_jadpasc_server(per);
                jadTask.execute();
                // Clearing after execute() is still early enough. Rows are added only in
                // onPostExecute, which runs on the UI thread after this callback returns.
                pascalist.clear();
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    /**
     * Checks the stored session with the server before any schedule data is loaded.
     */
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

                // The device key is chosen the same way as in SpinnerContent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1=sp.getString(ak.key(3),"");
                } else {

                    ////////////////// get imei/////////////////////
                    imei1= Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1= Utilities.public_ip();
                    }
                    ////////////////// get imei/////////////////////
                }

                /////////////////////create object//////////////////////////
                Param param=new Param();
                // The token and nim are read straight from preferences here, not from the fields
                // set in onCreate.
                param.xtoken=sp.getString(ak.key(1002), "");
                param.xnim=sp.getString(ak.key(1001), "");
                param.xuser_key=imei1;
                param.xuser_type=ak.key(88);

                ///////////////////json object create ///////////////////////
                String data=new Gson().toJson(param);
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(data)));

                JsonParser jParser = new JsonParser();
                // If anything above throws, the exception is swallowed and json stays null.
                // onPostExecute then fails on getString and takes its catch branch.
                json = jParser.GetJSONObjectEncrypted(ak.url(88), params);

            } catch (Exception e1) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            AlertDialog.Builder builder = new AlertDialog.Builder(JadwalPasca.this);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            try {
                // The reply code is matched against three cases: the success key, three
                // session-rejection keys, or anything else. Anything else is turned into text by
                // GenerateMessage.
                String message = json.getString(ak.key(44));
                if (message.equals(ak.key(999))) {
                    // The order matters here. The spinner adapter must be in place before
                    // SpinListener attaches, so the first selection has an item to read.
                    SpinnerContent();
                    SpinListener();
                } else if (message.equals(ak.key(888)) || message.equals(ak.key(777)) || message.equals(ak.key(666))) {
                    builder.setTitle("Informasi") .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Blanking the nim and token makes the next start of this
                                    // screen send empty login values. HalamanLogin is opened and
                                    // this activity finishes.
                                    SharedPreferences.Editor editor = sp.edit();

                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();
                                    Intent i = new Intent(JadwalPasca.this, HalamanLogin.class);

                                    startActivity(i);
                                    finish();
                                }
                            }).show();

                        }else{
                        builder.setTitle("Informasi").setMessage(GenerateMessage.getMessage(message))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

            } catch (Exception e1) {

                // This branch also covers a null json from a failed request. Closing this dialog
                // logs out exactly like a rejected session does.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();

                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(JadwalPasca.this, HalamanLogin.class);

                                startActivity(i);
                                finish();
                            }
                        });
                AlertDialog dialog = builder.show();
                // The message TextView exists only after the dialog is shown, so the centring is
                // applied after builder.show().
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                dialog.show();

            }
        }
    }

    /**
     * Fetches the schedule rows for one period string. On a success code it builds the list and
     * click handling for the RecyclerView.
     */
    private class async_jadpasc_server extends AsyncTask<Void, Void, Void> {
        /**
         * 88 is the same argument cektoken passes directly to ak.key for the user type.
         */
        private int auth=88;
        private JSONObject periode;

        String Str_periode;

        async_jadpasc_server(String s){
            Str_periode=s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            sp=getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
            // The constructor value is overwritten with per here. When started from the listener
            // the two are equal, because per is set just before the task is created.
            Str_periode=per;
            // The login values are reloaded from preferences on the UI thread before the
            // background request uses them.
            tnim= sp.getString(ak.key(1001), "");
            ttoken= sp.getString(ak.key(1002), "");
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);

                /////////////////////create object//////////////////////////
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1=sp.getString(ak.key(3),"");
                } else {

                    ////////////////// get imei/////////////////////
                    imei1= Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1= Utilities.public_ip();
                    }
                    ////////////////// get imei/////////////////////
                }
                Param param=new Param();
                param.xtoken=ttoken;
                param.xnim=tnim;
                param.xuser_key=imei1;

                param.xuser_type=ak.key(auth);
                // The period is the only value sent here beyond what the token check sends.
                param.xperiode = Str_periode;
                ///////////////////json object create ///////////////////////
                String paramJson=new Gson().toJson(param);
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(paramJson)));

                JsonParser jParser = new JsonParser();

                // get schedule list
                json = jParser.GetJSONObjectEncrypted(ak.url(23), params);

                // The loop keeps only the last row's course name. The list items themselves are
                // built later on the UI thread, in prepareMatkulData.
                data = json.getJSONArray(ak.key(2004));

                for (index = 0; index < data.length(); index++) {
                    jadwal = data.getJSONObject(index);

                    // Storing each json item in variable
                    namaMatkul = jadwal.getString(ak.key(5021));

                }

            } catch (Exception e) {
            }
            // Errors are swallowed. json is not reset first, so after a failed request
            // onPostExecute sees whatever reply was last stored in that field.
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_jasca);
            AlertDialog.Builder builder = new AlertDialog.Builder(JadwalPasca.this);

            try {
                // json is null only when no request in this activity has stored a reply yet.
                if (json == null) {

                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    String message = json.getString(ak.key(44));
                    // A success code builds the list. The key(555) code shows the empty-state
                    // text. Any other code leaves the list visible and unchanged.
                    if (message.equals(ak.key(999))) {
                        Log.e("ERR_1", "masuk");

                        getMatkul();

                    }else if (message.equals(ak.key(888))||message.equals(ak.key(777))||message.equals(ak.key(666))) {
                        builder.setTitle("Informasi") .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences.Editor editor = sp.edit();

                                        editor.putString(ak.key(1001), "");
                                        editor.putString(ak.key(1002), "");
                                        editor.apply();
                                        Intent i = new Intent(JadwalPasca.this, HalamanLogin.class);

                                        startActivity(i);
                                        finish();
                                    }
                                }).show();

                    }else if(message.equals(ak.key(555))){

                        no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
        /**
         * A new adapter over pascalist is created for each successful reply, and the click
         * listener is reattached to the same RecyclerView.
         */
        private void getMatkul() {
            recyclerView = (RecyclerView) findViewById(R.id.rv_jasca);
            mAdapter = new JadwalPascaAdapter(pascalist);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener(){

                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    // The position indexes the same pascalist the adapter displays, read through
                    // the outer activity reference.
                    showSelectedMatkul(getOuterActivity().pascalist.get(position));
                }
            });

            // Rows are filled after the adapter is attached, and notifyDataSetChanged at the end
            // makes them appear.
            prepareMatkulData();
        }
        private void prepareMatkulData() {

            try {
                // The array is parsed again from the same json the background step already read.
                data = json.getJSONArray(ak.key(2004));



                for (index = 0; index < data.length(); index++) {
                    jadwal = data.getJSONObject(index);

                    // Storing each json item in variable
                    namaMatkul = jadwal.getString(ak.key(5021));

                    // show the values in our list view
                    MJadSca huy = new MJadSca();


                    // Every field uses getString, so a row missing any key throws. That ends the
                    // loop with the earlier rows kept and the later ones skipped.
                    huy.setStr_dsn1(jadwal.getString(ak.key(5033)));
                    huy.setStr_dsn2(jadwal.getString(ak.key(5034)));
                    huy.setStr_nm_matakuliah(jadwal.getString(ak.key(5021)));
                    huy.setStr_hari(jadwal.getString(ak.key(5002)));
                    huy.setStr_jam(jadwal.getString(ak.key(5024)));
                    huy.setStr_ruang(jadwal.getString(ak.key(5023)));
                    huy.setStr_kode(jadwal.getString(ak.key(5007)));
                    huy.setStr_kelompok(jadwal.getString(ak.key(5001)));
                    huy.setStr_sks(jadwal.getString(ak.key(5006)));


                    pascalist.add(huy);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // This still runs after a partial failure, so the rows added before the error are
            // shown.
            mAdapter.notifyDataSetChanged();

        }
        /**
         * Saves the tapped row's code, course name and group, plus this task's period, for
         * Hadir_Pasca. apply() updates the in-memory preferences at once, so the next screen reads
         * the new values.
         */
        private void showSelectedMatkul(MJadSca mjadsca) {
            spe= sp.edit();
            spe.putString(ak.key(1018),mjadsca.getStr_kode());
            spe.putString(ak.key(1013),mjadsca.getStr_nm_matakuliah());
            spe.putString(ak.key(1014),mjadsca.getStr_kelompok());
            // This is the period of the task that built this list, not necessarily the spinner's
            // current selection.
            spe.putString(ak.key(1971),Str_periode);

            spe.apply();
            Intent kepresensi = new Intent(JadwalPasca.this, Hadir_Pasca.class);
            startActivity(kepresensi);
        }
        final JadwalPasca getOuterActivity() {
            return JadwalPasca.this;
        }
    }
    /**
     * Gson serialises these fields by name and by default omits null ones. So xperiode is left out
     * of the token check and the period fetch, and token is never sent.
     */
    public class Param{
        String xtoken,xnim,xuser_type,token,xperiode,xuser_key;
    }

}
