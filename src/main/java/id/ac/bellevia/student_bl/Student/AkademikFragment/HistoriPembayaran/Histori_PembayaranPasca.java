/*
 * Shows a payment history screen. On creation it fetches the student's profile synchronously and
 * fills the header fields, then starts a background task that requests the payment data. Both
 * requests serialize a small object with Gson, holding the stored token and student number, a
 * device identifier and a user type, encode it with appKey and send it as a single form parameter.
 * The task keeps the parsed response in activity fields, and back on the UI thread the payment
 * rows and the totals block are filled from them.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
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

import id.ac.bellevia.student_bl.Gson.Seeder_bayarP;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.BayarPascAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MBayarPasc;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Histori_PembayaranPasca extends AppCompatActivity {
    private appKey ak;
    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    /**
     * These response fields are shared with async_bayar: doInBackground writes json, sum and detil
     * on a worker thread, and onPostExecute reads them on the UI thread.
     */
    JSONObject row, query, json, sum;
    JSONArray detil;
    String presentase, user_type, imei1, code, ttl_byr, smesskrg, dr_byr;
    JSONObject json2;
    /**
     * Filled by prepareBayarData, one entry per element of the response's detail array.
     */
    private List<MBayarPasc> bayarPascs = new ArrayList<>();
    /**
     * Loop counter shared by doInBackground and prepareBayarData.
     */
    private int index;
    BayarPascAdapter mAdapter;
    RecyclerView recyclerView;
    private MBayarPasc mBayarPasc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histori__pembayaran);
        setTitle("Histori Pembayaran");

        // ak must exist before getdata runs, because getdata opens the preferences and builds
        // every key through it.
        ak = new appKey();
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
        // Runs on the main thread and blocks until the profile request returns; the StrictMode
        // change inside getdata is what lets that network call go through there.
        getdata();

        // Only on API 22 and above: the draws-system-bar flag is needed for setStatusBarColor to
        // take effect, and translucent status is cleared so the color is not overlaid.
        if (Build.VERSION.SDK_INT > 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Missing preferences give empty strings, which are still sent; the task's constructor
        // takes nim first, then token.
        String nim = sp.getString(ak.key(1001), "");
        String token = sp.getString(ak.key(1002), "");
        new Histori_PembayaranPasca.async_bayar(nim, token).execute();
    }

    public void gettotal() {
        try {
            // Reads the summary object from the json field set by doInBackground; if the request
            // failed, json or the key is missing and the caught exception leaves the three totals
            // unchanged.
            sum = json.getJSONObject(ak.key(6011));
            ((TextView) findViewById(R.id.bay_ttl)).setText(sum.getString(ak.key(6012)));
            ((TextView) findViewById(R.id.bay_hars)).setText(sum.getString(ak.key(6014)));
            ((TextView) findViewById(R.id.bay_per)).setText(sum.getString(ak.key(6013)));
        } catch (Exception xc) {

        }
    }


    public void getdata() {
        try {

            // permitAll lifts the thread policy so the blocking request below is allowed on
            // whatever thread calls getdata, here the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);

            String userType = ak.key(88);
            // On Android 10 and later the identifier comes from preferences under key 3; below
            // that the value from Utilities.imei is used, falling back to Utilities.public_ip when
            // it is blank.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//Android Q and above
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());

                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            String token = sp.getString(ak.key(1002), "");
            String nim = sp.getString(ak.key(1001), "");
            Param js = new Param();
            js.xtoken = token;
            js.xnim = nim;
            js.xuser_key = imei1;
            js.xuser_type = userType;

            // Gson turns the Param field names (xnim, xtoken, xuser_key, xuser_type) into the JSON
            // keys of the request.
            String p = new Gson().toJson(js);


            List<NameValuePair> listxparam = new ArrayList<>();
            listxparam.add(new BasicNameValuePair(ak.key(2003), ak.encode(p)));

            JSONObject json2 = new JsonParser().GetJSONObjectEncrypted(ak.url(3), listxparam);
            // This local json is separate from the field of the same name, so the profile response
            // never reaches gettotal or the payment list.
            JSONObject json = json2.getJSONObject(ak.key(2004));

            ((TextView) findViewById(R.id.nim)).setText(json.getString(ak.key(2021)));
            ((TextView) findViewById(R.id.nama)).setText(json.getString(ak.key(2025)));
            ((TextView) findViewById(R.id.progstud)).setText(json.getString(ak.key(2023)));
            ((TextView) findViewById(R.id.fakultas)).setText(json.getString(ak.key(2022)));
            ((TextView) findViewById(R.id.jenjang)).setText(json.getString(ak.key(2044)));
        } catch (Exception e) {
            Log.e("E_DATABAYPASC", "Ilang gan", e);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow closes the screen; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class async_bayar extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dp;
        String Str_token, Str_nim;
        /**
         * Key index for the user type, the same one getdata uses.
         */
        private int auth = 88;

        private async_bayar(String nim, String token) {
            this.Str_nim = nim;
            this.Str_token = token;
            dp = new ProgressDialog(Histori_PembayaranPasca.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog replaces the one from the constructor and is the one onPostExecute
            // dismisses; being non-cancelable, it holds the screen until the task ends.
            dp = new ProgressDialog(Histori_PembayaranPasca.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);
            dp.show();
        }

        private void getbayar() {
            recyclerView = (RecyclerView) findViewById(R.id.rv_bayar);
            TextView nulldata = (TextView) findViewById(R.id.notrans);
            // detil stays null when doInBackground failed before reading the array, so both a
            // failed request and an empty list show the no-transaction view.
            if (detil != null && detil.length() > 0) {
                nulldata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new BayarPascAdapter(bayarPascs);
                mAdapter.notifyDataSetChanged();
                RecyclerView.LayoutManager lm = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(lm);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                prepareBayarData();
            } else {
                recyclerView.setVisibility(View.GONE);
                nulldata.setVisibility(View.VISIBLE);
            }
        }

        private void prepareBayarData() {
            try {
                // The array is read again from json; each element becomes one MBayarPasc built
                // from three string keys. For example, three elements give three rows, but if the
                // second lacks a key, getString throws and only the first row is kept.
                detil = json.getJSONArray(ak.key(2019));
                for (index = 0; index < detil.length(); index++) {
                    row = detil.getJSONObject(index);
                    MBayarPasc bp = new MBayarPasc(
                            row.getString(ak.key(6010)),
                            row.getString(ak.key(6004)),
                            row.getString(ak.key(6015))
                    );
                    bayarPascs.add(bp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the adapter is refreshed even when parsing stops partway.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Calls on the same background thread are let through by this policy, matching the
                // setting in getdata.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);

                user_type = ak.key(auth);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//Android Q and above
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());

                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Seeder_bayarP bayarP = new Seeder_bayarP(Str_token, Str_nim, imei1, user_type);
                Gson gson = new Gson();
                String serialized = gson.toJson(bayarP);
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(serialized)));
                JsonParser jParser = new JsonParser();

                // The payment endpoint is url 14, while the profile call uses url 3; the data part
                // is under key 2004, the same as in the profile response.
                json2 = jParser.GetJSONObjectEncrypted(ak.url(14), nameValuePairs);
                json = json2.getJSONObject(ak.key(2004));
                code = json2.getString(ak.key(44));
                sum = json.getJSONObject(ak.key(6011));
                detil = json.getJSONArray(ak.key(2019));
                for (index = 0; index < detil.length(); index++) {
                    row = detil.getJSONObject(index);
                }
            } catch (Exception e) {
                Log.e("E_BayPasc", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the views are filled; getbayar must run before gettotal only by
            // convention, as the two read independent fields.
            if (dp.isShowing()) {
                dp.dismiss();
            }
            getbayar();
            gettotal();
        }
    }

    /**
     * Request body for the profile call; it is serialized by Gson, so renaming a field changes the
     * JSON key the server receives.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }
}
