/*
 * Runs a screen for entering or editing one research-participation record (title, year and role)
 * under the student number and name stored at login. Whether the launching intent carries extras
 * decides the mode. With extras, formupdate loads the form and an existing record, and the button
 * sends sumbit_update. Without them, form loads only the form data, and the button sends sumbitey.
 * Each task packs a Param into JSON with Gson, encodes it with ak, posts it through JsonParser off
 * the main thread, then branches on the response status in onPostExecute. The loaders leave the
 * form object in formie, which setSpinner reads to fill the year list.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PengPenelitian extends AppCompatActivity {


    private appKey ak;
    private CustomProgressPop pop;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Spinner tahun;
    ArrayAdapter<String> arrayAdapter;
    private Spinner perans;
    private EditText judul;
    private  Button sub;
    private TextView txtnama, txtnim;
    /**
     * Form values copied from the views on submit. peran holds the role label until tingconv
     * rewrites it. imei1 is the user key that every background task sets again before building its
     * request.
     */
    private String nim, nama, judski, taun, peran,imei1;
    /**
     * Form object from the load response, written on a background thread by form or formupdate and
     * read afterwards on the main thread by onPostExecute and setSpinner.
     */
    private JSONObject formie;
    private GenerateMessage pesan;
    /**
     * Year labels for the tahun spinner. setSpinner appends to this list and never clears it.
     */
    private ArrayList<String> listthn = new ArrayList<String>();
    CustomSpinner customSpinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_penelitian);
        ak = new appKey();
        pesan = new GenerateMessage();
        // The preferences file name and every key read or written below come from ak. So the login
        // values read here are the same entries the logout handlers blank.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        pop = CustomProgressPop.getInstance();
        // setStatusBarColor exists only from Lollipop on, hence the version check around the
        // window changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int primaryDark = getResources().getColor(R.color.colorPrimary);
            window.setStatusBarColor(primaryDark);
        }
        Button back1 = findViewById(R.id.back);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is filled from the values stored at login right away, before any network load
        // returns. The loaders overwrite it later with the server's copy.
        this.nim = sp.getString(ak.key(2100), "");
        this.nama = sp.getString(ak.key(2101), "");
        Log.e("nim", nim);
        this.txtnim = findViewById(R.id.nim);
        this.txtnama = findViewById(R.id.nama);
        this.sub = findViewById(R.id.submit);
        this.perans = findViewById(R.id.peran);
        this.tahun = findViewById(R.id.tahun);
        this.judul = findViewById(R.id.judul);
        txtnim.setText(nim);
        txtnama.setText(nama);
        // Role labels in spinner order. tingconv turns these exact labels into 1, 2 and 3 before a
        // submit; for example, "Anggota" is sent as "2".
        ArrayList<String> list = new ArrayList<>();
        list.add("Ketua");
        list.add("Anggota");
        list.add("Asisten Peneliti");
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        perans.setAdapter(arrayAdapter);
        // Any extras at all switch the screen into edit mode. The record id itself is read later
        // from the "edit" extra by formupdate and sumbit_update.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            new formupdate().execute();
            this.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The year spinner has no items until setSpinner has run after a successful
                    // load. A click before then, or after a failed load, does nothing.
                    if (tahun.getSelectedItem() == null) {
                        return;
                    }
                    judski = judul.getText().toString();
                    taun = tahun.getSelectedItem().toString();
                    peran = perans.getSelectedItem().toString();
                    // Must run after peran is read from the spinner and before the task is built,
                    // so the code replaces the label in the shared field.
                    tingconv();
                    // Year and role are passed in as constructor arguments, while the title
                    // reaches the background thread through the shared judski field.
                    new sumbit_update(taun, peran).execute();
                }
            });
        } else{
            new form().execute();
            this.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tahun.getSelectedItem() == null) {
                        return;
                    }
                    judski = judul.getText().toString();
                    taun = tahun.getSelectedItem().toString();
                    peran = perans.getSelectedItem().toString();
                    tingconv();
                    new sumbitey(taun, peran).execute();
                }
            });
        }
    }
    /**
     * Replaces the role label in peran with its numeric code and leaves any other text unchanged.
     * It works on the shared field, so it belongs between reading the spinner and starting a
     * submit task.
     */
    public void tingconv(){
        if(peran == "Ketua"){
            peran = "1";
        }else if(peran == "Anggota"){
            peran = "2";
        }else if(peran == "Asisten Peneliti"){
            peran = "3";
        }
    }
    /**
     * Fills the year spinner from the combothn array in formie, sorted in reverse string order.
     * For example, ["2019","2021","2020"] becomes ["2021","2020","2019"]. It touches views, so
     * both loaders call it from onPostExecute once formie is set. If formie or the array is
     * absent, the exception is caught here and the spinner stays empty, which keeps submit
     * disabled.
     */
    private void setSpinner(){
        try{
            final JSONArray thn = formie.getJSONArray("combothn");
            Log.e("jamblang", thn.toString());

            for (int i = 0; i < thn.length(); i++) {
                String data = thn.getString(i);
                listthn.add(data);
            }
            Collections.sort(listthn, Collections.reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            tahun.setAdapter(customSpinnerAdapter);
        }catch (Exception ignored){}
    }

    /**
     * Sends the edited record to the same endpoint that sumbitey uses, adding xid from the "edit"
     * extra. On success it shows the server's own message and then opens SKPI.
     */
    private class sumbit_update extends AsyncTask<Void, Void, Void> {

        String Str_thn, Str_peran;
        JSONObject json_send;
        Bundle bundle;

        private sumbit_update(String thn, String peran) {
            this.Str_thn = thn;
            this.Str_peran = peran;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress pop before the request. onPostExecute hides it before taking any
            // branch.
            pop.showProgress(PengPenelitian.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Above API 28 the user key comes from a stored preference. On older versions it
                // is the device identifier from Utilities, falling back to the public IP when that
                // is blank.
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                // Extras are read again here. onCreate only starts this task when they were
                // non-null.
                bundle = getIntent().getExtras();
                Param params = new Param();
                params.xtoken = sp.getString(ak.key(1002), "");
                params.xnim = sp.getString(ak.key(1001), "");
                params.xuser_key = imei1;
                params.xjudul = judski;
                params.xid = bundle.getString("edit");
                params.xperan = this.Str_peran;
                params.xtahun = this.Str_thn;
                params.xuser_type = ak.key(88);
                Gson gson = new Gson();
                // Gson names the JSON keys after Param's fields and leaves out fields that are
                // still null, so only the values set above are sent.
                String js = gson.toJson(params);
                List<NameValuePair> parampair = new ArrayList<NameValuePair>();
                // The whole JSON string is encoded and sent as a single form field named by
                // ak.key(2003).
                parampair.add(new BasicNameValuePair(ak.key(2003), ak.encode(js)));
                JsonParser jsonParser = new JsonParser();
                // json_send stays null if any step above throws. onPostExecute then shows ER0043
                // without logging the user out.
                json_send = jsonParser.GetJSONObjectEncrypted(ak.url(56), parampair);

            } catch (Exception e) {

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengPenelitian.this);
            pop.hideProgress();
            // A null response keeps the user on the form with a plain error. A bad response
            // instead goes to the catch below, which also ends the session.
            if (json_send == null) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                // A missing status lands in the catch below. That path
                // clears the stored id and token and returns to login.
                String Status = json_send.getString(ak.key(44));
                // On the success status, the server's message field is shown. Closing the dialog
                // opens SKPI and finishes this screen, so the back stack does not return to the
                // filled form.
                if (Status.equals(ak.key(999))) {
                    alert.setTitle("Informasi").setMessage(json_send.getString("message")).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            startActivity(new Intent(PengPenelitian.this, SKPI.class));
                            finish();
                        }
                    }).show();
                } else if(Status.equals(ak.key(888)) || Status.equals(ak.key(777)) || Status.equals(ak.key(666))){
                    // The three codes that make the loaders force a new login do the same here.
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(PengPenelitian.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    // Any other status is turned into text by pesan, and the user stays on the
                    // form to retry.
                    alert.setTitle("Informasi").setMessage(pesan.getMessage(Status)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        editor = sp.edit();
                        editor.putString(ak.key(1001), "");
                        editor.putString(ak.key(1002), "");
                        editor.apply();
                        startActivity(new Intent(PengPenelitian.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }
    /**
     * Creates a new record. It sends the same request as sumbit_update without xid, and on success
     * shows the fixed text Berhasil instead of a server message.
     */
    private class sumbitey extends AsyncTask<Void, Void, Void> {

        String Str_thn, Str_peran;
        JSONObject json_send;

        private sumbitey(String thn, String peran) {
            this.Str_thn = thn;
            this.Str_peran = peran;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengPenelitian.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // No xid is set here, so Gson omits it and the request carries no record id.
                Param params = new Param();
                params.xtoken = sp.getString(ak.key(1002), "");
                params.xnim = sp.getString(ak.key(1001), "");
                params.xuser_key = imei1;
                params.xjudul = judski;
                params.xperan = this.Str_peran;
                params.xtahun = this.Str_thn;
                params.xuser_type = ak.key(88);
                Gson gson = new Gson();
                String js = gson.toJson(params);
                List<NameValuePair> parampair = new ArrayList<NameValuePair>();
                parampair.add(new BasicNameValuePair(ak.key(2003), ak.encode(js)));
                JsonParser jsonParser = new JsonParser();
                json_send = jsonParser.GetJSONObjectEncrypted(ak.url(56), parampair);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengPenelitian.this);
            pop.hideProgress();
            if (json_send == null) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                // A response without this status field throws and takes the catch path. That path
                // blanks the stored nim and token and sends the user to login.
                String Status = json_send.getString(ak.key(44));

                if (Status.equals(ak.key(999))) {
                    alert.setTitle("Informasi").setMessage("Berhasil").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            startActivity(new Intent(PengPenelitian.this, SKPI.class));
                            finish();
                        }
                    }).show();
                }  else if(Status.equals(ak.key(888)) || Status.equals(ak.key(777)) || Status.equals(ak.key(666))){
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(PengPenelitian.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    alert.setTitle("Informasi").setMessage(pesan.getMessage(Status)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        editor = sp.edit();
                        editor.putString(ak.key(1001), "");
                        editor.putString(ak.key(1002), "");
                        editor.apply();
                        startActivity(new Intent(PengPenelitian.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Loads the form together with the record named by the "edit" extra, then prefills every field
     * and relabels the button Update.
     */
    private class formupdate extends AsyncTask<Void, Void, Void> {

        JSONObject json;
        Bundle bundle;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengPenelitian.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                bundle = getIntent().getExtras();
                Param params = new Param();
                params.xtoken = sp.getString(ak.key(1002), "");
                params.xnim = sp.getString(ak.key(1001), "");
                // Bundle.getString returns null for a missing key, and Gson then leaves xid out of
                // the request.
                params.xid = bundle.getString("edit");
                params.xuser_key = imei1;
                params.xuser_type = ak.key(88);
                Gson gson = new Gson();
                String js = gson.toJson(params);
                List<NameValuePair> parampair = new ArrayList<NameValuePair>();
                parampair.add(new BasicNameValuePair(ak.key(2003), ak.encode(js)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(ak.url(50), parampair);
                // formie is set only when the response holds this object. Otherwise the exception
                // is dropped and formie stays null.
                formie = json.getJSONObject(ak.key(2004));
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengPenelitian.this);
            pop.hideProgress();
            if (json == null) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                String Status = json.getString(ak.key(44));
                if (Status.equals(ak.key(999))) {
                    // Only the first entry of the penelitian array is used to prefill the form.
                    JSONObject isi = formie.getJSONArray("penelitian").getJSONObject(0);
                    String namae = formie.getString("nama");
                    String nime = formie.getString("nim");
                    String juduel = isi.getString("judul");
                    String taunan = isi.getString("tahun");
                    String peranan = isi.getString("peran");
                    Log.e("tahunan", taunan);

                    // The year adapter must be filled before getPosition below can find taunan.
                    setSpinner();
                    //nim
                    TextView namimpah = findViewById(R.id.nim);
                    namimpah.setText(nime);
                    //nama
                    TextView gendongpah = findViewById(R.id.nama);
                    gendongpah.setText(namae);
                    //judul
                    EditText judul = findViewById(R.id.judul);
                    judul.setText(juduel);
                    //tahun
                    Spinner thnpah = findViewById(R.id.tahun);
                    ArrayAdapter myAdapter = (ArrayAdapter) tahun.getAdapter();
                    // getPosition matches the year string exactly against the loaded list; for
                    // example, "2020" in ["2021","2020"] gives position 1.
                    int spinnerPosition = myAdapter.getPosition(taunan);
                    thnpah.setSelection(spinnerPosition);
                    //peran
                    Spinner peranpah = findViewById(R.id.peran);
                    ArrayAdapter peranadapter = (ArrayAdapter) perans.getAdapter();
                    // The lookup is against the three label strings, so it finds a match only when
                    // peranan is label text such as "Ketua".
                    int peranpos = peranadapter.getPosition(peranan);
                    peranpah.setSelection(peranpos);

                    // Only the button text changes here. Its click listener was already set to
                    // start sumbit_update in onCreate.
                    sub.setText("Update");
                } else if(Status.equals(ak.key(888)) || Status.equals(ak.key(777)) || Status.equals(ak.key(666))){
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(PengPenelitian.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    alert.setTitle("Informasi").setMessage(pesan.getMessage(Status)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                // Besides a missing status, this catch also gets failures while prefilling, such
                // as an empty penelitian array or a null formie. Those cases also end the session.
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        editor = sp.edit();
                        editor.putString(ak.key(1001), "");
                        editor.putString(ak.key(1002), "");
                        editor.apply();
                        startActivity(new Intent(PengPenelitian.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Loads the blank form for a new record: the student header values and the year list.
     */
    private class form extends AsyncTask<Void, Void, Void> {

        JSONObject json;
        Bundle bundle;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengPenelitian.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param params = new Param();
                params.xtoken = sp.getString(ak.key(1002), "");
                params.xnim = sp.getString(ak.key(1001), "");
                params.xuser_key = imei1;
                params.xuser_type = ak.key(88);
                Gson gson = new Gson();
                String js = gson.toJson(params);
                List<NameValuePair> parampair = new ArrayList<NameValuePair>();
                parampair.add(new BasicNameValuePair(ak.key(2003), ak.encode(js)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(ak.url(50), parampair);
                // If the response lacks the form object, formie stays null while json is set. A
                // success status then fails in onPostExecute and reaches its catch.
                formie = json.getJSONObject(ak.key(2004));
                Log.e("form", formie.toString());
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengPenelitian.this);
            pop.hideProgress();
            if (json == null) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                String Status = json.getString(ak.key(44));
                if (Status.equals(ak.key(999))) {
                    String namae = formie.getString("nama");
                    String nime = formie.getString("nim");
                    TextView namimpah = findViewById(R.id.nim);
                    namimpah.setText(nime);
                    TextView gendongpah = findViewById(R.id.nama);
                    gendongpah.setText(namae);
                    // The header is set before setSpinner, so an empty or absent year array still
                    // leaves the name and number shown.
                    setSpinner();
                } else if(Status.equals(ak.key(888)) || Status.equals(ak.key(777)) || Status.equals(ak.key(666))){
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();
                            Intent intent = new Intent(PengPenelitian.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    alert.setTitle("Informasi").setMessage(pesan.getMessage(Status)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        editor = sp.edit();
                        editor.putString(ak.key(1001), "");
                        editor.putString(ak.key(1002), "");
                        editor.apply();
                        startActivity(new Intent(PengPenelitian.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Request body shared by all four tasks. Each field becomes a JSON key of the same name, and
     * each task sets only what its request needs: form sets four fields, formupdate five, sumbitey
     * seven and sumbit_update all eight.
     */
    public class Param {
        String xtoken;
        String xnim;
        String xuser_type;
        String xuser_key;
        String xperan;
        String xtahun;
        String xjudul;
        String xid;
    }

}
