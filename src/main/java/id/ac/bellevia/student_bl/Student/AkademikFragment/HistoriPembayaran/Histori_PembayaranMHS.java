/*
 * Shows a student's profile header and payment history, loaded from several encrypted POST
 * requests. onCreate reads stored credentials and first calls getlokagain and then getdata, both
 * synchronously: getlokagain sets lok and getdata fills the header views. It then copies tahun,
 * smt and periode from preferences and starts async_bayar. That task picks its request fields by
 * comparing lok, fetches the payment array off the UI thread, and afterwards fills bayarlist and
 * mainListItemPembayaran for BayaranAdapter. The activity and the task share lok, tahun, smt,
 * periode and the cursor fields x, p, q and detil, so those must be set before execute is called.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.BayaranAdapter;
import id.ac.bellevia.student_bl.Tools.Model.ItemPembayaran;
import id.ac.bellevia.student_bl.Tools.Model.MBayarVer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Histori_PembayaranMHS extends AppCompatActivity {

    private SharedPreferences sp;
    private SharedPreferences.Editor spe;
    /**
     * x is the payment loop index shared by doInBackground and prepareBayarData; each loop resets
     * it to 0 before use.
     */
    private int i,x;
    /**
     * p holds the current payment object and q the current detail object while the arrays are
     * walked; json2 keeps the last payment response.
     */
    JSONObject json, ini, p, q, json2;
    JSONArray detil, bayar;
    private TableLayout table;
    private ItemPembayaran itembayar;
    private MBayarVer2 mBayarVer2;
    BayaranAdapter mAdapter;
    private appKey ak;
    String user_type,imei1,smt,tahun,periode,lok,sjen;
    RecyclerView recyclerView;

    /**
     * One MBayarVer2 per payment, in the order of the response array.
     */
    private List<MBayarVer2> bayarlist = new ArrayList<>();
    /**
     * Detail rows per payment, keyed by the payment's position as a string, so the third payment's
     * items are stored under "2".
     */
    private HashMap<String,List<ItemPembayaran>> mainListItemPembayaran = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histori__pembayaran);
        setTitle("Histori Pembayaran");
        ak = new appKey();
        // The same preferences file supplies the credentials read here, in getdata, in getlokagain
        // and in the task.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
        sjen = sp.getString(ak.key(1956),"");
        // Must run before async_bayar starts, because doInBackground branches on the lok value
        // this call sets.
        getlokagain();
        final LinearLayout laper = findViewById(R.id.bayarline_pasc);
        getdata();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setElevation(0);
        String nim = sp.getString(ak.key(1001),"");
        String token = sp.getString(ak.key(1002),"");
        tahun = sp.getString(ak.key(1958),"");
        smt = sp.getString(ak.key(1957),"");
        periode = sp.getString(ak.key(1971),"");
        // The laper row is shown only when the stored value under ak.key(1956) equals ak.key(16).
        if (sjen.equals(ak.key(16))){
            laper.setVisibility(View.VISIBLE);
        }
        else {
            laper.setVisibility(View.GONE);
        }
        // tahun, smt and periode are assigned above, before execute, because doInBackground copies
        // them into its request.
        new async_bayar(nim,token).execute();
    }

    /**
     * Request body serialised by Gson. Fields left null are omitted by Gson's default settings, so
     * getdata sends only four of the seven fields.
     */
    public class Param{
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
        String xtahun_ajar;
        String xsmt;
        String xperiode;
    }
    public void getdata() {
        try {
            // permitAll lifts the thread-policy checks so the blocking request below can run on
            // the thread that called getdata, here the UI thread from onCreate.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            JsonParser jParser = new JsonParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
            String user_type = ak.key(88);
            // On API 29 and above the user key comes from preferences. Below that the device value
            // is used, and if it is blank after trimming, the public IP is used instead.
            if (Build.VERSION.SDK_INT > 28)
                imei1 = sp.getString(ak.key(3),"");
            else {
                imei1 = Utilities.imei(getApplicationContext());
                if(imei1.trim().equals("")) imei1 = Utilities.public_ip();
            }
            Param aparam = new Param();
            aparam.xtoken = sp.getString(ak.key(1002),"");
            aparam.xnim = sp.getString(ak.key(1001),"");
            aparam.xuser_key = imei1;
            aparam.xuser_type = user_type;

            Gson gson = new Gson();
            String json = gson.toJson(aparam);
            // The whole Param JSON is passed through ak.encode and sent as a single pair named
            // ak.key(2003).
            params.add(new BasicNameValuePair(ak.key(2003),ak.encode(json)));
            JSONObject jobj = jParser.GetJSONObjectEncrypted(ak.url(3), params);

            // Header fields are read from the object under ak.key(2004). A missing key throws and
            // stops the remaining assignments, so if the fourth key is absent, nim, nama and
            // progstud are set while fakultas and jenjang keep their layout text.
            JSONObject jo = jobj.getJSONObject(ak.key(2004));

            TextView nim = ((TextView) findViewById(R.id.nim));
            nim.setText(jo.getString(ak.key(2021)));
            TextView nama = ((TextView) findViewById(R.id.nama));
            nama.setText(jo.getString(ak.key(2025)));
            TextView psc = ((TextView) findViewById(R.id.progstud));
            psc.setText(jo.getString(ak.key(2023)));
            TextView fakultas = ((TextView) findViewById(R.id.fakultas));
            fakultas.setText(jo.getString(ak.key(2022)));
            TextView jenjang = ((TextView) findViewById(R.id.jenjang));
            jenjang.setText(jo.getString(ak.key(2044)));

        } catch (Exception e) {
            Log.e("E_SMES", "Ilang gan", e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the action-bar home item closes the screen; every item still goes through the
            // superclass handler.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the location record and stores its kode_lokasi in lok. On any other status, or on an
     * exception, lok stays unassigned (null on first use).
     */
    public void getlokagain(){
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
            sp.edit();
            if (Build.VERSION.SDK_INT > 28)
                imei1 = sp.getString(ak.key(3),"");
            else {
                imei1 = Utilities.imei(getApplicationContext());
                if(imei1.trim().equals("")) imei1 = Utilities.public_ip();
            }
            Param param = new Param();
            param.xtoken = sp.getString(ak.key(1002),"");
            param.xnim = sp.getString(ak.key(1001),"");
            param.xuser_key = imei1;
            param.xuser_type = ak.key(88);

            Gson gson = new Gson();
            String json = gson.toJson(param);
            params.add(new BasicNameValuePair(ak.key(2003),ak.encode(json)));
            JsonParser jParser = new JsonParser();
            JSONObject jsonObject = jParser.GetJSONObjectEncrypted(ak.url(38),params);
            String process = jsonObject.getString(ak.key(44));
            // lok is set only when the status field under ak.key(44) equals ak.key(999).
            if(process.equals(ak.key(999))){
                JSONObject eee = jsonObject.getJSONObject(ak.key(2004));
                lok = eee.getString("kode_lokasi");
                Log.e("ERRRRRRRRRRRRR",lok);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da","Ewow");
        }
    }
    /**
     * Downloads the payment history off the UI thread while a non-cancelable progress dialog is
     * shown, then builds the list on the UI thread.
     */
    private class async_bayar extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's bayar field; getbayar and prepareBayarData read this one.
         */
        private JSONArray bayar;
        String Str_nim,Str_token;
        /**
         * Passed to ak.key both as the user type and as the value lok is compared with.
         */
        private int auth = 88;
        private ProgressDialog dp;

        private async_bayar(String nim,String token) {
            this.Str_nim = nim;
            this.Str_token = token;
            this.dp = new ProgressDialog(Histori_PembayaranMHS.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dp = new ProgressDialog(Histori_PembayaranMHS.this);
            dp.setMessage("Memproses Data...");
            dp.setCancelable(false);
            dp.show();
        }

        private void getbayar(){
            recyclerView = findViewById(R.id.rv_bayar);
            TextView notrans = findViewById(R.id.notrans);
            // A null array (request failed before assignment) or an empty one both show the
            // notrans view instead of the list.
            if (bayar != null && bayar.length() > 0) {
                notrans.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is attached while bayarlist is still empty; prepareBayarData fills
                // both collections afterwards and then calls notifyDataSetChanged.
                mAdapter = new BayaranAdapter(bayarlist, mainListItemPembayaran);
                mAdapter.notifyDataSetChanged();
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                prepareBayarData();
            } else {
                recyclerView.setVisibility(View.GONE);
                notrans.setVisibility(View.VISIBLE);
            }
        }
        private void prepareBayarData() {
            try {
                // An exception in any payment ends the loop, leaving the earlier payments in
                // place. With three payments where the second lacks a detail key, only payment "0"
                // is listed, because s is added only after its detail loop finishes.
                for(x = 0; x < bayar.length(); x++) {
                    p = bayar.getJSONObject(x);
                    MBayarVer2 s = new MBayarVer2();
                    s.setStr_tgltrans(p.getString(ak.key(6004)));
                    s.setStr_tahunajar(p.getString(ak.key(6007)));
                    s.setStr_subtotal(p.getString(ak.key(6005)));
                    Log.e("subtotal",p.getString(ak.key(6005)));
                    s.setStr_tglbayar(p.getString(ak.key(6008)));
                    s.setStr_nobukti(p.getString(ak.key(6003)));
                    s.setStr_smt(p.getString(ak.key(6006)));
                    s.setStr_sts(p.getString(ak.key(6009)));
                    List<ItemPembayaran> d = new ArrayList<>();
                    d.clear();
                    p.getString(ak.key(6003));
                    detil = p.getJSONArray(ak.key(2018));
                    for (int j = 0; j < detil.length(); j++) {
                        q = detil.getJSONObject(j);
                        ItemPembayaran it = new ItemPembayaran();
                        it.nama_acc = q.getString(ak.key(6000));
                        it.jumlah_acc = q.getString(ak.key(6002));
                        d.add(it);
                        q.getString(ak.key(6000));
                    }

                    Log.e("cuy",s.getStr_tahunajar());
                    bayarlist.add(s);
                    Log.e("Bayar List",bayarlist.toString());
                    mainListItemPembayaran.put(Integer.toString(x), d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Outside the try, so the adapter is refreshed even after a partial parse.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String user_type = ak.key(auth);
                // Same user-key choice as in getdata, repeated here because the task reads it
                // independently.
                if (Build.VERSION.SDK_INT > 28)
                    imei1 = sp.getString(ak.key(3),"");
                else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }
                // When lok equals ak.key(88), the request carries semester and academic year;
                // otherwise it carries periode. Both go to ak.url(14). If getlokagain left lok
                // null, this call throws, the catch logs it, and bayar stays null, so getbayar
                // shows notrans.
                if(lok.equals(ak.key(auth))){
                    Param aparam = new Param();
                    aparam.xtoken = sp.getString(ak.key(1002),"");
                    aparam.xnim = sp.getString(ak.key(1001),"");
                    aparam.xuser_key = imei1;
                    aparam.xuser_type = user_type;
                    aparam.xsmt = smt;
                    aparam.xtahun_ajar = tahun;
                    Gson gsonq = new Gson();
                    String json = gsonq.toJson(aparam);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(ak.key(2003),ak.encode(json)));
                    Log.e("KIRIM WANG KOMN","TAI");
                    JsonParser jParser = new JsonParser();
                    json2 = jParser.GetJSONObjectEncrypted(ak.url(14),params);
                    // bayar is assigned before the detail loops, so a missing ak.key(6000) in a
                    // detail row ends doInBackground without clearing the array that getbayar then
                    // renders.
                    bayar = json2.getJSONArray(ak.key(2004));
                    Log.e("Histori Bayar",bayar.toString());
                    for(x = 0; x < bayar.length(); x++) {
                        p = bayar.getJSONObject(x);
                        detil = p.getJSONArray(ak.key(2018));
                        for (int j = 0; j < detil.length(); j++) {
                            q = detil.getJSONObject(j);
                            Log.e("q",q.toString());
                            q.getString(ak.key(6000));

                        }
                    }
                }
                else{
                    Param aparam = new Param();
                    aparam.xtoken = sp.getString(ak.key(1002),"");
                    aparam.xnim = sp.getString(ak.key(1001),"");
                    aparam.xuser_key = imei1;
                    aparam.xuser_type = user_type;
                    aparam.xperiode = periode;
                    Gson gsonq = new Gson();
                    String json = gsonq.toJson(aparam);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(ak.key(2003),ak.encode(json)));
                    JsonParser jParser = new JsonParser();
                    json2 = jParser.GetJSONObjectEncrypted(ak.url(14),params);
                    bayar = json2.getJSONArray(ak.key(2004));
                    Log.e("JSON HISTORI PEMBAYARAN PERIODE",json2.toString());

                    for (x = 0; x < bayar.length(); x++){
                        p = bayar.getJSONObject(x);
                        detil = p.getJSONArray(ak.key(2018));
                        for(int j = 0; j < detil.length(); j++){
                            q = detil.getJSONObject(j);
                            q.getString(ak.key(6000));
                        }
                    }
                }

            } catch (Exception e) {
               Log.e("ERR_B",e.getMessage(),e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so the views touched by getbayar can be updated here.
            if (dp.isShowing())
                dp.dismiss();
            getbayar();


        }
    }

}
