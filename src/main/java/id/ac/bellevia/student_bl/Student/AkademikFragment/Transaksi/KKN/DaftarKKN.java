/*
 * Runs a student's KKN sign-up screen: a semester and year picker, then a form that registers the
 * student. On create, `loc()` fetches the location code and `SpinnerContent()` fetches the year
 * and semester lists; both block on the main thread and fill the spinners through `setSpinner()`.
 * The spinner listeners keep the chosen semester code and year label in shared fields. The pick
 * button hands these to `testaja`, which posts them with the location code and the stored faculty
 * code. On success it fills the NIM and name and arms the register button, which posts the
 * medical-history text. Requests use one shape: the stored token and NIM plus a device key, sent
 * as Gson JSON in one encoded form field.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KKN;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DaftarKKN extends AppCompatActivity {

    JSONObject json, item = null;
    LinearLayout form, pilihmas;
    private appKey ac;
    SharedPreferences sp;
    /**
     * `sm` holds the semester code after `SmesConv`, `th` the year label as shown, and `lok` the
     * location code from `loc()`. All three stay null until set, and the pick button reads `sm`
     * and `th` when it starts `testaja`.
     */
    String imei1, str_code,sm,th,lok;
    String smes_ser;
    GenerateMessage pesan;
    JSONObject jsonData;
    JSONArray tahunArray;
    JSONArray semesterArray;
    /**
     * Each list is filled once by `setSpinner` in response order, so a spinner position is the
     * same as the list index.
     */
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    private Spinner spinner1;
    private Spinner spinner2;
    CustomSpinner customSpinnerAdapter;
    int index;
    /**
     * True from create until the first semester selection reaches the listener.
     */
    private Boolean first_loading;
    Button daftar;
    EditText saket;
    CustomProgress customProgress;
    LinearLayout masiwa_aktif,pilih_masa;
    TextView nim,nama;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_k_k_n);
        ac = new appKey();
        sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pilihmas = (LinearLayout)findViewById(R.id.pilih_masa);
        form = (LinearLayout)findViewById(R.id.form);
        Button pil=(Button)findViewById(R.id.pilih);
        daftar=(Button)findViewById(R.id.daftar_kkn);
        // The form stays hidden until a period is picked. INVISIBLE, unlike GONE, keeps its space
        // in the layout.
        form.setVisibility(View.INVISIBLE);
        saket=(EditText)findViewById(R.id.daftarsakit_kkn);
        customProgress = CustomProgress.getInstance();
        first_loading =true;
        nim=(TextView)findViewById(R.id.nim_kkn);
        nama=(TextView) findViewById(R.id.nama_kkn);
        // The stored semester label is used by `setSpinner` to preselect the matching semester.
        // The empty default matches no entry, which leaves position 0.
        smes_ser = sp.getString(ac.key(1961), "");
        // Order matters. `SpinnerContent` ends in `setSpinner`, which assigns `spinner1` and
        // `spinner2` through `resourceDefinitions`. `SpinListener` dereferences both, so it must
        // run after.
        loc();
        SpinnerContent();
        SpinListener();

        pil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sm and th are captured now; without a year from the listener (the list did not
                // load) nothing happens, since onPreExecute calls replaceAll on it.
                if (th == null) return;
                form.setVisibility(View.VISIBLE);
                pilihmas.setVisibility(View.INVISIBLE);
                new testaja(sm,th).execute();
            }
        });

    }
    /**
     * Fetches the year and semester lists into `tahunArray` and `semesterArray`, then always calls
     * `setSpinner`, even after a failure. A non-success code opens a dialog whose button closes
     * the activity.
     */
    public void SpinnerContent() {
        try {
            // `permitAll` lifts the thread policy so the blocking request below can run on the
            // main thread without StrictMode rejecting it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);
            // Above API 28 the device key is read from the stored preference with no fallback.
            // Otherwise it comes from `Utilities.imei`, and a blank result is replaced by
            // `Utilities.public_ip`.
            if (android.os.Build.VERSION.SDK_INT > 28) {
                this.imei1 = sp.getString(ac.key(3), "");
            } else
                {
                this.imei1 = Utilities.imei(getApplicationContext());
                if (this.imei1.trim().equals("")) {
                    this.imei1 = Utilities.public_ip();
                }
            }

            // Gson skips null fields by default, so only the four fields set here appear in the
            // JSON.
            Param params = new Param();
            params.xtoken = sp.getString(ac.key(1002), "");
            params.xnim = sp.getString(ac.key(1001), "");
            params.xuser_key = this.imei1;
            params.xuser_type = ac.key(88);
            String json = new Gson().toJson(params);

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The whole JSON travels encoded in a single form field.
            param.add(new BasicNameValuePair(ac.key(2003), ac.encode(json)));
            this.json = new JsonParser().GetJSONObjectEncrypted(ac.url(24), param);


            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            String code = this.json.getString(ac.key(44));

            // Only the success code reads the arrays. Any other code leaves them null, so
            // `setSpinner` fails inside its own try and both spinners stay empty.
            if (code.equals(ac.key(999))) {

                this.jsonData = this.json.getJSONObject(ac.key(2004));

                this.tahunArray = this.jsonData.getJSONArray(ac.key(5018));
                // These loops leave `item` on the last entry. `setSpinner` reads the arrays again
                // itself.
                for (index = 0; index < this.tahunArray.length(); index++) {
                    item = tahunArray.getJSONObject(index);
                }

                this.semesterArray = this.jsonData.getJSONArray(ac.key(5017));

                for (index = 0; index < semesterArray.length(); index++) {
                    this.item = this.semesterArray.getJSONObject(index);
                }

            } else {
                //Kesalahan data
                adb.setTitle("Informasi")
                        .setMessage(GenerateMessage.getMessage(code))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).show();
            }
        } catch (Exception e) {
            // A network or parse failure is only logged, and the code falls through to
            // `setSpinner` below.
            Log.e("ERR_Catch", e.getMessage(), e);
        }
        setSpinner();
    }


    /**
     * Fills the year spinner, sorted, and the semester spinner, in response order, from the same
     * label key. The semester matching `smes_ser` is preselected. With null arrays the first loop
     * throws and the error is only logged.
     */
    private void setSpinner() {
        resourceDefinitions();
        int semesterPosition = 0;
        try {
            for (index = 0; index < tahunArray.length(); index++) {
                JSONObject data = tahunArray.getJSONObject(index);
                listthn.add(data.getString(ac.key(8001)));
            }
            // Labels sort as strings in descending order, so ["2018/2019", "2019/2020"] shows
            // "2019/2020" first.
            Collections.sort(listthn, Collections.<String>reverseOrder());
            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listthn);
            spinner2.setAdapter(customSpinnerAdapter);

            for (index = 0; index < semesterArray.length(); index++) {
                JSONObject data = semesterArray.getJSONObject(index);
                listsmt.add(data.getString(ac.key(8001)));
                // If several entries match, the last one wins, since each match overwrites
                // `semesterPosition`.
                if (smes_ser.equals(data.getString(ac.key(8001))))
                    semesterPosition = index;
            }

            customSpinnerAdapter = new CustomSpinner(getApplicationContext(), android.R.layout.simple_list_item_1, listsmt);
            spinner1.setAdapter(customSpinnerAdapter);
            // With one entry or none, no selection call is made and the spinner stays at its
            // default.
            if (semesterArray.length() > 1) spinner1.setSelection(semesterPosition);
        } catch (Exception e) {
            Log.e("ERR_Catch", e.getMessage(), e);
        }


    }
    /**
     * Binds the two spinner fields. `SpinListener` needs these to be non-null.
     */
    private void resourceDefinitions() {
        spinner1 = (Spinner) findViewById(R.id.spin_smt);
        spinner2 = (Spinner) findViewById(R.id.spin_tahun);

    }
    /**
     * Stores each selection in the shared fields that the pick button reads later.
     */
    private void SpinListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // The label is read afresh from the adapter each time and converted in place, so
               // `sm` never holds a half-converted value from an earlier pick.
               sm= spinner1.getItemAtPosition(i).toString();
               SmesConv();

                first_loading =false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The year keeps its displayed form, and `testaja.onPreExecute` strips the slashes
                // before sending.
                th= spinner2.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    // Maps the selected semester label to its one-letter code
    public void SmesConv() {

        // Matching is exact and case-sensitive. For example, "Genap" becomes "E", while any label
        // not listed, such as "genap", is left as it is and sent unchanged.
        if (sm.equals("Gasal")) {
            sm = "O";
        } else if (sm.equals("Genap")) {
            sm = "E";
        } else if (sm.equals("Antara")) {
            sm = "A";
        } else if (sm.equals("Remedial Genap")) {
            sm = "R";
        } else if (sm.equals("Remedial Gasal")) {
            sm = "L";
        } else if (sm.equals("Pendek Genap")) {
            sm = "P";
        } else if (sm.equals("Pendek Gasal")) {
            sm = "F";
        } else if (sm.equals("Ujian khusus")) {
            sm = "X";
        }

    }

/**
 * Loads the student's KKN form data for the chosen period off the main thread. On success it arms
 * the register button; otherwise it shows the server's or a generated message.
 */
private class testaja extends AsyncTask<Void, Void, Void> {

    private ProgressDialog dp;
    JSONObject json;
    TextView nim,nama,email,tmpt_lhr,tgl_lhr,jenkel,sakeet,nohp,notlp,prodi,fak;
    String smes_kkn,th_kkn,thkkn;
    /**
     * The values are captured at click time, so spinner changes made while the task runs do not
     * affect this request.
     */
    private testaja(String sm ,String th) {

            this.smes_kkn = sm;
            this.th_kkn = th;
            }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // `\\/` matches a literal slash, so "2019/2020" becomes "20192020".
        thkkn = th_kkn.replaceAll("\\/", "");


    }

    @Override
    protected Void doInBackground(Void... voids) {
        try{
            Log.e("sabiga", "sabigan");

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The device key uses the same rule as `SpinnerContent`.
            if (android.os.Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ac.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            Param params = new Param();
            params.xtoken = sp.getString(ac.key(1002), "");
            params.xnim = sp.getString(ac.key(1001), "");
            params.xuser_key = imei1;
            params.xuser_type = ac.key(88);
            // If `loc()` failed, `lok` is null and Gson leaves out `xkdlok`.
            params.xkdlok = lok;
            params.xkdfak = sp.getString(ac.key(1974),"");
            params.xsmt=smes_kkn;
            params.xtahun_ajar=thkkn;

            String json = new Gson().toJson(params);

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair(ac.key(2003), ac.encode(json)));
            // If this call throws, `this.json` stays null, and `onPostExecute` then takes its
            // catch path.
            this.json = new JsonParser().GetJSONObjectEncrypted(ac.url(77), param);
            // This runs after the assignment, so even if "nim" is missing, the response is kept
            // for `onPostExecute`. The exception is swallowed below.
            Log.e("hasil", this.json.getString("nim"));
        }
        catch (Exception e){

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        AlertDialog.Builder adb = new AlertDialog.Builder(DaftarKKN.this);
        try {
            // A null response throws here and leads to the catch block, which offers only the
            // logout dialog.
            str_code = this.json.getString(ac.key(44));
            if (str_code.equals(ac.key(999))) {

                JSONObject jsonData = this.json.getJSONObject(ac.key(2004));
                // NIM and name are read from the response's top level, not from the data object
                // above.
                DaftarKKN.this.nim.setText(json.getString("nim"));
                DaftarKKN.this.nama.setText(json.getString("nama"));
                // The register button is armed only on success, so before that, tapping it does
                // nothing. Each successful load replaces the listener.
                daftar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                          // Runs a blocking request on the click thread. The period fields stay
                          // null, so Gson omits them. The server's message, or a connection
                          // error, is shown in a dialog.
                          try {

                              StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                              StrictMode.setThreadPolicy(policy);
                              sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);
                              if (android.os.Build.VERSION.SDK_INT > 28) {
                                  imei1 = sp.getString(ac.key(3), "");
                              } else  {
                                  imei1 = Utilities.imei(getApplicationContext());
                                  if (imei1.trim().equals("")) {
                                      imei1 = Utilities.public_ip();
                                  }
                              }

                              Param params = new Param();
                              params.xtoken = sp.getString(ac.key(1002), "");
                              params.xnim = sp.getString(ac.key(1001), "");
                              params.xuser_key = imei1;
                              params.xuser_type = ac.key(88);
                              // The medical-history text is sent as typed, so an empty field sends
                              // an empty string. The period fields stay unset.
                              params.xriwayatsakit=saket.getText().toString();


                              String json = new Gson().toJson(params);

                              List<NameValuePair> param = new ArrayList<NameValuePair>();
                              param.add(new BasicNameValuePair(ac.key(2003), ac.encode(json)));
                              // The result must carry a "message" key. If it is missing, a
                              // JSONException leads to the connection-error dialog below.
                              JSONObject hasil = new JsonParser().GetJSONObjectEncrypted(ac.url(78), param);
                              Log.e("hasil", hasil.toString());
                              new AlertDialog.Builder(DaftarKKN.this).setTitle("Informasi").setMessage(hasil.getString("message")).setPositiveButton("Tutup", null).show();

                          }
                            catch (Exception e) {
                              e.printStackTrace();
                              Log.e("E_Da", "Ewow");
                              new AlertDialog.Builder(DaftarKKN.this).setTitle("Informasi").setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.").setPositiveButton("Tutup", null).show();
                          }
                    }
                });
            } else if (str_code.equals(ac.key(888)) || str_code.equals(ac.key(777)) || str_code.equals(ac.key(666))) {
                // These three codes show the server's own message, and closing the dialog ends the
                // activity.
                adb.setTitle("Informasi")
                        .setMessage(this.json.getString("message"))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                DaftarKKN.this.finish();
                            }
                        }).show();
            } else {
                // Any other code shows a generated message, and the screen stays open.
                adb.setTitle("Informasi")
                        .setMessage(GenerateMessage.getMessage(str_code))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (Exception e) {

            // Any exception above, including a null response, opens this dialog, which logs the
            // user out.
            AlertDialog dialog = adb.setTitle("Informasi")
                    .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Blanking the stored NIM and token means the login screen starts
                            // without a session.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ac.key(1001), "");
                            editor.putString(ac.key(1002), "");
                            editor.apply();
                            startActivity(new Intent(DaftarKKN.this, HalamanLogin.class));
                            DaftarKKN.this.finish();
                        }
                    }).show();
            // The message view exists only once the dialog is shown, which is why the `show()`
            // call comes before the centering.
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            dialog.show();
        }
    }
}
    /**
     * The field names become the JSON keys. Fields left null are omitted from the output.
     */
    public class Param {
        String xtoken, xuser_type, xuser_key, xnim,xsmt,xtahun_ajar,xkdfak,xkdlok,xriwayatsakit;
    }
    /**
     * Fetches the student's location code into `lok`, blocking the calling thread. On any failure
     * or non-success code, `lok` keeps its previous value.
     */
    public void loc (){
        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp = getApplicationContext().getSharedPreferences(ac.key(1000), Context.MODE_PRIVATE);
            if (android.os.Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ac.key(3), "");
            } else  {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }

            Param params = new Param();
            params.xtoken = sp.getString(ac.key(1002), "");
            params.xnim = sp.getString(ac.key(1001), "");

            params.xuser_key = imei1;
            params.xuser_type = ac.key(88);

            String json = new Gson().toJson(params);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair(ac.key(2003), ac.encode(json)));
            JSONObject responses = new JsonParser().GetJSONObjectEncrypted(ac.url(38), param);

            if(responses.getString(ac.key(44)).equals(ac.key(999))){
                JSONObject data = responses.getJSONObject(ac.key(2004));
                // This throws if "kode_lokasi" is absent, and the exception is caught below,
                // leaving `lok` unset.
                lok = data.getString("kode_lokasi");
                Log.e("ERRRRRRRRRRRRR", lok);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("E_Da", "Ewow");
        }
    }

}
