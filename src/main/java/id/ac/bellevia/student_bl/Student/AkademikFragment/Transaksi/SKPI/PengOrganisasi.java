/*
 * Shows a form with a start date, an end date, a title and a role, and sends it to a server in one
 * of two modes chosen in onCreate by whether the launching intent has extras. With extras,
 * formupdate loads the existing record named by the "edit" extra and submit_update sends the
 * edited fields with that id. Without extras, form loads only the name and number shown at the
 * top, and submit sends a new record. Every task fills a Param, serializes it with Gson, encodes
 * it with ak.encode into one form field and posts it through JsonParser; onPostExecute then
 * branches on the reply's status field. The fields tglmule, tglsele, perans and judski carry the
 * typed text from the click handler to the worker thread, and json_send and formie carry the reply
 * back.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment.LihatData;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PengOrganisasi extends AppCompatActivity {

    /**
     * mulai and selesai hold dd/MM/yyyy text after a picker is used, or the server's own text in
     * edit mode; whichever it is gets sent unchanged.
     */
    private EditText mulai, selesai,judul,peran;
    private TextView txtnama, txtnim;
    /**
     * Each calendar starts at the current date and changes only when its picker reports a date, so
     * reopening a picker starts at the last pick, not at a date loaded from the server.
     */
    private Calendar myCalendar1, myCalendar2;
    private Button sub;
    /**
     * Preferences file named by ak.key(1000); every request reads the session values from it, and
     * the logout branches clear two of them.
     */
    private SharedPreferences sp;
    /**
     * Device identifier sent as xuser_key; each task computes it again on its worker thread before
     * building its request.
     */
    private String imei1;
    private appKey ak;
    private GenerateMessage pesan;
    private SharedPreferences.Editor editor;
    /**
     * json_send receives the reply of either submit task. formie is overwritten by whichever task
     * ran last with the reply's nested object under ak.key(2004).
     */
    private JSONObject json_send, formie;
    /**
     * One popup instance is shared by all four tasks: shown in onPreExecute, hidden at the start
     * of onPostExecute.
     */
    private CustomProgressPop pop;

    /**
     * Snapshot of the form text, taken on the UI thread when submit is tapped, so doInBackground
     * never reads the views.
     */
    private String tglmule, tglsele, perans, judski;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_organisasi);

        ak = new appKey();
        pesan = new GenerateMessage();

        // Same file that the tasks later read for the stored values under ak.key(1001),
        // ak.key(1002) and ak.key(3).
        sp = getApplicationContext().getSharedPreferences(
                ak.key(1000),
                MODE_PRIVATE);

        pop = CustomProgressPop.getInstance();

        ((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = PengOrganisasi.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(PengOrganisasi.this.getResources().getColor(R.color.colorPrimary));
        }

        myCalendar1 = Calendar.getInstance();
        myCalendar2 = Calendar.getInstance();
        mulai = findViewById(R.id.tgl_mulai);
        selesai = findViewById(R.id.tgl_selesai);
        judul = findViewById(R.id.judul);
        peran = findViewById(R.id.peranorg);

        // The picker's zero-based month goes straight into Calendar.MONTH, which is also
        // zero-based; the time of day already in the calendar is left as it was.
        date1 = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar1.set(Calendar.YEAR, year);
            myCalendar1.set(Calendar.MONTH, monthOfYear);
            myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mulai, myCalendar1);
        };

        // Same job as date1, but for the end-date field and its own calendar, so the two dates
        // never share state.
        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(selesai, myCalendar2);
            }
        };

        // The dialog opens at myCalendar1's current date, which is today until a date has been
        // picked.
        mulai.setOnClickListener(v -> new DatePickerDialog(PengOrganisasi.this, date1, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                myCalendar1.get(Calendar.DAY_OF_MONTH)).show());

        selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(PengOrganisasi.this, date2, myCalendar2.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        sub = (Button)findViewById(R.id.submit);
        // Any non-null extras bundle selects edit mode; the record id itself is read later from
        // its "edit" key by the tasks.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The load starts at once and fills the fields when it returns; the button handler is
            // attached right away in both branches.
            new formupdate().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four values are copied here because submit_update runs off the UI thread
                    // and must not touch the EditTexts.
                    tglmule = mulai.getText().toString();
                    tglsele = selesai.getText().toString();
                    perans = peran.getText().toString();
                    judski = judul.getText().toString();
                    new submit_update().execute();
                }
            });
        } else {
            // In new-entry mode only the name and number are loaded; the four input fields stay
            // empty for the user.
            new form().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tglmule = mulai.getText().toString();
                    tglsele = selesai.getText().toString();
                    perans = peran.getText().toString();
                    judski = judul.getText().toString();
                    new submit().execute();
                }
            });
        }

    }

    /**
     * Assigned in onCreate before the click listeners that pass them to DatePickerDialog can fire.
     */
    DatePickerDialog.OnDateSetListener date1, date2;

    /**
     * Rewrites only the picked field, so in edit mode the other keeps the server date loaded into it.
     */
    private void updateLabel(EditText field, Calendar calendar) {
        // Locale.US keeps the digits Latin whatever the device language; day 5 of March becomes
        // "05/03/" followed by the four-digit year.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        field.setText(sdf.format(calendar.getTime()));
    }

    //-----------------SUBMIT-------------------
    private class submit_update extends AsyncTask<Void, Void, Void> {
        /**
         * Read on the worker thread; it is non-null here because this task is started only when
         * onCreate found extras.
         */
        Bundle bundle;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengOrganisasi.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This policy applies to the worker thread running this task, so the blocking
                // network calls below are not flagged by StrictMode.
                StrictMode.ThreadPolicy policy = new StrictMode.
                        ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Above API 28 the identifier comes from preferences under ak.key(3). Otherwise
                // Utilities.imei is used, and if it is blank the public IP from
                // Utilities.public_ip is sent instead.
                if(Build.VERSION.SDK_INT > 28 ){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                bundle = getIntent().getExtras();
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);
                param.xorganisasi = judski;
                param.xperan = perans;
                // The id of the record being edited, from the same extra formupdate used to load
                // it.
                param.xid = bundle.getString("edit");
                param.xtglawal = tglmule;
                param.xtglakhir = tglsele;

                // Gson turns each Param field into a JSON key of the same name, leaving out fields
                // that are still null.
                String p = new Gson().toJson(param);

                List<NameValuePair> list = new ArrayList<>();
                // The whole JSON travels as a single encoded value under the form key
                // ak.key(2003).
                list.add(new BasicNameValuePair(ak.key(2003), ak.encode(p)));
                JsonParser jParser = new JsonParser();
                // If anything above throws, json_send is not reassigned; on the first request it
                // is still null, so onPostExecute falls into its catch branch.
                json_send = jParser.GetJSONObjectEncrypted(ak.url(58),list);
                // Throws when the reply has no object under ak.key(2004); json_send is already set
                // by then, so onPostExecute still reports the status.
                formie = json_send.getJSONObject(ak.key(2004));

            }catch (Exception e){
                // The exception is swallowed after logging; the user sees the outcome only through
                // onPostExecute.
                Log.e("Kiriman","Kekirim \n"+tglmule+"\n" +
                        ""+tglsele+"\n"+peran+"\n"+judski+"\n"+imei1);
            }

            return null;
        }

        /**
         * Three outcomes by status under ak.key(44): ak.key(999) is success; ak.key(888),
         * ak.key(777) and ak.key(666) end the session; any other code is turned into text by
         * GenerateMessage.
         */
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengOrganisasi.this);
            pop.hideProgress();
            try{
                // Throws when json_send is null or has no status, which sends control to the catch
                // branch below.
                String status = json_send.getString(ak.key(44));
                if(status.equals(ak.key(999))){
                    // On success the server's own "message" text is shown; closing the dialog
                    // opens LihatData and ends this activity.
                    builder.setTitle("Informasi")
                            .setMessage(json_send.getString("message"))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(PengOrganisasi.this, LihatData.class);
                                    startActivity(i);
                                    finish();
                                    finish();
                                }
                            })
                            .show();
                }else {
                    // For these three codes the stored values under ak.key(1001) and ak.key(1002)
                    // are blanked and HalamanLogin is opened, so the next request has no session.
                    if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                        builder.setTitle("Informasi")
                                .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(ak.key(1001), "");
                                        editor.putString(ak.key(1002), "");
                                        editor.apply();
                                        Intent I = new Intent(PengOrganisasi.this, HalamanLogin.class);
                                        startActivity(I);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {

                        // Any other status only closes the dialog, so the form stays filled and
                        // the user can tap submit again.
                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(status))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }catch (Exception e){
                // A reply that cannot be read, including no reply at all, is handled like an ended
                // session: the stored values are blanked and HalamanLogin opens.
                builder
                        .setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001),"");
                                editor.putString(ak.key(1002),"");
                                editor.apply();
                                startActivity(new Intent(PengOrganisasi.this,HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Sends a new record to ak.url(58). The flow is the same as submit_update, but without xid,
     * and on success it shows the fixed text "Berhasil" instead of the server's message.
     */
    private class submit extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengOrganisasi.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.
                        ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Same identifier rule as in submit_update: preferences above API 28, otherwise
                // IMEI with a public-IP fallback.
                if(Build.VERSION.SDK_INT > 28 ){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                // xid is never set here, so Gson leaves it out of the request body.
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);
                param.xorganisasi = judski;
                param.xperan = perans;
                param.xtglawal = tglmule;
                param.xtglakhir = tglsele;

                String p = new Gson().toJson(param);

                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair(ak.key(2003), ak.encode(p)));
                JsonParser jParser = new JsonParser();
                // Left unchanged if anything above throws; null on the first submit, which
                // onPostExecute then handles in its catch branch.
                json_send = jParser.GetJSONObjectEncrypted(ak.url(58),list);
                formie = json_send.getJSONObject(ak.key(2004));

            }catch (Exception e){
                Log.e("Kiriman","Kekirim \n"+tglmule+"\n" +
                        ""+tglsele+"\n"+peran+"\n"+judski+"\n"+imei1);
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengOrganisasi.this);
            pop.hideProgress();
            try{
                // A missing or unreadable reply throws here and reaches the catch branch, which
                // sends the user to HalamanLogin.
                String status = json_send.getString(ak.key(44));
                if(status.equals(ak.key(999))){
                    builder.setTitle("Informasi")
                            .setMessage("Berhasil")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(PengOrganisasi.this, LihatData.class);
                                    startActivity(i);
                                    finish();
                                    finish();
                                }
                            })
                            .show();
                }else {
                    // Same session-end handling as in submit_update: blank both stored values,
                    // then open HalamanLogin.
                    if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                        builder.setTitle("Informasi")
                                .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(ak.key(1001), "");
                                        editor.putString(ak.key(1002), "");
                                        editor.apply();
                                        Intent I = new Intent(PengOrganisasi.this, HalamanLogin.class);
                                        startActivity(I);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {

                        // Other codes leave the typed values in place after the dialog is
                        // dismissed.
                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(status))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }catch (Exception e){
                // Same fallback as the other tasks: any failure reading the reply clears the
                // session values and opens the login screen.
                builder
                        .setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001),"");
                                editor.putString(ak.key(1002),"");
                                editor.apply();
                                startActivity(new Intent(PengOrganisasi.this,HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    //-----------------FORM-------------------
    private class formupdate extends AsyncTask<Void, Void, Void> {
        /**
         * Local to this task, unlike json_send, so a load reply never mixes with a submit reply.
         */
        JSONObject json;
        Bundle bundle;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengOrganisasi.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.
                        ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if(Build.VERSION.SDK_INT > 28 ){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                // The bundle is read again on the worker thread; onCreate started this task only
                // when extras were present.
                bundle = getIntent().getExtras();
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xid = bundle.getString("edit");
                param.xuser_type = ak.key(88);

                String p = new Gson().toJson(param);

                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair(ak.key(2003), ak.encode(p)));
                JsonParser jParser = new JsonParser();
                // Same endpoint as the form task; this request differs only by carrying xid.
                json = jParser.GetJSONObjectEncrypted(ak.url(52),list);
                formie = json.getJSONObject(ak.key(2004));
            }catch (Exception e){
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengOrganisasi.this);
            pop.hideProgress();
            try{
                // Throws when json is null, so a failed load takes the catch branch.
                String status = json.getString(ak.key(44));
                if(status.equals(ak.key(999))){
                    // Only the first element of the "organisasi" array is used; an empty array
                    // throws here and is treated like an unreadable reply.
                    JSONObject jrg = formie.getJSONArray("organisasi").getJSONObject(0);
                    Log.e("ADA", jrg.toString());
                    String nama = formie.getString("nama");
                    String nim = formie.getString("nim");
                    // The "kegiatan" value fills judul, which submit_update later sends back as
                    // xorganisasi.
                    String judskm = jrg.getString("kegiatan");
                    String tglmul = jrg.getString("tglawal");
                    String tglsel = jrg.getString("tglakhir");
                    String per = jrg.getString("peran");


                    ((TextView)findViewById(R.id.nim)).setText(nim);
                    ((TextView)findViewById(R.id.nama)).setText(nama);
                    judul.setText(judskm);
                    // Dates are shown exactly as the server returned them; the calendars are not
                    // updated, so the pickers still open at today.
                    mulai.setText(tglmul);
                    selesai.setText(tglsel);
                    peran.setText(per);
                    // The button is relabelled only after a successful load; on any other outcome
                    // it keeps its layout text.
                    sub.setText("Update");

                }else {
                    if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                        builder.setTitle("Informasi")
                                .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(ak.key(1001), "");
                                        editor.putString(ak.key(1002), "");
                                        editor.apply();
                                        Intent I = new Intent(PengOrganisasi.this, HalamanLogin.class);
                                        startActivity(I);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {

                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(status))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }catch (Exception e){
                builder
                        .setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001),"");
                                editor.putString(ak.key(1002),"");
                                editor.apply();
                                startActivity(new Intent(PengOrganisasi.this,HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Loads the name and number shown at the top of the form before a new record is entered; no
     * record id is sent.
     */
    private class form extends AsyncTask<Void, Void, Void> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengOrganisasi.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.
                        ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if(Build.VERSION.SDK_INT > 28 ){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                // Only the session and identity fields are filled; all record fields stay null and
                // are left out of the JSON.
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);

                String p = new Gson().toJson(param);

                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair(ak.key(2003), ak.encode(p)));
                JsonParser jParser = new JsonParser();
                // Same endpoint as formupdate, but without xid.
                json = jParser.GetJSONObjectEncrypted(ak.url(52),list);
                formie = json.getJSONObject(ak.key(2004));
            }catch (Exception e){
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengOrganisasi.this);
            pop.hideProgress();
            try{
                // Throws when json is null or has no status, which leads to the login fallback
                // below.
                String status = json.getString(ak.key(44));
                if (status.equals(ak.key(999))) {

                    // Only "nama" and "nim" are used from the reply; the input fields are left
                    // empty.
                    String nama = formie.getString("nama");
                    String nim = formie.getString("nim");
                    ((TextView) findViewById(R.id.nim)).setText(nim);
                    ((TextView) findViewById(R.id.nama)).setText(nama);

                } else {
                    // Session-end codes: blank both stored values and open HalamanLogin.
                    if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                        builder.setTitle("Informasi")
                                .setMessage("Silakan Login Kembali")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(ak.key(1001), "");
                                        editor.putString(ak.key(1002), "");
                                        editor.apply();
                                        Intent I = new Intent(PengOrganisasi.this, HalamanLogin.class);
                                        startActivity(I);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // Other codes show their text and keep the user on the form.
                        builder.setTitle("Informasi")
                                .setMessage(pesan.getMessage(status))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }catch (Exception e){
                // An unreadable load reply also clears the session values and opens the login
                // screen.
                builder
                        .setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001),"");
                                editor.putString(ak.key(1002),"");
                                editor.apply();
                                startActivity(new Intent(PengOrganisasi.this,HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Request body shared by all four tasks; each field name becomes the JSON key. form fills the
     * first four fields, formupdate adds xid, submit adds the dates, organisation and role, and
     * submit_update fills all nine.
     */
    public class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xtglawal;
        String xtglakhir;
        /**
         * Takes the text of the judul field, not a separate organisation input.
         */
        String xorganisasi;
        String xperan;
        /**
         * Set only by formupdate and submit_update, from the "edit" extra; null, and so omitted,
         * for the other two tasks.
         */
        String xid;
    }

}
