/*
 * Shows a student's grade approval screen by talking to a server in two chained background
 * requests. onCreate reads the stored nim and token and starts cektoken, which sends an encoded
 * Param payload and checks the returned status code; only the success code starts nilai, which
 * fetches the grade data and either shows a message alone or fills the summary fields and a table
 * of course rows. Both tasks write the shared fields imei1 and str_code and use the same prefs,
 * keyProvider and customProgress. Three status codes, and any failure while reading a response,
 * clear the stored nim and token and send the user to HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersetujuanNilai extends AppCompatActivity {
    /**
     * Singleton progress overlay shared by both tasks: each task shows it in onPreExecute and
     * hides it at the start of onPostExecute.
     */
    CustomProgress customProgress;
    /**
     * Gets no click listener here; nilai hides it when kode_pesan is 0 or 1.
     */
    Button zetuju;
    /**
     * Kept as a field and used as the loop counter over list_matkul in nilai.
     */
    private Integer index;
    /**
     * Status code of the latest response; cektoken writes it and nilai overwrites it.
     */
    private String str_code;
    private String Str_nim;
    private String Str_token;
    private String svt_smt;
    private String svt_th;
    private String smes_ser;
    /**
     * Container hidden together with zetuju when the server sends kode_pesan 0 or 1.
     */
    LinearLayout list_nilai;
    private SharedPreferences prefs;
    private appKey keyProvider;
    /**
     * Identifier sent as xuser_key; each task reassigns it on its background thread before
     * building its payload.
     */
    private String imei1;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persetujuan_nilai);

        keyProvider = new appKey();
        // The preferences file name and every key read or written below come from keyProvider.key,
        // so the same numbers must be used wherever these values are stored.
        prefs = this.getApplicationContext().getSharedPreferences(keyProvider.key(1000), Context.MODE_PRIVATE);
        pesan = new GenerateMessage();

        // Status bar coloring runs only on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        customProgress = CustomProgress.getInstance();
        Button back = (Button) findViewById(R.id.back);
        list_nilai = (LinearLayout) findViewById(R.id.list_ni);

        zetuju = (Button) findViewById(R.id.setujuin);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // These two fields are filled once here, but the tasks read the token and nim from prefs
        // again rather than using them.
        Str_nim     = prefs.getString(keyProvider.key(1001), "");
        Str_token   = prefs.getString(keyProvider.key(1002), "");

        // Starts the request chain; nilai runs only from cektoken's onPostExecute, so the grade
        // request always follows a successful token check.
        new cektoken().execute();
    }

    /**
     * Request payload serialized by Gson, so each field name becomes a JSON key; the tasks set
     * xtoken, xnim, xuser_key and xuser_type, and Gson leaves out the null fields token, xsmt and
     * xtahun_ajar by default.
     */
    public class Param{
        String  xtoken;
        String xnim;
        String  token;
        String xsmt;
        String xuser_key;
        String xuser_type;
        String xtahun_ajar;
    }

    /**
     * Checks the stored session with the server before any grade data is requested.
     */
    private class cektoken extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(PersetujuanNilai.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Relaxes StrictMode for the worker thread running this task, so the network and
                // preference reads below are not flagged by a stricter policy.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // On API 29 and above the identifier comes from prefs under key(3); on older
                // versions Utilities.imei is tried first and, when it returns a blank string,
                // Utilities.public_ip is used instead.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keyProvider.key(3), "");
                } else {
                    imei1 = Utilities.imei(PersetujuanNilai.this);
                    // If Utilities.imei returned null, trim throws here; the catch below then
                    // leaves json null.
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                // Builds the payload from prefs rather than from Str_nim and Str_token, so it
                // reflects whatever is stored when the task runs.
                Param fb_data = new Param();
                fb_data.xtoken  = prefs.getString(keyProvider.key(1002), "");
                fb_data.xnim    = prefs.getString(keyProvider.key(1001), "");
                fb_data.xuser_key = imei1;
                fb_data.xuser_type = keyProvider.key(88);

                Object data_req;
                List<NameValuePair> MyData = new ArrayList<NameValuePair>();

                Gson gson = new Gson();
                String inputString = gson.toJson(fb_data);
                // The Gson JSON text is passed through keyProvider.encode and sent as the value of
                // a single form pair named key(2003).
                String encrypted = keyProvider.encode(inputString);

                MyData.add(new BasicNameValuePair(keyProvider.key(2003), encrypted));

                data_req = MyData;
                JsonParser jParser = new JsonParser();
                // Posts to url(88); the parsed response stays in this task's json field for
                // onPostExecute.
                json = jParser.GetJSONObjectEncrypted(keyProvider.url(88), (List<NameValuePair>) data_req);
            } catch (Exception e) {
            }
            // Any exception above is swallowed and json stays null; onPostExecute then throws a
            // NullPointerException inside its try and shows the ER0043 dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Built before hiding the progress overlay so every branch below can show a dialog
            // from the same builder.
            AlertDialog.Builder builder = new AlertDialog.Builder(PersetujuanNilai.this);
            customProgress.hideProgress();
            try {

                // A missing key(44) entry throws JSONException and lands in the catch, the same as
                // a null json.
                str_code    = json.getString(keyProvider.key(44));
                // Only key(999) counts as success and moves on to the grade request; nothing on
                // screen changes yet.
                if (str_code.equals(keyProvider.key(999))) {
                    new nilai().execute();
                } else if(str_code.equals(keyProvider.key(888)) || str_code.equals(keyProvider.key(777)) || str_code.equals(keyProvider.key(666))){
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The values are overwritten with empty strings rather than
                                    // removed, so later reads with a "" default get the same
                                    // result either way.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(keyProvider.key(1001), "");
                                    editor.putString(keyProvider.key(1002), "");
                                    editor.apply();

                                    Intent intent = new Intent(PersetujuanNilai.this, HalamanLogin.class);
                                    startActivity(intent);
                                    // Finishing keeps the user from returning to this screen with
                                    // cleared credentials.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // Any other code shows the text GenerateMessage maps to it; closing this
                    // dialog leaves the user on the current screen with credentials kept.
                    builder.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                // Reached on a null json, a missing status key or any other exception in the try;
                // unlike the plain error branch, it also logs the user out when closed.
                builder.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(keyProvider.key(1001), "");
                                editor.putString(keyProvider.key(1002), "");
                                editor.apply();

                                startActivity(new Intent(PersetujuanNilai.this, HalamanLogin.class));
                                finish();
                            }
                        });
                // builder.show returns the displayed dialog; its message view is looked up only
                // after showing, then centered, and the second show on the already visible dialog
                // changes nothing.
                AlertDialog alert11 = builder.show();
                TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alert11.show();
            }

        }
    }

    /**
     * Fetches the grade summary and course list and renders them into the layout.
     */
    private class nilai extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(PersetujuanNilai.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(keyProvider.key(3), "");
                }else {
                    // Same identifier logic as cektoken, but Utilities.imei receives the
                    // application context here.
                    imei1 = Utilities.imei(PersetujuanNilai.this.getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                Param fb_data = new Param();
                fb_data.xtoken  = prefs.getString(keyProvider.key(1002), "");
                fb_data.xnim    = prefs.getString(keyProvider.key(1001), "");
                fb_data.xuser_key = imei1;
                fb_data.xuser_type = keyProvider.key(88);

                Object data_req;
                List<NameValuePair> MyData = new ArrayList<NameValuePair>();

                Gson gson = new Gson();
                String inputString = gson.toJson(fb_data);
                String encrypted = keyProvider.encode(inputString);

                MyData.add(new BasicNameValuePair(keyProvider.key(2003), encrypted));

                data_req = MyData;
                JsonParser jParser = new JsonParser();
                // Same encoded payload as cektoken, posted to url(42) instead.
                json = jParser.GetJSONObjectEncrypted(keyProvider.url(42), (List<NameValuePair>) data_req);
                // Logs the whole response; when json is null this call throws and the catch leaves
                // json null for onPostExecute.
                Log.e("JSON NIH", json.toString());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PersetujuanNilai.this);
            customProgress.hideProgress();
            try {

                str_code    = json.getString(keyProvider.key(44));
                if (str_code.equals(keyProvider.key(999))) {
                    // This local pesan hides the GenerateMessage field of the same name for the
                    // rest of this block.
                    String pesan = json.getString("pesan");
                    // getInt throws when kode_pesan is missing or not numeric, which leads to the
                    // ER0043 logout dialog; a value other than 0, 1 or 2 changes nothing on
                    // screen.
                    Integer kode_pse = json.getInt("kode_pesan");
                    TextView msg  = (TextView)findViewById(R.id.pesan);
                    // Codes 0 and 1 are handled identically: only the server message stays
                    // visible.
                    if (kode_pse.equals(0)) {
                        msg.setText(pesan);
                        list_nilai.setVisibility(View.GONE);
                        zetuju.setVisibility(View.GONE);
                    } else if (kode_pse.equals(1)){
                        msg.setText(pesan);
                        list_nilai.setVisibility(View.GONE);
                        zetuju.setVisibility(View.GONE);

                    } else if (kode_pse.equals(2)){

                        JSONObject temp         = json.getJSONObject("data");
                        String jml_ipk          = temp.getString("ipk");
                        String jml_sks          = temp.getString("jml_sks");
                        String jml_mutu         = temp.getString("jml_mutu");
                        String judul_ta         = temp.getString("judul_ta");

                        JSONArray array         = temp.getJSONArray("list_matkul");

                        TextView ipk  = (TextView)findViewById(R.id.ipk);
                        TextView t_sks  = (TextView)findViewById(R.id.total_sks);
                        TextView j_mutu = (TextView)findViewById(R.id.jml_mutu);
                        TextView j_ta   = (TextView)findViewById(R.id.judul_ta);

                        msg.setText(pesan);
                        ipk.setText(jml_ipk);
                        t_sks.setText(jml_sks);
                        j_mutu.setText(jml_mutu);
                        j_ta.setText(judul_ta);

                        // Rows are appended to whatever table_nilai already holds; nothing is
                        // cleared first, so a second run in the same activity would add another
                        // header and another set of rows.
                        TableLayout tableLayout = (TableLayout)findViewById(R.id.table_nilai);
                        TableRow tableRow = new TableRow(PersetujuanNilai.this);

                        TextView txt1 = new TextView(PersetujuanNilai.this);
                        txt1.setText("Kode Matkul");
                        txt1.setTextColor(Color.BLACK);
                        // setTextAlignment exists only from API 17, so older devices keep the
                        // default alignment for the header cells.
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        tableRow.addView(txt1);

                        TextView txt2 = new TextView(PersetujuanNilai.this);
                        txt2.setText("Matakuliah");
                        txt2.setTextColor(Color.BLACK);
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        txt2.setPadding(5, 0, 5, 0);
                        tableRow.addView(txt2);

                        TextView txt3 = new TextView(PersetujuanNilai.this);
                        txt3.setText("K");
                        txt3.setTextColor(Color.BLACK);
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        tableRow.addView(txt3);

                        TextView txt4 = new TextView(PersetujuanNilai.this);
                        txt4.setText("AM");
                        txt4.setTextColor(Color.BLACK);
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        tableRow.addView(txt4);

                        TextView txt5 = new TextView(PersetujuanNilai.this);
                        txt5.setText("M");
                        txt5.setTextColor(Color.BLACK);
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt5.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        tableRow.addView(txt5);

                        TextView txt6 = new TextView(PersetujuanNilai.this);
                        txt6.setText("HM");
                        txt6.setTextColor(Color.BLACK);
                        if(android.os.Build.VERSION.SDK_INT >= 17) {
                            txt6.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        tableRow.addView(txt6);
                        // The header and each data row use the same tablebg drawable.
                        tableRow.setBackgroundResource(R.drawable.tablebg);
                        tableLayout.addView(tableRow);

                        // An empty list_matkul leaves only the header row; a course missing any of
                        // the six keys throws partway, keeping the rows already added and showing
                        // the ER0043 logout dialog.
                        for (index = 0; index < array.length(); index++) {

                            JSONObject isi_nilai_jadval = array.getJSONObject(index);
                            String xkode_matkul         = isi_nilai_jadval.getString("kode_matkul");
                            String xnama_matkul         = isi_nilai_jadval.getString("nama_matkul");
                            String xkredit              = isi_nilai_jadval.getString("kredit");
                            String xangka_mutu          = isi_nilai_jadval.getString("angka_mutu");
                            String xhuruf_mutu          = isi_nilai_jadval.getString("huruf_mutu");
                            String xmutu                = isi_nilai_jadval.getString("mutu");

                            // Cells follow the header order: K gets kredit, AM gets angka_mutu
                            // through txmutu, M gets mutu through txangkamutu, and HM gets
                            // huruf_mutu.
                            TableRow tableRow2 = new TableRow(PersetujuanNilai.this);

                            TextView txt_kodeM = new TextView(PersetujuanNilai.this);
                            txt_kodeM.setText(xkode_matkul);
                            txt_kodeM.setTextColor(Color.BLACK);
                            txt_kodeM.setGravity(Gravity.CENTER);
                            tableRow2.addView(txt_kodeM);

                            TextView txprinnamaM2 = new TextView(PersetujuanNilai.this);
                            txprinnamaM2.setText(xnama_matkul);
                            txprinnamaM2.setTextColor(Color.BLACK);
                            txprinnamaM2.setGravity(Gravity.CENTER);
                            tableRow2.addView(txprinnamaM2);

                            TextView txkredit = new TextView(PersetujuanNilai.this);
                            txkredit.setText(xkredit);
                            txkredit.setTextColor(Color.BLACK);
                            txkredit.setGravity(Gravity.CENTER);
                            tableRow2.addView(txkredit);

                            TextView txmutu = new TextView(PersetujuanNilai.this);
                            txmutu.setText(xangka_mutu);
                            txmutu.setTextColor(Color.BLACK);
                            txmutu.setGravity(Gravity.CENTER);
                            tableRow2.addView(txmutu);

                            TextView txangkamutu = new TextView(PersetujuanNilai.this);
                            txangkamutu.setText(xmutu);
                            txangkamutu.setTextColor(Color.BLACK);
                            txangkamutu.setGravity(Gravity.CENTER);
                            tableRow2.addView(txangkamutu);

                            TextView txhurufmutu = new TextView(PersetujuanNilai.this);
                            txhurufmutu.setText(xhuruf_mutu);
                            txhurufmutu.setTextColor(Color.BLACK);
                            txhurufmutu.setGravity(Gravity.CENTER);
                            tableRow2.addView(txhurufmutu);

                            tableRow2.setBackgroundResource(R.drawable.tablebg);
                            tableLayout.addView(tableRow2);
                        }
                    }

                } else if(str_code.equals(keyProvider.key(888)) || str_code.equals(keyProvider.key(777)) || str_code.equals(keyProvider.key(666))){
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(keyProvider.key(1001), "");
                                    editor.putString(keyProvider.key(1002), "");
                                    editor.apply();

                                    Intent intent = new Intent(PersetujuanNilai.this, HalamanLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // Unlisted codes show the GenerateMessage text and keep the user on this
                    // screen.
                    builder.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(str_code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                // Also reached when the response parsed but the code 2 data was incomplete, so
                // part of the table may already be visible behind this dialog.
                builder.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(keyProvider.key(1001), "");
                                editor.putString(keyProvider.key(1002), "");
                                editor.apply();

                                startActivity(new Intent(PersetujuanNilai.this, HalamanLogin.class));
                                finish();
                            }
                        });
                // The message view exists only once the dialog is shown, which is why show comes
                // before findViewById.
                AlertDialog alert11 = builder.show();
                TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alert11.show();
            }

        }
    }

}
