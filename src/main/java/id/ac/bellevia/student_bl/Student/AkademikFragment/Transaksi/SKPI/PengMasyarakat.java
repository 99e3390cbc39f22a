/*
 * Activity for entering or editing one community-service record: a title, a role chosen from four
 * labels, and start and end dates picked through date dialogs. onCreate checks the launching
 * intent's extras. With extras it runs formupdate to fetch the record named by the "edit" extra,
 * prefills the form and wires the button to submit_update. Without extras it runs form to fetch
 * only the student's name and number and wires the button to submit. Each task builds a Param from
 * the stored token and nim plus a device key, serializes it with Gson, encodes it under
 * ak.key(2003) and posts it through JsonParser, handing results back through the shared fields
 * json_send and formie. Every onPostExecute branches on the reply's ak.key(44) code the same way:
 * a success path, a forced re-login that blanks the stored nim and token, or a message from
 * GenerateMessage.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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
import id.ac.bellevia.student_bl.Tools.CustomSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PengMasyarakat extends AppCompatActivity {
    private SharedPreferences.Editor editor;
    private TextView txtnama;
    private TextView txtnim;
    private SharedPreferences sp;
    private ArrayList<String> listthn = new ArrayList<>();
    /**
     * Holds the ak.key(2004) object of the latest reply; the background tasks write it, and form
     * and formupdate read nama, nim and the pengabdian array from it on the UI thread.
     */
    private JSONObject formie;
    private appKey ak;
    private CustomProgressPop pop;
    private Spinner per, tahun;
    CustomSpinner customSpinnerAdapter;
    /**
     * peran first holds the spinner label and is then replaced by PeranConv with its code; judski
     * holds the title. Both are copies taken on the UI thread when the button is pressed and read
     * later by the background task.
     */
    private  String peran, judski;
    private EditText judul;
    private GenerateMessage pesan;
    /**
     * Reply of the latest submit or submit_update. The click handlers reset it to null before
     * starting a task, so onPostExecute can tell a failed request from an earlier reply.
     */
    private JSONObject json_send;
    /**
     * Device key sent as xuser_key; every task recomputes it in doInBackground before building its
     * Param.
     */
    private  String imei1;
    DatePickerDialog.OnDateSetListener date1;
    DatePickerDialog.OnDateSetListener date2;
    /**
     * Hold the picked start and end dates and also seed their own pickers, so reopening a dialog
     * starts on the last chosen date, or on the current date before any pick.
     */
    private Calendar myCalendar1;
    private Calendar myCalendar2;
    private EditText mulai, selesai;
    private Button sub;
    /**
     * Text of the start and end fields, copied at click time and sent as is; in edit mode an
     * untouched field still holds the server string loaded by formupdate.
     */
    private String tglmule;
    private String tglsele;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_peng_masyarakat);
        ak = new appKey();
        pesan = new GenerateMessage();
        // The nim, the token and, on newer Android, the device key used later are all read from
        // this private preferences file named by ak.key(1000).
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), MODE_PRIVATE);
        pop = CustomProgressPop.getInstance();

        // From Lollipop on, the window draws its own status bar background, so the translucent
        // flag is cleared and the bar takes colorPrimary.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        //Back Action
        Button back = findViewById(R.id.back);
        // Closes this screen without sending anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myCalendar1 = Calendar.getInstance();
        myCalendar2 = Calendar.getInstance();

        mulai     = findViewById(R.id.tgl_mulai);
        selesai    = findViewById(R.id.tgl_selesai);
        judul    = findViewById(R.id.judul);

        // The picker reports a zero-based month, which is also what Calendar.MONTH uses, so the
        // values pass through unchanged before updateLabel formats the calendar into the start
        // field.
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(mulai, myCalendar1);
            }

        };

        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(selesai, myCalendar2);
            }

        };

        // Each tap opens a new dialog seeded from myCalendar1; confirming it calls date1.
        mulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(PengMasyarakat.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Same as the start field, but seeded from myCalendar2 and reporting to date2, so the two
        // dates are kept apart.
        selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(PengMasyarakat.this, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        per = (Spinner) findViewById(R.id.peran);

        sub = (Button) findViewById(R.id.submit);

                // Order and spelling matter: PeranConv maps these labels to codes 1 through 4, and
                // formupdate selects an item by looking up the server's peran string among these
                // exact labels.
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add("Peserta");
                arrayList.add("Panitia");
                arrayList.add("Pembicara");
                arrayList.add("Instruktur");

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayList);
        per.setAdapter(arrayAdapter);


        // Any extras switch the screen to edit mode; the record id is then read from the "edit"
        // extra by both formupdate and submit_update.
        Bundle extdit = getIntent().getExtras();
        if(extdit!=null){
            new formupdate().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Field values are copied into activity fields here on the UI thread because
                    // doInBackground reads those fields rather than the views.
                    tglmule = mulai.getText().toString();
                    tglsele = selesai.getText().toString();
                    peran = per.getSelectedItem().toString();
                    judski = judul.getText().toString();
                    // PeranConv must run before the task is built because the constructor takes
                    // the converted value; for example, selecting Panitia sends "2".
                    PeranConv();
                    // Cleared so that a request throwing before any reply is stored leaves null,
                    // and onPostExecute shows ER0043 instead of acting on an earlier reply.
                    json_send = null;
                    new submit_update(peran).execute();

                }
            });
        }else{
            new form().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tglmule = mulai.getText().toString();
                    tglsele = selesai.getText().toString();
                    peran = per.getSelectedItem().toString();
                    judski = judul.getText().toString();
                    PeranConv();
                    json_send = null;
                    new submit(peran).execute();
                }
            });
        }

    }
    /**
     * Rewrites only the picked field, so in edit mode the other keeps the server date loaded into it.
     */
    private void updateLabel(EditText field, Calendar calendar) {

        // Locale.US keeps the digits and separators fixed whatever the device language; for
        // example, day 7 with monthOfYear 0 formats as 07/01 followed by the four-digit year.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        field.setText(sdf.format(calendar.getTime()));

    }
    /**
     * Turns the selected label into the code sent as xperan: Peserta gives 1, Panitia 2, Pembicara
     * 3 and Instruktur 4. A value matching none of these is left unchanged.
     */
    private void PeranConv() {
            if(peran=="Peserta"){
                peran="1";
            }else if(peran=="Panitia"){
                peran="2";;
            }else if(peran=="Pembicara"){
                peran="3";;
            }else if(peran=="Instruktur"){
                peran="4";;
            }
    }
    /**
     * Posts the edited record to ak.url(61) and reports the outcome; on success it opens LihatData
     * and closes this screen.
     */
    private class submit_update extends AsyncTask<Void, Void, Void> {
        /**
         * Read again from the intent inside doInBackground to get the record id.
         */
        Bundle extras;
        String Str_peran;

        /**
         * Receives the role code already produced by PeranConv, not the label.
         */
        private submit_update(String peran) {
            this.Str_peran = peran;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress popup, which onPostExecute hides before showing any
            // dialog.
            pop.showProgress(PengMasyarakat.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Lifts all StrictMode thread checks for this worker thread before the network
                // call.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Above Android 9 the key is taken from preferences under ak.key(3). On older
                // versions Utilities.imei is used, with Utilities.public_ip as the fallback when
                // that result is blank.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                extras = getIntent().getExtras();

                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);
                param.xjudul = judski;
                // The same "edit" extra that formupdate used, so the update targets the record
                // that was loaded into the form.
                param.xid = extras.getString("edit");
                param.xperan = Str_peran;
                param.xtglmulai = tglmule;
                param.xtglselesai = tglsele;

                // By default Gson leaves out fields that are null, so any Param field not set here
                // is absent from the JSON rather than sent as null.
                String gson = new Gson().toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The whole JSON travels as one encoded value under the ak.key(2003) parameter.
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(gson)));

                JsonParser parser = new JsonParser();
                // Same endpoint as a new entry; the update differs only by carrying xid. Any
                // exception here is swallowed, leaving json_send null when no reply arrived.
                json_send = parser.GetJSONObjectEncrypted(ak.url(61), params);
                // This read throws when the reply lacks ak.key(2004), but json_send is already
                // assigned by then, so onPostExecute still sees the reply and checks its code.
                formie = json_send.getJSONObject(ak.key(2004));


            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder ab = new AlertDialog.Builder(PengMasyarakat.this);
            pop.hideProgress();
            // Null here means the request failed before any reply was stored; the dialog just
            // closes and the user stays on the filled form.
            if (json_send == null) {
                ab.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                // When the reply has no usable code this throws. The catch branch then shows
                // ER0043 and clears the stored nim and token before sending the user to login.
                String code = json_send.getString(ak.key(44));

                // On success this shows the server's own message, while submit shows a fixed text.
                if (code.equals(ak.key(999))) {
                    ab.setTitle("Informasi").setMessage(json_send.getString("message")).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(PengMasyarakat.this, LihatData.class);
                            startActivity(i);
                            finish();
                        }
                    }).show();

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    // These three codes end the session: nim and token are blanked in preferences
                    // so later requests cannot reuse them, and the login screen replaces this one.
                    ab.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();

                            Intent intent = new Intent(PengMasyarakat.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();

                } else {
                    // Any other code is turned into text by GenerateMessage, and the form stays
                    // open for another try.
                    ab.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

            } catch (Exception e) {

                // Reached when a reply exists but its code cannot be read or a step above throws.
                // Unlike the null case, closing this dialog also clears nim and token and goes to
                // login.
                ab.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(PengMasyarakat.this, HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Same flow as submit_update but for a new record: no xid is set, so Gson omits it, and
     * success shows the fixed text Berhasil.
     */
    private class submit extends AsyncTask<Void, Void, Void> {
        String Str_peran;

        private submit(String peran) {
            this.Str_peran = peran;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengMasyarakat.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);
                param.xjudul = judski;
                param.xperan = Str_peran;
                param.xtglmulai = tglmule;
                param.xtglselesai = tglsele;

                String gson = new Gson().toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(gson)));

                JsonParser parser = new JsonParser();
                json_send = parser.GetJSONObjectEncrypted(ak.url(61), params);
                // As in submit_update, json_send is set before this read, so a reply without
                // ak.key(2004) still reaches the code check in onPostExecute.
                formie = json_send.getJSONObject(ak.key(2004));


            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder ab = new AlertDialog.Builder(PengMasyarakat.this);
            pop.hideProgress();
            if (json_send == null) {
                ab.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                String code = json_send.getString(ak.key(44));

                // After the dialog closes, LihatData is started and this activity is finished, so
                // Back does not return to the submitted form.
                if (code.equals(ak.key(999))) {
                    ab.setTitle("Informasi").setMessage("Berhasil").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(PengMasyarakat.this, LihatData.class);
                            startActivity(i);
                            finish();
                        }
                    }).show();
                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    // Same session-ending branch as in submit_update, blanking the keys that xnim
                    // and xtoken are read from.
                    ab.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();

                            Intent intent = new Intent(PengMasyarakat.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();

                } else {
                    ab.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                ab.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(PengMasyarakat.this, HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Loads the record named by the "edit" extra from ak.url(55) and prefills the header, the
     * title, both dates and the role. Submitting without changes therefore sends back the server's
     * own values.
     */
    private class formupdate extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        Bundle extras;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengMasyarakat.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }

                extras = getIntent().getExtras();

                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002), "");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                // The id string from the extras selects which record the server returns under
                // pengabdian.
                param.xid = extras.getString("edit");
                param.xuser_type = ak.key(88);

                String gson = new Gson().toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(gson)));

                JsonParser parser = new JsonParser();
                json = parser.GetJSONObjectEncrypted(ak.url(55), params);
                formie = json.getJSONObject(ak.key(2004));

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder ab = new AlertDialog.Builder(PengMasyarakat.this);
            pop.hideProgress();
            // This task checks for a missing reply first, so a failed load shows ER0043 without
            // logging the user out.
            if (json == null) {
                ab.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                return;
            }
            try {
                String code = json.getString(ak.key(44));

                // nama and nim fill the header labels, whose views are looked up only here and in
                // form, not in onCreate.
                if (code.equals(ak.key(999))) {
                    String as = formie.getString("nama");
                    String asa = formie.getString("nim");
                    txtnim = (TextView)findViewById(R.id.nim);
                    txtnama = (TextView)findViewById(R.id.nama);
                    txtnim.setText(asa);
                    txtnama.setText(as);

                    // Only the first element of pengabdian is used; an empty array throws here,
                    // which leads to the catch branch and forced login.
                    JSONArray DetailArray = formie.getJSONArray("pengabdian");
                    JSONObject DetailObject = DetailArray.getJSONObject(0);
                    judul.setText(DetailObject.getString("judul"));
                    // Dates are shown exactly as the server sends them and, if the user picks
                    // nothing new, are sent back in that form by submit_update.
                    mulai.setText(DetailObject.getString("tglmulai"));
                    selesai.setText(DetailObject.getString("tglselesai"));
                    // getPosition compares the server's peran string with the four spinner labels
                    // by exact text, so the stored role shows only when the server returns the
                    // label itself.
                    per.setSelection(((ArrayAdapter<String>)per.getAdapter()).getPosition(DetailObject.getString("peran")));

                    // Only the caption changes; the click handler chosen in onCreate already sends
                    // through submit_update.
                    sub.setText("Update");

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    ab.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();

                            Intent intent = new Intent(PengMasyarakat.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();

                } else {
                    ab.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                ab.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(PengMasyarakat.this, HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

        /**
         * Fetches the student's name and number for a blank entry from ak.url(55), sending no xid.
         */
        private class form extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengMasyarakat.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    imei1 = sp.getString(ak.key(3),"");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")){
                        imei1 = Utilities.public_ip();
                    }
                }
                // Only the session fields are set, and Gson drops the null rest, so this request
                // differs from formupdate's only in lacking xid.
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002), "");
                param.xnim = sp.getString(ak.key(1001),"");
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);

                String gson = new Gson().toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(gson)));

                JsonParser parser = new JsonParser();
                json = parser.GetJSONObjectEncrypted(ak.url(55), params);
                formie = json.getJSONObject(ak.key(2004));

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder ab = new AlertDialog.Builder(PengMasyarakat.this);
            pop.hideProgress();
            // When no reply arrived, json is null and this call throws, so the catch shows ER0043
            // and, once closed, clears nim and token and goes to login.
            try {
                String code = json.getString(ak.key(44));

                // Success fills only the header; the title, role and dates stay empty for input.
                if (code.equals(ak.key(999))) {
                    String as = formie.getString("nama");
                    String asa = formie.getString("nim");
                    txtnim = (TextView)findViewById(R.id.nim);
                    txtnama = (TextView)findViewById(R.id.nama);
                    txtnim.setText(asa);
                    txtnama.setText(as);

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    // Same session-ending branch as in the other tasks: stored nim and token are
                    // blanked before login opens.
                    ab.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();

                            Intent intent = new Intent(PengMasyarakat.this, HalamanLogin.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();

                } else {
                    ab.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                ab.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                startActivity(new Intent(PengMasyarakat.this, HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }


    /**
     * Request body for every task; Gson uses these field names as the JSON keys, so renaming a
     * field changes what the server receives.
     */
    public class Param {
        /**
         * xnim and xtoken come from preference keys 1001 and 1002, the same keys every logout
         * branch blanks.
         */
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
        String xjudul;
        String xperan;
        String xtglmulai;
        String xtglselesai;
        String xid;
    }
}
