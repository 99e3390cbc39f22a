/*
 * Loads a list of entries from the server into a RecyclerView and, when one is tapped, saves its
 * values to preferences and opens Histori_PembayaranMHS. onCreate reads the saved nim, token and
 * two profile values (sjen, prog), then starts cektoken. On a background thread, cektoken first
 * fetches locationCode through getlokagain and then posts the token check. When the response code
 * matches appKeys.key(999), it starts async_dbay_server. That task picks an endpoint from sjen,
 * prog and locationCode, stores the returned array in dafpem, and on a matching code fills
 * dafBayarList through getBayaran and prepareBayarData. Activity fields carry state between the
 * background threads, onPostExecute and the click handler.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran;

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

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.DBayarAdapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Model.MDafBayar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Daftar_Pembayaran extends AppCompatActivity {
    private DBayarAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * This is the one list handed to DBayarAdapter. prepareBayarData appends to it and the click
     * handler indexes it by adapter position, so it must stay the same object for the adapter to
     * see new rows.
     */
    private List<MDafBayar> dafBayarList = new ArrayList<>();
    /**
     * tnim and ttoken are captured once in onCreate. sjen and prog choose the branches in
     * async_dbay_server and prepareBayarData. codee holds the last response code read in an
     * onPostExecute.
     */
    String ttoken,tnim,imei1,user_key,prog,sjen,code,codee;
    JSONObject json,paymentObject,currentPayment;
    CustomProgress customProgress;
    /**
     * Written in async_dbay_server.doInBackground and read later on the main thread by
     * prepareBayarData. If the request throws before assignment it stays null, and
     * prepareBayarData's own try catches the resulting error.
     */
    private JSONArray dafpem;
    private ProgressDialog progressDialog;
    private GenerateMessage pesan;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private appKey appKeys;
    /**
     * Stays null until getlokagain gets a matching response code. prepareBayarData compares it
     * with appKeys.key(auth).equals(locationCode), so a null value falls through to the other
     * branches there.
     */
    String locationCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Histori Pembayaran");
        setContentView(R.layout.activity_daftar_bayar);

        appKeys = new appKey();
        // The same preference file, named by appKeys.key(1000), is reopened in getlokagain and
        // async_dbay_server. Every read and write in this class goes through it.
        prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        // Missing entries default to the empty string, and that empty value is what gets sent in
        // the request Param objects.
        tnim = this.prefs.getString(appKeys.key(1001), "");
        this.ttoken = this.prefs.getString(appKeys.key(1002), "");
        this.sjen = this.prefs.getString(appKeys.key(1956), "");
        this.prog = this.prefs.getString(appKeys.key(1972), "");

        this.pesan = new GenerateMessage();

        // The strict comparison means the status bar colour is only set on API 22 and later.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Starts the chain. cektoken runs first, and only its onPostExecute can start
        // async_dbay_server, so the list request never runs before the token check returns.
        new cektoken().execute();
    }



    /**
     * Fetches the location code from url(38) on the calling thread, cektoken's background thread.
     * Every exception is logged and swallowed.
     */
    public void getlokagain(){
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            this.prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            prefs.edit();

            // On API 29 and later (SDK_INT > 28) the stored value under appKeys.key(3) is used. On
            // older versions the device identifier from Utilities is used, falling back to the
            // public IP when it is blank. The same choice is repeated before every request in this
            // class.
            if (android.os.Build.VERSION.SDK_INT > 28) {
                imei1 = this.prefs.getString(appKeys.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            Param z = new Param();
            z.xtoken = this.prefs.getString(appKeys.key(1002), "");
            z.xnim = this.prefs.getString(appKeys.key(1001), "");
            z.xuser_key = imei1;
            // This is the same lookup async_dbay_server makes with appKeys.key(auth), since 0x58
            // is 88.
            z.xuser_type = appKeys.key(88);

            // Param is serialized to JSON by Gson, passed through appKeys.encode, and sent as a
            // single form field named appKeys.key(2003). Every request in this class follows this
            // pattern.
            String xparam = new Gson().toJson(z);
            params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
            JsonParser jParserr = new JsonParser();
            JSONObject res = jParserr.GetJSONObjectEncrypted(appKeys.url(38), params);
            // The status under key(44) must match key(999). Only then is "kode_lokasi" read from
            // the object under key(2004). Any other status leaves locationCode unchanged.
            if (res.getString(appKeys.key(44)).equals(appKeys.key(999))) {
                locationCode = res.getJSONObject(appKeys.key(2004)).getString("kode_lokasi");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // falls through
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the location lookup and the token check off the main thread, then decides on the main
     * thread whether to load the list, force a new login or show a message.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator stays up until onPostExecute hides it. async_dbay_server then
            // shows it again for the list request.
            customProgress.showProgress(Daftar_Pembayaran.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Runs before the token check because async_dbay_server and prepareBayarData
                // branch on locationCode. If the lookup fails, locationCode stays null.
                getlokagain();
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // Built the same way as in getlokagain, but posted to appKeys.url(88). The reply
                // is stored in cektoken's own json field, which shadows the activity field of the
                // same name.
                Param x = new Param();
                x.xtoken = prefs.getString(appKeys.key(1002), "");
                x.xnim = prefs.getString(appKeys.key(1001), "");
                x.xuser_key = imei1;
                x.xuser_type = appKeys.key(88);

                String xparam = new Gson().toJson(x);
                params1.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
                JsonParser jParser1 = new JsonParser();
                json = jParser1.GetJSONObjectEncrypted(appKeys.url(88), params1);
            } catch (Exception e) {
                // Any failure above leaves json null. onPostExecute then throws on json.getString
                // and shows the ER0043 dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Daftar_Pembayaran.this);
            try {
                customProgress.hideProgress();
                // Three outcomes. key(999) starts the list task. key(888), key(777) or key(666)
                // force a new login. Any other code is turned into text by GenerateMessage, and
                // the dialog only closes.
                codee = json.getString(appKeys.key(44));
                if (codee.equals(appKeys.key(999))) {
                    new async_dbay_server(tnim,ttoken).execute();
                } else if (codee.equals(appKeys.key(888)) || codee.equals(appKeys.key(777)) || codee.equals(appKeys.key(666))) {
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Blanking the entries behind tnim and ttoken before opening
                            // HalamanLogin means the next screen starts without the old
                            // credentials.
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString(appKeys.key(1001), "");
                            prefsEditor.putString(appKeys.key(1002), "");
                            prefsEditor.apply();

                            Intent i = new Intent(Daftar_Pembayaran.this, HalamanLogin.class);
                            startActivity(i);
                            finish();
                        }
                    }).show();
                } else {
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(codee)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                // Reached on any exception in the try, including a null json after a failed
                // request. It clears the nim and token entries and sends the user to login, just
                // like the re-login codes.
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString(appKeys.key(1001), "");
                        prefsEditor.putString(appKeys.key(1002), "");
                        prefsEditor.apply();
                        Intent intent = new Intent(Daftar_Pembayaran.this, HalamanLogin.class);
                        startActivity(intent);
                        finish();
                    }
                });
                AlertDialog dialog = builder.show();
                // The message TextView only exists once builder.show() has built the dialog, which
                // is why the lookup and centring come after it.
                TextView messageText = dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                dialog.show();

            }
        }
    }

    /**
     * Fetches the list array into dafpem on a background thread, then builds the RecyclerView on
     * the main thread if the response code matches key(999). Str_nim and Str_token are set by the
     * constructor, but the requests read tnim, ttoken or preferences instead.
     */
    private class async_dbay_server extends AsyncTask<Void, Void, Void> {
        String Str_nim;
        String Str_token;
        /**
         * 0x58 is 88, so appKeys.key(auth) resolves to the same key as appKeys.key(88) used
         * elsewhere.
         */
        private int auth = 0x58;

        private async_dbay_server(String strnim, String strtoken) {
            this.Str_nim = strnim;
            this.Str_token = strtoken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(Daftar_Pembayaran.this, "", false);
        }

        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
                // Branches are tried in order: sjen equal to key(15) (split further on
                // locationCode), then prog "21", then sjen equal to key(14). For example, with
                // sjen matching neither key and prog "20", no request is made. The activity's json
                // stays null, so onPostExecute throws inside its try and no list is built.
                if (sjen.equals(appKeys.key(15))) {
                    // When locationCode matches key(88), this branch sends the tnim and ttoken
                    // captured in onCreate rather than rereading preferences, and posts to
                    // url(25).
                    if (locationCode.equals(appKeys.key(88))) {
                        if (Build.VERSION.SDK_INT > 28) {
                            imei1 = prefs.getString(appKeys.key(3), "");
                        } else {
                            imei1 = Utilities.imei(getApplicationContext());
                            if (imei1.trim().equals("")) {
                                imei1 = Utilities.public_ip();
                            }
                        }
                        user_key = appKeys.key(auth);

                        Param z = new Param();
                        z.xtoken = ttoken;
                        z.xnim = tnim;
                        z.xuser_key = imei1;
                        z.xuser_type = user_key;

                        String xparam = new Gson().toJson(z);
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
                        JsonParser jsonParser = new JsonParser();
                        json = jsonParser.GetJSONObjectEncrypted(appKeys.url(25), params);
                        dafpem = json.getJSONArray(appKeys.key(2004));
                        // The loop only reassigns paymentObject, leaving it on the last element.
                        // The rows themselves are built later from dafpem in prepareBayarData.
                        for (int t = 0; t < dafpem.length(); t++) {
                            paymentObject = dafpem.getJSONObject(t);
                        }
                    } else if (!locationCode.equals(appKeys.key(auth))) {
                        if (Build.VERSION.SDK_INT > 28) {
                            imei1 = prefs.getString(appKeys.key(3), "");
                        } else {
                            imei1 = Utilities.imei(getApplicationContext());
                            if (imei1.trim().equals("")) {
                                imei1 = Utilities.public_ip();
                            }
                        }
                        user_key = appKeys.key(auth);

                        Param z = new Param();
                        z.xtoken = prefs.getString(appKeys.key(1002), "");
                        z.xnim = prefs.getString(appKeys.key(1001), "");
                        z.xuser_key = imei1;
                        z.xuser_type = user_key;

                        String xparam = new Gson().toJson(z);
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
                        JsonParser jsonParser = new JsonParser();
                        json = jsonParser.GetJSONObjectEncrypted(appKeys.url(28), params);
                        dafpem = json.getJSONArray(appKeys.key(2004));
                        for (int t = 0; t < dafpem.length(); t++) {
                            paymentObject = dafpem.getJSONObject(t);
                        }
                    } else {
                        new AlertDialog.Builder(Daftar_Pembayaran.this)
                                .setTitle("Informasi")
                                .setMessage("Token anda kadaluarsa, silahkan login kembali (ER:L0K404)")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString(appKeys.key(1001), "");
                                        editor.putString(appKeys.key(1002), "");
                                        editor.apply();
                                        Intent i = new Intent(Daftar_Pembayaran.this, HalamanLogin.class);
                                        startActivity(i);
                                        finish();
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else if (prog.equals("21")) {
                    if (Build.VERSION.SDK_INT > 28) {
                        imei1 = prefs.getString(appKeys.key(3), "");
                    } else {
                        imei1 = Utilities.imei(getApplicationContext());
                        if (imei1.trim().equals("")) {
                            imei1 = Utilities.public_ip();
                        }
                    }
                    user_key = appKeys.key(auth);

                    Param z = new Param();
                    z.xtoken = prefs.getString(appKeys.key(1002), "");
                    z.xnim = prefs.getString(appKeys.key(1001), "");
                    z.xuser_key = imei1;
                    z.xuser_type = user_key;

                    String xparam = new Gson().toJson(z);
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
                    JsonParser jsonParser = new JsonParser();
                    json = jsonParser.GetJSONObjectEncrypted(appKeys.url(25), params);
                    dafpem = json.getJSONArray(appKeys.key(2004));
                    for (int t = 0; t < dafpem.length(); t++) {
                        paymentObject = dafpem.getJSONObject(t);
                    }
                } else if (sjen.equals(appKeys.key(14))) {
                    if (Build.VERSION.SDK_INT > 28) {
                        imei1 = prefs.getString(appKeys.key(3), "");
                    } else {
                        imei1 = Utilities.imei(getApplicationContext());
                        if (imei1.trim().equals("")) {
                            imei1 = Utilities.public_ip();
                        }
                    }
                    user_key = appKeys.key(auth);

                    Param z = new Param();
                    z.xtoken = prefs.getString(appKeys.key(1002), "");
                    z.xnim = prefs.getString(appKeys.key(1001), "");
                    z.xuser_key = imei1;
                    z.xuser_type = user_key;

                    String xparam = new Gson().toJson(z);
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(xparam)));
                    JsonParser jsonParser = new JsonParser();
                    json = jsonParser.GetJSONObjectEncrypted(appKeys.url(25), params);
                    dafpem = json.getJSONArray(appKeys.key(2004));
                    for (int t = 0; t < dafpem.length(); t++) {
                        paymentObject = dafpem.getJSONObject(t);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                customProgress.hideProgress();
                // This reads the activity's json field, set by doInBackground above, not
                // cektoken's shadowing field. Any other code builds nothing and shows no message.
                codee = json.getString(appKeys.key(44));
                if (codee.equals(appKeys.key(999))) {
                    Log.e("ERR_1", "masuk");
                    getBayaran();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Attaches a fresh DBayarAdapter over dafBayarList and a click handler, then fills the
         * list. Calling it again replaces the adapter but keeps appending to the same list.
         */
        private void getBayaran() {
            recyclerView = findViewById(R.id.rv_daftarbay);
            mAdapter = new DBayarAdapter(dafBayarList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // The tap handler looks up dafBayarList at the clicked adapter position, so list order
            // must match the adapter's order.
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    MDafBayar M = dafBayarList.get(position);
                    showBayaran(M);
                }
            });
            // Runs after the adapter is attached. prepareBayarData ends with notifyDataSetChanged,
            // so the appended rows appear.
            prepareBayarData();
        }

        private void prepareBayarData() {
            try {
                // The key is the receiver, so a null locationCode just fails this test instead of
                // throwing.
                if (appKeys.key(auth).equals(locationCode)) {
                    // Walks dafpem from the last element to the first but numbers each row by its
                    // original index. For example, a 3-element array yields rows numbered 3, 2, 1.
                    for (int t = dafpem.length() - 1; t >= 0; t--) {
                        currentPayment = dafpem.getJSONObject(t);
                        MDafBayar m = new MDafBayar();
                        m.setNo_b(String.valueOf(t + 1));
                        m.setTahun_b(currentPayment.getString(appKeys.key(5018)));
                        m.setSmt_b(currentPayment.getString(appKeys.key(5017)));
                        m.setStrtaun(currentPayment.getString(appKeys.key(5019)));
                        m.setStrsmt(currentPayment.getString(appKeys.key(5031)));
                        dafBayarList.add(m);
                    }
                } else if (prog.equals("21")) {
                    for (int t = dafpem.length() - 1; t >= 0; t--) {
                        paymentObject = dafpem.getJSONObject(t);
                        MDafBayar m = new MDafBayar();
                        m.setNo_b(String.valueOf(t + 1));
                        m.setTahun_b(paymentObject.getString(appKeys.key(5018)));
                        m.setSmt_b(paymentObject.getString(appKeys.key(5017)));
                        m.setStrtaun(paymentObject.getString(appKeys.key(5019)));
                        m.setStrsmt(paymentObject.getString(appKeys.key(5031)));
                        dafBayarList.add(m);
                    }
                } else if (sjen.equals(appKeys.key(14))) {
                    for (int t = dafpem.length() - 1; t >= 0; t--) {
                        currentPayment = dafpem.getJSONObject(t);
                        MDafBayar m = new MDafBayar();
                        m.setNo_b(String.valueOf(t + 1));
                        m.setTahun_b(currentPayment.getString(appKeys.key(5018)));
                        m.setSmt_b(currentPayment.getString(appKeys.key(5017)));
                        m.setStrtaun(currentPayment.getString(appKeys.key(5019)));
                        m.setStrsmt(currentPayment.getString(appKeys.key(5031)));
                        dafBayarList.add(m);
                    }
                } else {
                    // This branch reads year and semester from a nested "str" object and the
                    // periode from the element itself. It leaves Tahun_b and Smt_b unset, so
                    // showBayaran must take its periode path for these rows.
                    for (int t = dafpem.length() - 1; t >= 0; t--) {
                        paymentObject = dafpem.getJSONObject(t);
                        JSONObject st = paymentObject.getJSONObject("str");
                        MDafBayar m = new MDafBayar();
                        m.setNo_b(String.valueOf(t + 1));
                        m.setStrtaun(st.getString(appKeys.key(5018)));
                        m.setStrsmt(st.getString(appKeys.key(5017)));
                        m.setPeriode(paymentObject.getString(appKeys.key(5025)));
                        dafBayarList.add(m);
                    }
                }
            } catch (Exception e) {
                // If one element is missing a key, the loop stops there. Rows already appended
                // from higher indices stay in the list.
                e.printStackTrace();
            }
            // Runs even after a caught exception, so any partial rows are still shown.
            mAdapter.notifyDataSetChanged();
        }


        private void showBayaran(MDafBayar bay) {
            // With locationCode "0", the row's semester and year are saved under key(1957) and
            // key(1958). Otherwise only its periode is saved under key(1971). The values are
            // written with apply() before Histori_PembayaranMHS is started.
            if (locationCode.equals("0")) {
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1957), bay.getSmt_b());
                prefsEditor.putString(appKeys.key(1958), bay.getTahun_b());
                prefsEditor.apply();
            } else {
                prefsEditor = prefs.edit();
                prefsEditor.putString(appKeys.key(1971), bay.getPeriode());
                prefsEditor.apply();
            }
            startActivity(new Intent(Daftar_Pembayaran.this, Histori_PembayaranMHS.class));
        }

    }
    /**
     * Gson uses these field names as the JSON keys. xpassword is never assigned in this class, so
     * Gson's default null handling leaves it out of the serialized request.
     */
    public class Param{
        String xnim;
        String xpassword;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }
}
