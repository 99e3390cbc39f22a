/*
 * Shows a student's exam schedule for a chosen semester and academic year, read from a remote
 * service and listed in a RecyclerView. On start, cektoken sends the stored session credentials
 * for checking; only a success reply goes on to SpinnerContent, which fetches the year and
 * semester lists and fills both spinners, and then to SpinListener, which attaches the selection
 * listeners. Each selection calls LoadData, which starts an async_ujian_server task that posts the
 * semester code and the year to the service and fills ujianList on the UI thread. The activity
 * fields json, prefs, imei1, thn_ben and selectedSemester are shared between the activity and its
 * background tasks.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal;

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

import id.ac.bellevia.student_bl.Gson.Seeder_Ujian;
import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.JadianAdapter;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;
import id.ac.bellevia.student_bl.Tools.Model.MJadian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each stage can end in a dialog: a login reply code ends in a forced logout, and any other
 * failure shows a message from GenerateMessage.
 */
public class Jadwal_Ujian extends AppCompatActivity {

    private appKey appKey;
    private AlertDialog.Builder alertBuilder;

    /**
     * Owned by the activity and handed to each new JadianAdapter, so clearing it here and
     * refilling it in prepareMatkulData changes what the list shows.
     */
    private List<MJadian> ujianList = new ArrayList<>();
    private RecyclerView recyclerView;
    private JadianAdapter mAdapter;
    /**
     * Holds the latest schedule request so that LoadData can cancel it before it starts another
     * one.
     */
    private async_ujian_server ujianServerTask;
    /**
     * Written by SpinnerContent and by async_ujian_server.doInBackground, and read by
     * onPostExecute to decide between the empty image and the list.
     */
    JSONObject json;
    JSONObject json2;
    private ImageView no_data;
    CustomSpinner customSpinnerAdapter;
    private Spinner spinner1, spinner2;
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    /**
     * Str_nim and Str_token come from preferences. selectedSemester first holds a spinner label
     * and then, after SmesConv, a one-letter code. thn_ben is the chosen year with its slashes
     * removed.
     */
    private String Str_nim, Str_token, imei1, thn_ben, selectedYear, selectedSemester, smes_ser;
    private JSONArray yearList, Ssmes;
    int index;
    JSONObject currentItem;
    ProgressDialog dialog;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private GenerateMessage pesan;

    /**
     * Stays true until the semester spinner has reported a selection once, and gates the year
     * spinner's loads.
     */
    private Boolean first_loading;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_ujian);

        setTitle("Jadwal Ujian");
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        appKey = new appKey();
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads these preferences.
        prefs = getApplicationContext().getSharedPreferences(appKey.key(1000), 0);
        pesan = new GenerateMessage();

        prefs.getString(appKey.key(1001), "");
        prefs.getString(appKey.key(1002), "");
        first_loading = true;

        no_data = findViewById(R.id.no_no);
        // Stored semester label that spins uses to preselect the semester spinner, or empty when
        // none is stored.
        smes_ser = prefs.getString(appKey.key(1961), "");
        no_data.setVisibility(View.GONE);
        Str_nim = prefs.getString(appKey.key(1001), "");
        Str_token = prefs.getString(appKey.key(1002), "");

        Button btn = findViewById(R.id.back);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // API 21 is the first level with Window.setStatusBarColor, and colouring the status bar
        // needs the background-drawing flag set and the translucent flag cleared.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.LightBlue));}

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The spinners stay empty until the token check succeeds, because nothing else calls
        // SpinnerContent or SpinListener.
        new cektoken().execute();
    }


    private void resourceDefinitions()
    {
        spinner1 =  findViewById(R.id.spin_smt);
        spinner2 =  findViewById(R.id.spin_tahun);
    }

    /**
     * spins sets the semester position before the listeners are attached. A Spinner reports its
     * current selection once it is laid out, so the first schedule load comes from the semester
     * listener below, without any user action.
     */
    private void SpinListener()
    {
        spins();
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The label is turned into a service code before loading, for example "Remedial
                // Genap" becomes "R".
                selectedSemester= spinner1.getItemAtPosition(i).toString();
                SmesConv();
                LoadData();
                first_loading = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                selectedYear= spinner2.getItemAtPosition(i).toString();
                // Year callbacks before the first semester callback are ignored, so the spinners'
                // initial selections do not each start a load before a semester code exists.
                if(first_loading == false){
                    LoadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void LoadData(){
        // An earlier selection's task would show its term and race this one on the shared json.
        if (ujianServerTask != null) ujianServerTask.cancel(true);
        ujianServerTask = new async_ujian_server(selectedSemester, selectedYear);
        ujianServerTask.execute();
        // The list is emptied at once so the old term's rows disappear while the new request runs.
        // mAdapter is null until the first successful reply has created it.
        ujianList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread from cektoken.onPostExecute and does its network call synchronously.
     * On a reply that is not a success code it shows a dialog that closes the activity, and it
     * calls setSpinner in every case.
     */
    public void SpinnerContent()
    {
        try{
            // A permit-all policy keeps StrictMode from rejecting network access on the calling
            // thread.
            StrictMode.ThreadPolicy policy = new               StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            prefs = getApplicationContext().getSharedPreferences(appKey.key(1000), 0);

            // Above API 28 the user key is read from preferences. Otherwise the value from
            // Utilities.imei is used, or Utilities.public_ip when that value is blank.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = prefs.getString(appKey.key(3), "");
            } else {

                imei1 = Utilities.imei(getApplicationContext());

                if (imei1.trim().equals(""))
                    imei1 = Utilities.public_ip();
            }

            // Gson leaves out null fields by default, so only the four fields assigned below go
            // into the encoded request.
            Gson gson = new Gson();
            Param p = new Param();

            p.xtoken = Str_token;
            p.xnim = Str_nim;
            p.xuser_key = imei1;
            p.xuser_type = appKey.key(88);

            String json_input;
            json_input = gson.toJson(p);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(appKey.key(2003), appKey.encode(json_input)));

            // The reply must hold a code field, and on success a data object with year and
            // semester arrays, which the loops below step through.
            json = new JsonParser().GetJSONObjectEncrypted(appKey.url(24), nameValuePairs);

            AlertDialog.Builder dig = new AlertDialog.Builder(this);

            String code  = json.getString(appKey.key(44));

            if (code.equals(appKey.key(999)))
            {
                json2 = json.getJSONObject(appKey.key(2004));
                yearList = json2.getJSONArray(appKey.key(5018));
                for(index = 0; index < yearList.length(); index++) {
                    currentItem = yearList.getJSONObject(index);
                }
                Ssmes = json2.getJSONArray(appKey.key(5017));
                for(index = 0; index < Ssmes.length(); index++){
                    currentItem = Ssmes.getJSONObject(index);
                }

            }
            else
            {
                dig.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        finish();
                    }
                }).show();
            }
        }catch (Exception e){
            Log.e("ERR_Catch", e.getMessage(), e);
        }
        // If the request or parsing failed, yearList stays null, setSpinner logs the resulting
        // exception and both spinners stay without items.
        setSpinner();

    }

    /**
     * Reads the same display key from every entry in both arrays and binds year labels to spinner2
     * and semester labels to spinner1.
     */
    private void setSpinner()
    {
        resourceDefinitions();

        try{
            for(index = 0; index < yearList.length(); index++) {
                JSONObject currentTask = yearList.getJSONObject(index);
                listthn.add(currentTask.getString(appKey.key(8001)));
            }
            // Years are sorted in descending string order, so with "2019/2020" and "2020/2021" the
            // later year comes first and is the initial selection.
            Collections.sort(listthn, Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);
            // Semester labels keep the server's order, which is the order spins depends on for its
            // positions.
            for(index = 0; index < Ssmes.length(); index++) {
                JSONObject currentTask = Ssmes.getJSONObject(index);
                listsmt.add(currentTask.getString(appKey.key(8001)));
            }
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);

        }catch (Exception e){
            Log.e("ERR_Catch", e.getMessage(), e);
        }
    }

    /**
     * Only "Gasal" and "Genap" are handled, mapped to positions 0 and 1 whatever labels sit there.
     * Any other stored value leaves the spinner at its default first item.
     */
    public void spins()
    {
        if(smes_ser.equals("Gasal")){
            spinner1.setSelection(0);
        }
        if(smes_ser.equals("Genap")){
            spinner1.setSelection(1);
        }
    }

    /**
     * Labels that match none of the eight cases are left unchanged and sent to the service as they
     * are.
     */
    public void SmesConv(){
        if(selectedSemester.equals("Gasal")){
            selectedSemester = "O";
        }
        else if(selectedSemester.equals("Genap")){
            selectedSemester = "E";
        }
        else if(selectedSemester.equals("Antara")){
            selectedSemester = "A";
        }
        else if(selectedSemester.equals("Remedial Genap")){
            selectedSemester = "R";
        }
        else if(selectedSemester.equals("Remedial Gasal")){
            selectedSemester = "L";
        }
        else if(selectedSemester.equals("Pendek Genap")){
            selectedSemester = "P";
        }
        else if(selectedSemester.equals("Pendek Gasal")){
            selectedSemester = "F";
        }
        else if(selectedSemester.equals("Ujian khusus")){
            selectedSemester = "X";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The semester and year are captured when the task is built, and onPreExecute then replaces
     * the semester with the current selectedSemester.
     */
    private class async_ujian_server extends AsyncTask<Void, Void, Void>
    {
        String Str_smt,Str_thn, Str_nim, Str_token;
        private String code;
        private JSONArray data;
        private JSONObject currentRecord;

        private async_ujian_server(String smt,String thn){
            this.Str_smt = smt;
            this.Str_thn = thn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prefs = getApplicationContext().getSharedPreferences(appKey.key(1000), 0);
            // The year is flattened for the request, so "2019/2020" becomes "20192020". It is
            // stored in the shared thn_ben, which doInBackground reads.
            thn_ben =  this.Str_thn.replaceAll("\\/", "");
            this.Str_smt = selectedSemester;
            this.Str_nim = prefs.getString(appKey.key(1001), "");
            this.Str_token = prefs.getString(appKey.key(1002), "");
            this.Str_thn = prefs.getString(appKey.key(1960), "");
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();

        }

        /**
         * Builds a fresh adapter over the shared ujianList on each successful reply and then fills
         * the list.
         */
        private void getMatkul() {


            recyclerView =  findViewById(R.id.rv_jadian);
            mAdapter = new JadianAdapter(ujianList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(mAdapter);
            prepareMatkulData();
        }

        /**
         * Each record gives six strings for one row. A missing key throws inside the loop, which
         * keeps the rows already added and stops adding more, and the adapter is still notified.
         */
        private void prepareMatkulData(){

            try{
                for (int i=0; i<data.length(); i++) {
                    JSONObject currentTask = data.getJSONObject(i);
                    MJadian clock = new MJadian(
                            currentTask.getString(appKey.key(5020)),
                            currentTask.getString(appKey.key(5021)),
                            currentTask.getString(appKey.key(5022)),
                            currentTask.getString(appKey.key(5024)),
                            currentTask.getString(appKey.key(5023)),
                            currentTask.getString("kelompok"));

                    ujianList.add(clock);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            mAdapter.notifyDataSetChanged();

        }

        /**
         * Any network or parse error is only printed, which leaves json and data as they were
         * before this run.
         */
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                StrictMode.ThreadPolicy policy = new               StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = prefs.getString(appKey.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());

                    if (imei1.trim().equals(""))
                        imei1 = Utilities.public_ip();
                }

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                prefs = getApplicationContext().getSharedPreferences(appKey.key(1000), 0);

                Gson gson = new Gson();
                // Unlike Param, Seeder_Ujian carries the semester code and the flattened year
                // along with the credentials.
                Seeder_Ujian p = new Seeder_Ujian(this.Str_token, this.Str_nim, imei1, appKey.key(88), this.Str_smt, thn_ben);
                String json_input ;


                // No request is sent for the even semester of 2019/2020
                if (this.Str_smt.equals("E") && thn_ben.equals("20192020")){

                }else{
                    json_input = gson.toJson(p);
                    nameValuePairs.add(new BasicNameValuePair(appKey.key(2003), appKey.encode(json_input)));

                    json = new JsonParser().GetJSONObjectEncrypted(appKey.url(18), nameValuePairs);

                    // The data array is read before the code, so a reply without the data key
                    // throws here and the code is not stored.
                    data = json.getJSONArray(appKey.key(2004));
                    code  = json.getString(appKey.key(44));
                    for(int i = 0; i < data.length(); i++) {
                        currentRecord = data.getJSONObject(i);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            } return null;
        }

        /**
         * Hides the loading shimmer. A null json shows the no-data image in place of the list, and
         * otherwise the reply code chooses between filling the list and a message dialog.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            RecyclerView view =  findViewById(R.id.rv_jadian);
            AlertDialog.Builder dig = new AlertDialog.Builder(Jadwal_Ujian.this);

            try {
                if(json == null){
                    no_data.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }
                else{
                    no_data.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    code  = json.getString(appKey.key(44));

                    // On success, getMatkul replaces the adapter and adds the rows. On any other
                    // code the dialog's button only closes it, and the activity stays open.
                    if (code.equals(appKey.key(999)))
                    {
                        Log.e("ERR_1", "masuk");
                        getMatkul();
                    }
                    else
                    {
                        Log.e("ERR_1", "not");
                        dig.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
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
     * Request body for the token check and the spinner lists. Only the fields assigned at each
     * call site are serialized.
     */
    public class Param
    {
        String xtoken , xnim, xsmt,xtahun_ajar,token, xuser_key, xuser_type;
    }

    /**
     * Checks the stored token and student number with the service before the screen loads
     * anything.
     */
    private class cektoken extends AsyncTask<Void, Void, Void>
    {
        /**
         * This field hides the activity's json, so the token reply is kept apart from the json
         * field that the schedule requests write.
         */
        JSONObject json;
        private ProgressDialog dp;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = prefs.getString(appKey.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());

                    if (imei1.trim().equals(""))
                        imei1 = Utilities.public_ip();
                }

                Param param = new Param();
                param.xtoken = prefs.getString(appKey.key(1002), "");
                param.xnim  = prefs.getString(appKey.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKey.key(88);

                Gson gson = new Gson();
                String json_inputs ;

                json_inputs = gson.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair(appKey.key(2003), appKey.encode(json_inputs)));

                // If this call or anything before it throws, json stays null. onPostExecute then
                // fails on json.getString and goes down the ER0043 path.
                json = new JsonParser().GetJSONObjectEncrypted(appKey.url(88), nameValuePairs);

            }

            catch (Exception e)
            {
                if (dp != null && dp.isShowing())
                {
                    dp.dismiss();
                }
            } return null;
        }

        /**
         * Handles three reply cases: success builds the spinners, three login-related codes force
         * a fresh login, and any other code shows its message and leaves the user on this screen.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            AlertDialog.Builder dig = new AlertDialog.Builder(Jadwal_Ujian.this);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            try
            {
                String code  = json.getString(appKey.key(44));

                if (code.equals(appKey.key(999)))
                {
                    SpinnerContent();
                    SpinListener();
                }
                else if(code.equals(appKey.key(888)) || code.equals(appKey.key(777)) || code.equals(appKey.key(666))){
                    dig.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();

                            // The stored student number and token are blanked before the login
                            // screen opens, so the cleared session is what that screen finds in
                            // preferences.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(appKey.key(1001), "");
                            editor.putString(appKey.key(1002), "");
                            editor.apply();
                            Intent i = new Intent(Jadwal_Ujian.this, HalamanLogin.class);
                            startActivity(i);
                            finish();
                        }
                    }).show();
                }else{
                    dig.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }

            }
            catch (Exception ert)
            {
                // Reached when the reply is missing or has no readable code. It clears the same
                // session values and sends the user to the login screen.
                String pesan = "Telah terjadi kesalahan. (code:ER0043)";
                dig.setTitle("Informasi").setMessage(pesan).setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(appKey.key(1001), "");
                        editor.putString(appKey.key(1002), "");
                        editor.apply();

                        Intent i = new Intent(Jadwal_Ujian.this, HalamanLogin.class);
                        startActivity(i);
                        finish();
                    }
                });

                // The message TextView exists only once the dialog is showing, so it is looked up
                // after show() and then centred.
                AlertDialog altDialog = dig.show();
                TextView messageTextView = (TextView)altDialog.findViewById(android.R.id.message);
                messageTextView.setGravity(Gravity.CENTER);
                altDialog.show();
            }
        }
    }

}
