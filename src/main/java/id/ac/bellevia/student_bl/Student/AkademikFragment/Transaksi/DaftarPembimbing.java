/*
 * Fetches a list of entries, each with nip, nama, isi, maks and status strings, and shows them in
 * a RecyclerView. On creation two background tasks run in turn: gettimenya stores a term object in
 * `time`, then the list task calls loc() for the location code and posts an encoded Param built
 * from preferences, `time` and that code. Back on the UI thread the result either fills the list
 * through DosenTAListAdapter, hides it, or shows a one-button dialog that closes the screen. The
 * tasks pass data only through the activity's fields, so each depends on the earlier ones having
 * set them.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.DosenTAListAdapter;
import id.ac.bellevia.student_bl.Tools.Model.MDospemTA;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarPembimbing extends AppCompatActivity {

    /**
     * js_list is written on the list task's background thread and read in its onPostExecute, which
     * AsyncTask runs after doInBackground returns; a null value there means the request threw
     * before it was assigned.
     */
    JSONObject js_list, js_time;
    GenerateMessage pesan;
    private appKey keys;
    /**
     * The term object taken from js_time; the list task reads xsmt and xtahunajar from it, so if
     * the time request failed it stays null, the list task throws at its first time.getString, and
     * js_list stays null, which ends in the connection-error dialog.
     */
    JSONObject time;
    private DosenTAListAdapter mAdapter;
    /**
     * Handed to the adapter by reference; preparedospemData appends to it, so entries would
     * accumulate if it were filled twice in one activity instance.
     */
    private List<MDospemTA> dospemlist = new ArrayList<>();
    /**
     * Text shown by showAlertDialog, which reads this field rather than taking a parameter, so it
     * must be set before each call.
     */
    String pesans;
    /**
     * imei1 is rewritten by loc() and by each task with the same derived user key; sjen is read
     * once in onCreate; lok is set only by loc().
     */
    String imei1, sjen, lok;
    RecyclerView recyclerView;
    SharedPreferences sp;
    private int x;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pembimbing);
        keys = new appKey();
        pesan = new GenerateMessage();
        // The mode 0 passed in loc() equals Context.MODE_PRIVATE, so both calls open the same
        // private preferences.
        sp = getApplicationContext().getSharedPreferences(keys.key(1000), Context.MODE_PRIVATE);
        // Read once here on the UI thread and sent later as xkdjen; a missing entry gives the
        // empty string.
        sjen = sp.getString(keys.key(1956), "");

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // AsyncTask.execute runs tasks one after another on a shared serial executor. So this task
        // finishes before the list task starts, and `time` is set by then. The list task calls
        // loc() first, which sets `lok` before the list request is built. Keep this order.
        new gettimenya().execute();

        new test().execute();

    }

    /**
     * Runs its request on the calling thread, here the list task's background thread. If the response status does not
     * match, `lok` stays null. Gson leaves null fields out of the JSON by default, so xkdlok is
     * then simply not sent.
     */
    public void loc() {

        try {

            // Permits network access on the current thread so the request below can run on the
            // calling thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            this.sp = getApplicationContext().getSharedPreferences(keys.key(1000), 0);
            // Chooses the user key: on API 29 and later (SDK_INT 29 passes, 28 does not) it is a
            // stored preference string, otherwise it comes from Utilities.imei, with
            // Utilities.public_ip used when that is empty or only whitespace.
            if (Build.VERSION.SDK_INT > 28) {
                this.imei1 = this.sp.getString(keys.key(3), "");
            } else {
                this.imei1 = Utilities.imei(DaftarPembimbing.this);
                if (this.imei1.trim().equals("")) {
                    this.imei1 = Utilities.public_ip();
                }
            }


            // Only the four identity fields are filled here; the other Param fields stay null and
            // are left out of the JSON.
            Param xParam = new Param();
            xParam.xtoken = this.sp.getString(keys.key(1002), "");
            xParam.xnim = this.sp.getString(keys.key(1001), "");
            xParam.xuser_key = this.imei1;
            xParam.xuser_type = keys.key(88);

            String json = new Gson().toJson(xParam);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The Gson JSON is passed through keys.encode and sent as a single form value under
            // keys.key(2003), the same shape every request in this class uses.
            nameValuePairs.add(new BasicNameValuePair(keys.key(2003), keys.encode(json)));
            JSONObject JeQuery = new JsonParser().GetJSONObjectEncrypted(keys.url(38), nameValuePairs);

            // Only a response whose status entry equals the success value yields kode_lokasi from
            // its data object; a missing key throws into the catch, leaving lok unchanged.
            if (JeQuery.getString(keys.key(44)).equals(keys.key(999))) {
                lok = JeQuery.getJSONObject(keys.key(2004)).getString("kode_lokasi");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }

    /**
     * Builds a one-button error dialog: the negative button is hidden, the forbidden icon and
     * pesans are shown, and the positive button dismisses the dialog and finishes the activity, so
     * each error path leaves the screen once confirmed.
     */
    private void showAlertDialog(int resLayout) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DaftarPembimbing.this);
        View dialogLayout = getLayoutInflater().inflate(resLayout, null);
        Button neg_btn = dialogLayout.findViewById(R.id.neg);
        Button pos_btn = dialogLayout.findViewById(R.id.pos);
        TextView teks = dialogLayout.findViewById(R.id.texteu);
        ImageView gambar = dialogLayout.findViewById(R.id.checky);
        neg_btn.setVisibility(View.GONE);
        gambar.setImageResource(R.drawable.ic_forbidden_ar_5_copy);
        teks.setText(pesans);
        pos_btn.setText("Kembali");
        alertDialog.setView(dialogLayout);
        AlertDialog alertDialogs = alertDialog.create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        alertDialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogs.show();
        pos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogs.dismiss();
                finish();
            }
        });
    }

    private class test extends AsyncTask<Void, Void, Void> {
        private JSONArray dosta;

        /**
         * Runs on the UI thread after a success status. A non-empty array gets a new adapter over
         * dospemlist and is filled; a null or empty array hides the list, for example when the
         * response had no "list" key.
         */
        private void getlistdosen() {
            recyclerView = findViewById(R.id.list_dospem);
            if (dosta != null && dosta.length() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new DosenTAListAdapter(dospemlist);
                mAdapter.notifyDataSetChanged();
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                // The adapter is attached before any data is added; preparedospemData ends with
                // notifyDataSetChanged so the rows then appear.
                preparedospemData();
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        private void preparedospemData() {
            try {

                // Each item must carry all five keys; getString throws on a missing one, ending
                // the loop there, so earlier items stay and the notify after the catch still runs.
                for (int i = 0; i < dosta.length(); i++) {
                    JSONObject ha = dosta.getJSONObject(i);
                    MDospemTA data = new MDospemTA(
                            ha.getString("nip"),
                            ha.getString("nama"),
                            ha.getString("isi"),
                            ha.getString("maks"),
                            ha.getString("status")
                    );
                    dospemlist.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                loc();
                // loc() already relaxed the policy on this thread, so setting it again has the
                // same effect.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Same user-key choice as in loc(), made again here.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(keys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param xParam = new Param();
                xParam.xtoken = sp.getString(keys.key(1002), "");
                xParam.xnim = sp.getString(keys.key(1001), "");
                xParam.xuser_key = imei1;
                xParam.xuser_type = keys.key(88);
                xParam.xkdfak = sp.getString(keys.key(1974), "");
                xParam.xkdprodi = sp.getString(keys.key(1975), "");
                xParam.xkdjen = sjen;
                xParam.xkdlok = lok;
                xParam.xkdminat = sp.getString(keys.key(1976), "");
                // A null `time` throws here, before js_list is assigned, so the failure is later
                // reported as a connection error.
                xParam.xsmt = time.getString(keys.key(5017));
                xParam.xtahunajar = time.getString(keys.key(5018));

                String json = new Gson().toJson(xParam);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keys.key(2003), keys.encode(json)));
                JsonParser jParser = new JsonParser();
                js_list = jParser.GetJSONObjectEncrypted(keys.url(71), nameValuePairs);

                // A response without a "list" array throws here after js_list is set, so dosta
                // stays null and getlistdosen later hides the list.
                dosta = js_list.getJSONArray("list");

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            RecyclerView listdospem = findViewById(R.id.list_dospem);

            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(DaftarPembimbing.this);
            try {

                // A null response hides the list and says so. A status other than the success
                // value shows the server's "message". Both close the screen once confirmed.
                if (js_list == null) {
                    listdospem.setVisibility(View.GONE);
                    pesans = "Telah Terjadi Kesalahan Pada Koneksi Anda.";
                    showAlertDialog(R.layout.activity_pop_up_default);
                } else {
                    // Made visible before the status check; getlistdosen may hide it again when
                    // the array is null or empty.
                    listdospem.setVisibility(View.VISIBLE);
                    if (js_list.getString(keys.key(44)).equals(keys.key(999))) {
                        getlistdosen();
                    } else {
                        pesans = js_list.getString("message");
                        showAlertDialog(R.layout.activity_pop_up_default);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the term data for the list task; its onPostExecute only calls super, so its whole
     * output is the fields js_time and time.
     */
    private class gettimenya extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                //Building Parameters
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Same user-key choice as in loc().
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(keys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }


                Param xParam = new Param();
                xParam.xtoken = sp.getString(keys.key(1002), "");
                xParam.xnim = sp.getString(keys.key(1001), "");
                xParam.xuser_key = imei1;
                xParam.xuser_type = keys.key(88);


                String json = new Gson().toJson(xParam);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keys.key(2003), keys.encode(json)));
                JsonParser jParser = new JsonParser();
                js_time = jParser.GetJSONObjectEncrypted(keys.url(12), nameValuePairs);

                // Logs the response indented by three spaces; a null response throws here and the
                // empty catch leaves `time` null.
                Log.e("Time ____", js_time.toString(3));
                time = js_time.getJSONObject(keys.key(2004));

            } catch (Exception e) {
            }

            return null;
        }
    }

    /**
     * Request body serialised by Gson under these exact field names, so renaming a field changes
     * the JSON key the server receives. loc() and gettimenya fill four fields, the list task fills
     * all eleven.
     */
    public class Param {
        String xuser_key;
        String xuser_type;
        String xtoken;
        String xnim;
        String xkdfak;
        String xkdprodi;
        String xkdjen;
        String xkdlok;
        String xkdminat;
        String xsmt;
        String xtahunajar;
    }
}
