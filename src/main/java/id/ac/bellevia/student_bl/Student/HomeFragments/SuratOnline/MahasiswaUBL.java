/*
 * Shows a student's active-enrollment letter after the server confirms the stored session.
 * onCreate reads the student number and token from a private SharedPreferences file and starts
 * cektoken, which posts them with a device key as encoded JSON. Only on the success code does
 * cektoken start async_aktif, which posts the same credentials to a second endpoint and copies the
 * letter number, signing official and student biodata into TextViews. Session-ending codes, or a
 * failed check, clear the stored number and token and open HalamanLogin. Both tasks share one
 * CustomProgress instance and the activity's sp, imei1 and response fields.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MahasiswaUBL extends AppCompatActivity {
    /**
     * Turns numeric ids into strings through key(n) and url(n), for preference names, request and
     * response field names, status codes and endpoints.
     */
    private appKey appKeyHelper;
    /**
     * Private preferences file, named by key(1000), that holds the student number, the token and,
     * on newer Android versions, the device key.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Obtained through getInstance, so cektoken and async_aktif drive the same progress indicator:
     * one hides it just before the other shows it.
     */
    CustomProgress customProgress;
    private JSONArray tahunList;
    private JSONArray Ssmes;
    private ArrayList<String> listsmt = new ArrayList<>();
    private ArrayList<String> listthn = new ArrayList<>();
    private GenerateMessage pesan;
    private Spinner spinner1;
    private Spinner spinner2;
    CustomSpinner customSpinnerAdapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Response of the session check; it stays null when the request throws, and onPostExecute then
     * takes its error path.
     */
    private JSONObject json;
    /**
     * Response of the letter request, written on the background thread and read in
     * async_aktif.onPostExecute.
     */
    private JSONObject json2;
    private JSONObject responseObject;
    private JSONArray nilai;
    private String tahun;
    private String semesterCode;
    private String Str_nim;
    private String Str_token;
    /**
     * Device key sent as xuser_key, set by each task before it builds its request.
     */
    private String imei1;
    private String user_type;
    private String str_code;
    private String angkets;
    private Boolean first_loading;
    private TextView no_data;
    private RecyclerView recyclerView;
    private JSONObject pendingJson;
    private String Str_uas;
    private String smes_ser;
    private String svt_smt;
    private String svt_th;
    private SharedPreferences.Editor spe;
    private JSONObject parsedObject;
    private async_aktif mAktif;
    LinearLayout masiwa_aktif;
    LinearLayout pilih_masa;
    Button pilih;
    int selectedIndex;
    int lastIndex;
    Button balek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mahasiswa_ubl);

        appKeyHelper = new appKey();
        sp = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), MODE_PRIVATE);
        pesan = new GenerateMessage();
        customProgress = CustomProgress.getInstance();
        first_loading = true;
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            // Draw the status bar background in the primary color
            Window window = this.getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        pilih_masa = findViewById(R.id.pilih_masa);
        masiwa_aktif = findViewById(R.id.surat_aktif);
        balek = findViewById(R.id.back);
        balek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Missing entries come back as "", the same value the logout paths write, so a cleared
        // session reads like an empty one.
        Str_nim = sp.getString(appKeyHelper.key(1001), "");
        Str_token = sp.getString(appKeyHelper.key(1002), "");
        smes_ser = sp.getString(appKeyHelper.key(1961), "");
        svt_smt = sp.getString(appKeyHelper.key(1959), "");
        svt_th = sp.getString(appKeyHelper.key(1960), "");
        // Started last, after the views and preferences are ready, because the task chain reads sp
        // and later toggles pilih_masa and masiwa_aktif.
        new cektoken().execute();
    }

    /**
     * Serialized by Gson under its field names. Fields left unset stay null, and Gson leaves null
     * fields out by default, so only the fields filled in are sent.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
        String xtahun_ajar;
        String xsmt;
        String token;
    }

    /**
     * Checks the stored token with the server and decides whether to load the letter, show a
     * message or force a new login.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(MahasiswaUBL.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Newer Android versions use the stored device key instead of the IMEI
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    // Falls back to the public IP when no IMEI is available, so xuser_key is not
                    // blank on older devices.
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param params = new Param();
                params.xtoken           = sp.getString(appKeyHelper.key(1002), "");
                params.xnim             = sp.getString(appKeyHelper.key(1001), "");
                params.xuser_key        = imei1;
                params.xuser_type       = appKeyHelper.key(88);

                Gson gson = new Gson();
                String jsonParams = gson.toJson(params);

                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                // The whole JSON is encoded by appKeyHelper and sent as a single name-value pair
                // under the key(2003) field name.
                params2.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(jsonParams)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(88),params2);

            } catch (Exception e) {}
            // Any exception is swallowed here and leaves json null, which onPostExecute handles by
            // showing the error dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(MahasiswaUBL.this);
            customProgress.hideProgress();
            try {
                // The status code comes from the key(44) field. A null json or a missing field
                // throws and jumps to the catch block.
                str_code = json.getString(appKeyHelper.key(44));
                // Only the key(999) code goes on to fetch the letter; the progress indicator was
                // hidden just above, and async_aktif shows it again.
                if(str_code.equals(appKeyHelper.key(999))){
                    new async_aktif().execute();
                }else if(str_code.equals(appKeyHelper.key(888)) || str_code.equals(appKeyHelper.key(777)) || str_code.equals(appKeyHelper.key(666))){
                    alt_bld.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clears the number and token before leaving, so the next
                                    // screen that reads them finds an empty session.
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString(appKeyHelper.key(1001), "");
                                    ed.putString(appKeyHelper.key(1002), "");
                                    ed.apply();
                                    // finish() after starting the login screen removes this
                                    // activity from the back stack.
                                    Intent starIntent = new Intent(MahasiswaUBL.this, HalamanLogin.class);
                                    startActivity(starIntent);
                                    finish();
                                }
                            })
                            .show();
                }else {
                    // Any other code shows the text GenerateMessage maps to it; closing that
                    // dialog only dismisses it and leaves the activity open.
                    alt_bld.setTitle("Informasi")
                            .setMessage(pesan.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

            }catch (Exception e){
                // A failed or unreadable check is treated like an expired session: closing the
                // dialog clears the credentials and opens the login screen.
                alt_bld.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString(appKeyHelper.key(1001), "");
                                ed.putString(appKeyHelper.key(1002), "");
                                ed.apply();
                                Intent starIntent = new Intent(MahasiswaUBL.this, HalamanLogin.class);
                                startActivity(starIntent);
                                finish();
                            }
                        });

                AlertDialog ad = alt_bld.show();
                // The message TextView is looked up only after show(), because the dialog's views
                // exist only once it has been shown.
                TextView messageText = (TextView) ad.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                ad.show();
            }
        }
    }


    /**
     * Loads the letter content for the logged-in student and fills the surat_aktif layout; it is
     * started only from cektoken's success branch.
     */
    private class async_aktif extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(MahasiswaUBL.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Read once, so the same key(88) user type is sent here as in cektoken.
                String userType = appKeyHelper.key(88);
                // Newer Android versions use the stored device key instead of the IMEI
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param params = new Param();
                params.xtoken           = sp.getString(appKeyHelper.key(1002), "");
                params.xnim             = sp.getString(appKeyHelper.key(1001), "");
                params.xuser_key        = imei1;
                params.xuser_type       = userType;

                Gson gson = new Gson();
                // This local String shadows the activity's json field, and the response is stored
                // in json2 instead.
                String json = gson.toJson(params);

                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(json)));
                JsonParser jsonParser = new JsonParser();
                json2 = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(41),params2);

            } catch (Exception e) {Log.e("ERR_MHS_AK",e.getMessage(), e);}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(MahasiswaUBL.this);
            customProgress.hideProgress();
            try {
                // The three nested objects are read only for the success code, so any other code
                // still gets its dialog.
                String code = json2.getString(appKeyHelper.key(44));
                if (code.equals(appKeyHelper.key(999))) {
                    // getJSONObject throws if any of the three objects is missing, and that
                    // happens before any TextView is set, so the screen stays unchanged.
                    JSONObject data = json2.getJSONObject(appKeyHelper.key(2004));
                    JSONObject x1 = data.getJSONObject("nomor_surat");
                    JSONObject x2 = data.getJSONObject("biodata_mhs");
                    JSONObject x3 = data.getJSONObject("pejabatan");
                    ((TextView) findViewById(R.id.nomor_surat)).setText(x1.getString("nomor"));
                    ((TextView) findViewById(R.id.nama_penjabat)).setText(x3.getString("nama"));
                    ((TextView) findViewById(R.id.pangkat_gol)).setText(x3.getString("pangkat_golongan"));
                    ((TextView) findViewById(R.id.jabatskuy)).setText(x3.getString("jabatan"));
                    ((TextView) findViewById(R.id.nama_mhs)).setText(x2.getString("nama_lengkap"));
                    ((TextView) findViewById(R.id.nim_mhs)).setText(x2.getString("nim"));
                    ((TextView) findViewById(R.id.progst)).setText(x2.getString("program_studi"));
                    ((TextView) findViewById(R.id.alamskuy)).setText(x2.getString("alamat"));
                    // org.json returns the text "null" for a JSON null, so in that case the phone
                    // field keeps its layout default instead of showing the word.
                    if (!x2.getString("no_hp").equals("null")) {
                        ((TextView) findViewById(R.id.moshimoshi)).setText(x2.getString("no_hp"));
                    }
                    ((TextView) findViewById(R.id.jenjangs)).setText(x2.getString("jenjang"));
                    ((TextView) findViewById(R.id.pernyataan)).setText("adalah benar tercatat sebagai mahasiswa Program Studi "+x2.getString("program_studi")+", "+x2.getString("fakultas")+", Institut Contoh Nusantara.");
                } else {
                    // A non-success code leaves the letter unfilled. The positive button dismisses
                    // the dialog on its own, and its handler swaps the visible panel.
                    alt_bld.setTitle("Informasi")
                            .setMessage(pesan.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Shows the selection panel and hides the letter panel, so the
                                    // empty letter layout is not left on screen.
                                    pilih_masa.setVisibility(View.VISIBLE);
                                    masiwa_aktif.setVisibility(View.GONE);
                                }
                            })
                            .show();
                }

            } catch (Exception e2) {
                // Errors here are only printed. If a field inside biodata_mhs is missing, the
                // TextViews set before it keep their new text and the rest keep the layout text.
                e2.printStackTrace();
            }
        }
    }
}
