/*
 * Shows a student's cumulative study results (a grade figure, a course list and a total), all
 * fetched from encrypted JSON endpoints. onCreate first calls dataipk and getips on the UI thread,
 * and each one posts a Gson-encoded Param and caches the returned value in SharedPreferences. It
 * then starts cektoken, which checks the stored token on a background thread. Only when the status
 * equals the success key does it start async_hsk, which fetches the list and fills the
 * RecyclerView through HSKAdapter and the shared haeskalist. Other statuses either show a message
 * or clear the stored login id and token and open HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.HSK;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import id.ac.bellevia.student_bl.Gson.Seeder_hsk;
import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.HSKAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MHsk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are written both on the UI thread and inside the AsyncTasks. cektoken starts
 * async_hsk only from its onPostExecute, so the two tasks' writes do not run at the same time.
 */
public class Activity_Hsk extends AppCompatActivity {

    /**
     * Supplies preference names, JSON keys and endpoints through numbered key() and url() calls,
     * plus the encode() step applied to every request body.
     */
    private appKey appKeys;
    /**
     * Turns a non-success status code into the message text shown in the dialogs of both tasks.
     */
    private GenerateMessage pesan;
    /**
     * Reloaded from the same preference file (name from key(1000), mode 0) before each request.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Bound to R.id.rv_hsk only after async_hsk receives the success status.
     */
    RecyclerView recyclerView;

    /* Menerima Respon JSON dari databases
     */
    JSONArray haeska;
    /**
     * Data object of the list response; async_hsk.doInBackground writes it and then reads the
     * course array and total from it.
     */
    JSONObject inihsk;
    /**
     * Whole list response. onPostExecute treats null as "no data". A request that throws leaves
     * this null because doInBackground catches the exception before the assignment.
     */
    JSONObject json_hsk;
    JSONObject json;

    /* Code yang digunakan untuk pesan (Correct/Incorrect
     */
    String code;
    /**
     * Total read from the list response and shown in R.id.tot_sks on success.
     */
    String total_sks;

    /**
     * Device key sent as xuser_key; it is recomputed before every request.
     */
    String imei1;

    /**
     * Read in onCreate only after dataipk and getips have run, then passed by value to async_hsk.
     */
    String tnim, ttoken;
    String user_type;
    /**
     * Raw server values, captured before whole numbers such as "3" are rewritten as "3.00".
     */
    String Str_ips_fix, Str_ipk_fix;

    private ImageView no_data;
    private TableLayout table;

    HSKAdapter mAdapter;
    /**
     * Loop counter shared by doInBackground and prepareHSKData. The loops never overlap because
     * onPostExecute runs after doInBackground returns.
     */
    private int index;

    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Backing list handed to HSKAdapter. prepareHSKData only appends to it and never clears it
     * first.
     */
    private List<MHsk> haeskalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsk);
        setTitle("Hasil Studi Kumulatif");

        appKeys = new appKey();
        prefs = this.getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();

        no_data = findViewById(R.id.no_no);
        no_data.setVisibility(View.GONE);

        // Default user type, kept unless a later request step matches the stored job value against
        // key(404) or key(405).
        user_type = appKeys.key(88);

        // From SDK 29 on, the device key comes from preferences (key(3)). Older versions ask
        // Utilities.imei and fall back to Utilities.public_ip when that returns a blank string.
        if (Build.VERSION.SDK_INT > 28) {
            imei1 = prefs.getString(appKeys.key(3), "");
        } else{
            imei1 = Utilities.imei(getApplicationContext());
            if(imei1.trim().equals("")){
                imei1 = Utilities.public_ip();
            }
        }

        Button buttonBack = findViewById(R.id.back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both calls block the UI thread until their request finishes or fails. Each one catches
        // its own exceptions, so a failure here does not stop the token check below.
        dataipk();
        getips();

        // Applies from SDK 22 up: drawing the system bar background lets the status bar take the
        // LightBlue color.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tnim = prefs.getString(appKeys.key(1001), "");
        ttoken = prefs.getString(appKeys.key(1002), "");

        // Starts the token check; the course list is requested only from its onPostExecute.
        new cektoken().execute();
    }

    /**
     * Fetches the cumulative grade from url(4), stores it under key(1029) and shows it in
     * R.id.ipk_hsk. Any failure, including a missing JSON key, is logged and leaves the text view
     * unchanged.
     */
    public void dataipk(){
        try{
            // Permits all operations on the current thread, so the blocking network call below is
            // not rejected when called from onCreate.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            prefs = this.getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = prefs.getString(appKeys.key(3), "");
            } else{
                imei1 = Utilities.imei(getApplicationContext());
                if(imei1.trim().equals("")){
                    imei1 = Utilities.public_ip();
                }
            }
            // Maps the stored job value to "0" or "1". When neither key matches, user_type keeps
            // its previous value.
            String str_user_jab = prefs.getString(appKeys.key(77), "");
            if(str_user_jab.equals(appKeys.key(404))){
                user_type = "0";
            }else if(str_user_jab.equals(appKeys.key(405))){
                user_type = "1";
            }
            Param aparam = new Param();
            aparam.xtoken   = prefs.getString(appKeys.key(1002), "");
            aparam.xnim     = prefs.getString(appKeys.key(1001), "");
            aparam.xuser_key= imei1;
            aparam.xuser_type = user_type;
            Gson sparam = new Gson();
            // Gson serializes Param field by field. token is never assigned, and Gson leaves null
            // fields out by default, so only the four x-prefixed fields are sent.
            String resparam = sparam.toJson(aparam);
            List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
            nameParams.add(new BasicNameValuePair(appKeys.key(2003),
                    appKeys.encode(resparam)));
            JsonParser jParser = new JsonParser();
            // The encoded JSON is posted as a single form parameter named key(2003). The answer's
            // payload sits under key(2004).
            JSONObject jObj = jParser.GetJSONObjectEncrypted(appKeys.url(4), nameParams);
            JSONObject ownObject = jObj.getJSONObject(appKeys.key(2004));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(appKeys.key(1029), ownObject.getString(appKeys.key(3001)));
            editor.apply();
            // Captures the value as returned, before the two-decimal rewrite below.
            Str_ipk_fix = prefs.getString(appKeys.key(1029), "");
            // Only the exact strings "1" to "4" are padded. A response of "2" is stored and
            // displayed as "2.00", while "3.25" or "0" stays as it came.
            if (prefs.getString(appKeys.key(1029), "").equals("1")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1029), "1.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1029), "").equals("2")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1029), "2.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1029), "").equals("3")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1029), "3.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1029), "").equals("4")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1029), "4.00");
                prefsEditor.apply();
            }

            final TextView txtipk = findViewById(R.id.ipk_hsk);
            // Reads back the possibly rewritten value. apply() updates the in-memory preferences
            // at once, so the padded form is what gets shown.
            txtipk.setText(prefs.getString(appKeys.key(1029),""));
        }catch (Exception e){
            Log.e("E_IPK", "Ilang gan", e);
        }

    }
    /**
     * Same request flow as dataipk, but against url(5). The value is stored under key(1028) and is
     * not displayed here.
     */
    public void getips(){
        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            prefs = this.getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = prefs.getString(appKeys.key(3), "");
            } else{
                imei1 = Utilities.imei(getApplicationContext());
                if(imei1.trim().equals("")){
                    imei1 = Utilities.public_ip();
                }
            }
            String str_user_jab = prefs.getString(appKeys.key(77), "");
            if(str_user_jab.equals(appKeys.key(404))){
                user_type = "0";
            }else if(str_user_jab.equals(appKeys.key(405))){
                user_type = "1";
            }
            Param aparam = new Param();
            aparam.xtoken   = prefs.getString(appKeys.key(1002), "");
            aparam.xnim     = prefs.getString(appKeys.key(1001), "");
            aparam.xuser_key= imei1;
            aparam.xuser_type = user_type;
            Gson sparam = new Gson();
            String resparam = sparam.toJson(aparam);
            List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
            nameParams.add(new BasicNameValuePair(appKeys.key(2003),
                    appKeys.encode(resparam)));
            JsonParser jParser = new JsonParser();
            JSONObject jObj = jParser.GetJSONObjectEncrypted(appKeys.url(5), nameParams);
            JSONObject ownObject = jObj.getJSONObject(appKeys.key(2004));
            // The result is discarded, but getString throws if key(2057) is absent, which skips
            // storing the value below.
            ownObject.getString(appKeys.key(2057));
            SharedPreferences.Editor editor = prefs.edit();
            // Read with the literal name "ips" rather than a numbered key.
            editor.putString(appKeys.key(1028), ownObject.getString("ips"));
            editor.apply();
            Str_ips_fix = prefs.getString(appKeys.key(1028), "");
            if (prefs.getString(appKeys.key(1028), "").equals("1")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1028), "1.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1028), "").equals("2")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1028), "2.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1028), "").equals("3")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1028), "3.00");
                prefsEditor.apply();
            } else if (prefs.getString(appKeys.key(1028), "").equals("4")){
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1028), "4.00");
                prefsEditor.apply();
            }
        }catch (Exception e){
            Log.e("E_SMES", "Ilang gan", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes the activity; the event is still passed on to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the stored token on a background thread and decides whether the list may be loaded.
     */
    private class cektoken extends AsyncTask<Void, Void, Void>{
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //show loader
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }
                String  user_jab = prefs.getString(appKeys.key(77), "");
                if(user_jab.equals(appKeys.key(404))){
                    user_type = "0";
                }else if(user_jab.equals(appKeys.key(405))){
                    user_type = "1";
                }
                Param aparam = new Param();
                aparam.xtoken   = prefs.getString(appKeys.key(1002), "");
                aparam.xnim     = prefs.getString(appKeys.key(1001), "");
                aparam.xuser_key= imei1;
                aparam.xuser_type = user_type;
                Gson sparam = new Gson();
                String resparam = sparam.toJson(aparam);
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                nameParams.add(new BasicNameValuePair(appKeys.key(2003),
                        appKeys.encode(resparam)));
                JsonParser jParser = new JsonParser();
                // json stays null if anything above throws, because the empty catch swallows the
                // error.
                json = jParser.GetJSONObjectEncrypted(appKeys.url(88), nameParams);
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hsk.this);
            //stop Loader
            mShimmerViewContainer.setVisibility(View.GONE);
            mShimmerViewContainer.stopShimmerAnimation();
            String status;
            try{
                // A null json or a missing status key throws here and lands in the error dialog
                // below.
                status = json.getString(appKeys.key(44));
                // Success status: load the list with the login id and token read in onCreate.
                if (status.equals(appKeys.key(999))) {
                    new async_hsk(tnim, ttoken).execute();
                } else if (status.equals(appKeys.key(888)) || status.equals(appKeys.key(777)) || status.equals(appKeys.key(666))) {
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // Clearing the login id and token makes later screens see the
                                    // user as logged out before HalamanLogin opens.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002), "");
                                    editor.apply();
                                    Intent iso = new Intent(Activity_Hsk.this, HalamanLogin.class);
                                    startActivity(iso);
                                    finish();
                                }
                            }).show();
                }else{
                    // Any other status is shown as a message and the user stays on this screen.
                    builder.setTitle("Informasi")
                            .setMessage(pesan.getMessage(status))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }catch (Exception e){
                // Any failure while reading the status also clears the credentials and returns to
                // login once the dialog is closed.
                builder.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(appKeys.key(1001), "");
                                editor.putString(appKeys.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(Activity_Hsk.this, HalamanLogin.class));
                                finish();
                            }
                        });
                AlertDialog alertDialog = builder.show();
                // The message view exists only after show(), so centering has to come after it.
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog.show();
            }
        }
    }

    /**
     * Fetches the course list from url(8), then builds the RecyclerView on the UI thread when the
     * status is success.
     */
    private class async_hsk extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the activity's haeska; only this task's copy is filled and read.
         */
        private JSONArray haeska;
        String Str_nim;
        String Str_token;
        private int auth = 88;

        /**
         * Takes the login id and token at construction, so preference changes made after that do
         * not affect this request.
         */
        private async_hsk(String nim, String token){
            this.Str_nim = nim;
            this.Str_token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //show loader
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        /**
         * Attaches a new HSKAdapter over haeskalist, then fills the list. It must run on the UI
         * thread, which onPostExecute provides.
         */
        private void getHSK(){
            recyclerView = findViewById(R.id.rv_hsk);
            mAdapter = new HSKAdapter(haeskalist);
            LinearLayoutManager layoutManager =new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            prepareHSKData();
        }
        /**
         * Converts each array element into an MHsk.
         */
        private void prepareHSKData() {
            try{
                for(index =0; index<haeska.length(); index++){
                    JSONObject ListJabatan = haeska.getJSONObject(index);
                    // The constructor arguments come from keys 4000, 4005, 4002, 4001, 4003, 4004
                    // in that order, and the order must match MHsk's parameters. An element
                    // missing any key throws, which stops the loop while keeping the items already
                    // added.
                    MHsk akad = new MHsk(ListJabatan.getString(appKeys.key(4000)),
                            ListJabatan.getString(appKeys.key(4005)),
                            ListJabatan.getString(appKeys.key(4002)),
                            ListJabatan.getString(appKeys.key(4001)),
                            ListJabatan.getString(appKeys.key(4003)),
                            ListJabatan.getString(appKeys.key(4004)));
                    haeskalist.add(akad);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs even after a partial fill, so the rows added before a failure are still
            // displayed.
            mAdapter.notifyDataSetChanged();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }
                String user_jab = prefs.getString(appKeys.key(77), "");
                if(user_jab.equals(appKeys.key(404))){
                    user_type = "0";
                }else if(user_jab.equals(appKeys.key(405))){
                    user_type = "1";
                }
                Gson bparam = new Gson();
                // Seeder_hsk takes the token first and the login id second.
                Seeder_hsk hsk = new Seeder_hsk(Str_token, Str_nim,
                        user_type, imei1);
                String tparam = bparam.toJson(hsk);
                nameParams.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(tparam)));
                JsonParser jParser = new JsonParser();
                // A failure anywhere from here on is only printed, and later fields keep whatever
                // was assigned before the throw.
                json_hsk = jParser.GetJSONObjectEncrypted(appKeys.url(8), nameParams);
                code = json_hsk.getString(appKeys.key(44));
                inihsk = json_hsk.getJSONObject(appKeys.key(2004));
                haeska = inihsk.getJSONArray(appKeys.key(2019));
                total_sks = inihsk.getString(appKeys.key(4006));
                // Each element is read and discarded. An element that is not a JSON object throws
                // and ends up in the catch below.
                for(index = 0; index<haeska.length(); index++){
                    haeska.getJSONObject(index);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //stop Loader
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            RecyclerView rv = findViewById(R.id.rv_hsk);
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hsk.this);
            try{
                // Null means the request or parsing failed before json_hsk was assigned.
                if(json_hsk == null){
                    no_data.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }else{
                    no_data.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    Log.e("json_hsk", json_hsk.toString());
                    code = json_hsk.getString(appKeys.key(44));
                    // Success reuses the same status key and value that cektoken checks.
                    if(code.equals(appKeys.key(999))) {
                        Log.e("ERR_hsk", "masuk");
                        getHSK();
                        // total_sks can still be null if the response lacked key(4006). setText
                        // then shows an empty view.
                        TextView tot_sks = findViewById(R.id.tot_sks);
                        tot_sks.setText(total_sks);
                    } else {
                        Log.e("ERR_1", "not");
                        // The button only closes the dialog; the list stays empty.
                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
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
     * Request body for dataipk, getips and cektoken, serialized with Gson field by field.
     */
    public class Param{
        /**
         * Never assigned in this class, so Gson leaves it out of the JSON.
         */
        String token;
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }

}
