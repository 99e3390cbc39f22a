/*
 * Shows a form for recording one non-academic activity (a title, a date, one of four levels and an
 * achievement) and sends it to a remote service. onCreate wires the views, then branches on
 * whether the launching intent carries extras. With extras it runs formupdate to load an existing
 * entry and binds the button to sumbit_update; without them it runs form to load only the
 * student's name and number and binds the button to sumbitey. Each task serializes a Param with
 * Gson, encodes it through appKey, posts it with JsonParser and branches on a status code in the
 * reply. The click handlers copy the inputs into shared fields before a task starts, and the
 * background steps read them from there.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.app.DatePickerDialog;
import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared between onCreate, the click handlers and four AsyncTask inner classes; the tasks
 * read and write the fields below directly instead of passing results back.
 */
public class PengNonAkademik extends AppCompatActivity {

    /**
     * Preferences file named by appKeyHelper.key(1000); it holds the values sent as xtoken (key
     * 1002) and xnim (key 1001) and, above API 28, the user key (key 3).
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private appKey appKeyHelper;
    /**
     * Set by form or formupdate from the reply object under key(2004) on the worker thread and
     * read later in onPostExecute; it keeps its previous value when that lookup throws.
     */
    private JSONObject formData;
    private TextView txtnama, txtnim;
    /**
     * tanggal is the raw text of the date field; imei is rewritten by every task before it builds
     * its request.
     */
    private String tanggal, imei;
    /**
     * Copied from the inputs on each submit click; level starts as the spinner label and tingconv
     * rewrites it to a digit.
     */
    private String judulKegiatan, level, prestasi;
    /**
     * Shared popup from CustomProgressPop.getInstance(); each task shows it in onPreExecute and
     * hides it first thing in onPostExecute.
     */
    private CustomProgressPop pop;
    private ArrayList<String> listthn = new ArrayList<>();
    private EditText tglSeminar, judul, prestasiInput;
    private Spinner tingkat;
    private Button submitButton;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_non_akademik);
        appKeyHelper = new appKey();
        pesan = new GenerateMessage();
        // appKeyHelper must already exist here, since the preferences file name comes from
        // key(1000).
        sp = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), Context.MODE_PRIVATE);
        pop = CustomProgressPop.getInstance();


        // From API 21 on, the status bar is drawn in the primary colour instead of being left
        // translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Date picker
        myCalendar = Calendar.getInstance();
        tglSeminar = (EditText)findViewById(R.id.tgl_seminar);
        judul = (EditText)findViewById(R.id.judul);
        prestasiInput = (EditText)findViewById(R.id.prestasi);

        // Writes the picked day into myCalendar and refreshes the field text; monthOfYear is
        // zero-based like Calendar.MONTH, so it is stored unchanged.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        tglSeminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the date held in myCalendar, which is today until the user
                // picks one; text loaded into the field by formupdate is not parsed back into it.
                new DatePickerDialog(PengNonAkademik.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tingkat = (Spinner) findViewById(R.id.tingkat);
        submitButton = (Button)findViewById(R.id.submit);


        // The spinner holds these exact String objects; tingconv maps them to 1 through 4 in this
        // order, and formupdate selects a loaded entry by looking up its level text among them.
        List<String> tingkatList = new ArrayList<>();
        tingkatList.add("Lokal");
        tingkatList.add("Regional");
        tingkatList.add("Nasional");
        tingkatList.add("Internasional");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, tingkatList);
        tingkat.setAdapter(dataAdapter);

        // intent check
        Bundle extras = getIntent().getExtras();
        // Any extras at all select edit mode; the entry id itself is read later from the "edit"
        // key, which yields null if absent, and Gson then leaves xid out of the JSON.
        if (extras != null) {
            new formupdate().execute();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inputs are copied into fields on the UI thread because the worker thread
                    // reads them in doInBackground; tingconv then turns the label into its digit
                    // before it is handed to the task.
                    tanggal = String.valueOf(tglSeminar.getText());
                    judulKegiatan = judul.getText().toString();
                    level = tingkat.getSelectedItem().toString();
                    prestasi = prestasiInput.getText().toString();
                    tingconv();
                    // The task keeps its own copy of the mapped level, so the tingconv call in its
                    // onPreExecute, which meets an already mapped digit, does not change what is
                    // sent.
                    new sumbit_update(level).execute();
                }
            });


        } else {
            // New-entry mode loads only the name and number for the header and leaves the input
            // fields empty.
            new form().execute();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tanggal = String.valueOf(tglSeminar.getText());
                    judulKegiatan = judul.getText().toString();
                    level = tingkat.getSelectedItem().toString();
                    prestasi = prestasiInput.getText().toString();
                    tingconv();
                    // Same sequence as edit mode, but the task sends no entry id.
                    new sumbitey(level).execute();
                }
            });

        }

    }

    /**
     * Holds the date shown in the picker; it is initialised in onCreate before any listener can
     * read it.
     */
    private Calendar myCalendar;

    /**
     * Formats as two-digit day, two-digit month and four-digit year, e.g. day 5 with picker month
     * 0 becomes 05/01/ followed by the year; Locale.US keeps the digits ASCII.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tglSeminar.setText(sdf.format(myCalendar.getTime()));
    }



    /**
     * Matches by identity, so only the very String objects from the spinner list in onCreate are
     * mapped (Lokal to 1, Regional to 2, Nasional to 3, Internasional to 4); any other value,
     * including an already mapped digit, is left as it is.
     */
    public void tingconv(){
        if(level == "Lokal"){
            level="1";
        }
        else if(level == "Regional"){
            level="2";
        }
        else if(level == "Nasional"){
            level="3";
        }
        else if(level == "Internasional"){
            level="4";
        }
    }

    /**
     * Edit-mode loader: fetches the entry whose id came in the "edit" extra and fills every form
     * field from it.
     */
    private class formupdate extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        Bundle bundle;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengNonAkademik.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The thread policy is set on the worker thread only, so the network calls below
                // run there without StrictMode penalties.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Above API 28 the user key comes from preferences under key(3); on older versions
                // it comes from Utilities.imei, and a blank result falls back to
                // Utilities.public_ip.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                bundle = getIntent().getExtras();
                // Gson writes only non-null fields by default, so this request carries xtoken,
                // xnim, xuser_key, xid and xuser_type; the other Param fields stay null and are
                // omitted.
                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei;
                param.xid = bundle.getString("edit");
                param.xuser_type =  appKeyHelper.key(88);
                String myToken = new Gson().toJson(param);
                List<NameValuePair> encrypt = new ArrayList<>();
                // The whole JSON string is encoded by appKeyHelper.encode and sent as a single
                // form value named by key(2003).
                encrypt.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(myToken)));
                // Any exception here is swallowed and leaves json null. onPostExecute then shows
                // an error and keeps the session.
                json = new JsonParser().GetJSONObjectEncrypted(appKeyHelper.url(54), encrypt);
                // If the reply lacks this object, json is already set, so onPostExecute still
                // reads the code; on a success code the reads from formData then throw into its
                // catch block.
                formData = json.getJSONObject(appKeyHelper.key(2004));
            } catch (Exception e) {
                // Nothing
            }
            // The result always travels through the json and formData fields, never through the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengNonAkademik.this);
            // The popup is hidden before any branch, so it is gone even when parsing fails.
            pop.hideProgress();
            try {
                if (json == null) {
                    alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                    return;
                }
                // The status code under key(44) picks the branch: key(999) fills the form,
                // key(888), key(777) and key(666) force a new login, and any other code is turned
                // into text by GenerateMessage.
                String myCode = json.getString(appKeyHelper.key(44));
                if (myCode.equals(appKeyHelper.key(999))) {
                    String n = formData.getString("nama");
                    String k = formData.getString("nim");
                    TextView nim = (TextView)findViewById(R.id.nim);
                    nim.setText(k);

                    TextView nama = (TextView)findViewById(R.id.nama);
                    nama.setText(n);

                    // Only the first element of the nonakademik array is used; an empty array
                    // throws and ends in the catch block.
                    JSONArray nilaiAkademik = formData.getJSONArray("nonakademik");
                    JSONObject angka = nilaiAkademik.getJSONObject(0);
                    Log.e("shikabane", angka.toString());
                    judul.setText(angka.getString("kegiatan"));
                    tglSeminar.setText(angka.getString("tgl"));
                    // getPosition looks the level text up among the four spinner labels and
                    // returns -1 when it is not one of them.
                    int selecttingkat = ((ArrayAdapter<String>) tingkat.getAdapter()).getPosition(angka.getString("tingkat"));
                    tingkat.setSelection(selecttingkat);
                    prestasiInput.setText(angka.getString("prestasi"));
                    // Marks edit mode on the button; the click handler bound in onCreate already
                    // points at sumbit_update.
                    submitButton.setText("Update");


                }else if(myCode.equals(appKeyHelper.key(888)) || myCode.equals(appKeyHelper.key(777)) || myCode.equals(appKeyHelper.key(666))){
                    // Clears the values under key(1001) and key(1002), the student number and
                    // token sent with every request, then opens the login screen and closes this
                    // form.
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editor = sp.edit();
                                    editor.putString(appKeyHelper.key(1001), "");
                                    editor.putString(appKeyHelper.key(1002), "");
                                    editor.apply();
                                    Intent login = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                    startActivity(login);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else {
                    // pesan dinamis
                        alert.setTitle("Informasi").setMessage(pesan.getMessage(myCode))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                }

            } catch (Exception e) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Every failure here also logs the user out, including a
                                // malformed response, not only an explicit session code.
                                editor = sp.edit();
                                editor.putString(appKeyHelper.key(1001), "");
                                editor.putString(appKeyHelper.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                startActivity(i);
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * New-entry loader: the same request as formupdate but without xid, and only nama and nim are
     * taken from the reply.
     */
    private class form extends AsyncTask<Void, Void, Void> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengNonAkademik.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei;
                param.xuser_type =  appKeyHelper.key(88);
                String myToken = new Gson().toJson(param);
                List<NameValuePair> encrypt = new ArrayList<>();
                encrypt.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(myToken)));
                // Same endpoint as formupdate; the only difference in the request is the absent
                // xid.
                json = new JsonParser().GetJSONObjectEncrypted(appKeyHelper.url(54), encrypt);
                formData = json.getJSONObject(appKeyHelper.key(2004));
            } catch (Exception e) {
                // Nothing
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alert = new AlertDialog.Builder(PengNonAkademik.this);
            pop.hideProgress();
            try {
                // There is no null check here: when the request failed, json is null, this line
                // throws, and the user gets the error dialog that logs out on close.
                String myCode = json.getString(appKeyHelper.key(44));
                if (myCode.equals(appKeyHelper.key(999))) {
                    String n = formData.getString("nama");
                    String k = formData.getString("nim");
                    TextView nim = (TextView)findViewById(R.id.nim);
                    nim.setText(k);

                    TextView nama = (TextView)findViewById(R.id.nama);
                    nama.setText(n);

                }else if(myCode.equals(appKeyHelper.key(888)) || myCode.equals(appKeyHelper.key(777)) || myCode.equals(appKeyHelper.key(666))){
                    alert.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editor = sp.edit();
                                    editor.putString(appKeyHelper.key(1001), "");
                                    editor.putString(appKeyHelper.key(1002), "");
                                    editor.apply();
                                    Intent login = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                    startActivity(login);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else {
                    // pesan dinamis
                    alert.setTitle("Informasi").setMessage(pesan.getMessage(myCode))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            } catch (Exception e) {
                alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                editor = sp.edit();
                                editor.putString(appKeyHelper.key(1001), "");
                                editor.putString(appKeyHelper.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                startActivity(i);
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Sends the edited entry with its id to url(60) and, on success, moves on to LihatData.
     */
    private class sumbit_update extends AsyncTask<Void, Void, Void> {
        JSONObject json_send;
        /**
         * The level digit captured when the task is built, after the click handler has already run
         * tingconv.
         */
        String Str_level;

        private sumbit_update(String str_level) {
            Str_level = str_level;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengNonAkademik.this, "", false);
            // By now level already holds a digit, so this call leaves it unchanged; the value sent
            // is Str_level.
            tingconv();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }


                // The extras are read again here; the id sent is the same "edit" value formupdate
                // loaded.
                Bundle extras = getIntent().getExtras();
                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei;
                param.xkegiatan = judulKegiatan;
                param.xprestasi = prestasi;
                param.xid = extras.getString("edit");
                // The date goes as text from the field: dd/MM/yyyy when chosen through the picker,
                // or whatever formupdate loaded.
                param.xtgl = tanggal;
                // All nine Param fields are assigned here, though a null value, such as a missing
                // "edit" extra, is still dropped by Gson.
                param.xtingkat = Str_level;
                param.xuser_type =  appKeyHelper.key(88);
                String myToken = new Gson().toJson(param);
                List<NameValuePair> encrypt = new ArrayList<>();
                encrypt.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(myToken)));
                // Any failure in this block, from the device lookup to the request, leaves
                // json_send null and is swallowed.
                json_send = new JsonParser().GetJSONObjectEncrypted(appKeyHelper.url(60), encrypt);
            } catch (Exception e) {
                // Nothing
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengNonAkademik.this);
            pop.hideProgress();
            try {
                // A failed request leaves json_send null; this branch shows the error without
                // touching the stored login.
                if (json_send == null) {
                    builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", null).show();
                    return;
                }
                String myCode = json_send.getString(appKeyHelper.key(44));
                if (myCode.equals(appKeyHelper.key(999))) {
                    // alert disini //
                    builder.setTitle("Informasi").setMessage(json_send.getString("message"))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the list screen and closes this form once the dialog
                                    // button is pressed.
                                    Intent intent = new Intent(PengNonAkademik.this, LihatData.class);
                                    startActivity(intent);
                                    finish();
                                    finish();
                                }
                            }).show();
                }else if(myCode.equals(appKeyHelper.key(888)) || myCode.equals(appKeyHelper.key(777)) || myCode.equals(appKeyHelper.key(666))){
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editor = sp.edit();
                                    editor.putString(appKeyHelper.key(1001), "");
                                    editor.putString(appKeyHelper.key(1002), "");
                                    editor.apply();
                                    Intent login = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                    startActivity(login);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else {
                    // pesan dinamis
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(myCode))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            } catch (Exception e) {
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                editor = sp.edit();
                                editor.putString(appKeyHelper.key(1001), "");
                                editor.putString(appKeyHelper.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                startActivity(i);
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Creates a new entry: the same request to url(60) as sumbit_update, but with no xid and a
     * fixed success text.
     */
    private class sumbitey extends AsyncTask<Void, Void, Void> {
        JSONObject json_send;
        String Str_level;

        private sumbitey(String str_level) {
            Str_level = str_level;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengNonAkademik.this, "", false);
            tingconv();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei = Utilities.imei(getApplicationContext());
                    if (imei.trim().equals("")) {
                        imei = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei;
                param.xkegiatan = judulKegiatan;
                param.xprestasi = prestasi;
                // Without xid the JSON has eight fields, because Gson omits the null id.
                param.xtgl = tanggal;
                param.xtingkat = Str_level;
                param.xuser_type =  appKeyHelper.key(88);
                String myToken = new Gson().toJson(param);
                List<NameValuePair> encrypt = new ArrayList<>();
                encrypt.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(myToken)));
                json_send = new JsonParser().GetJSONObjectEncrypted(appKeyHelper.url(60), encrypt);
            } catch (Exception e) {
                // Nothing
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PengNonAkademik.this);
            pop.hideProgress();
            try {
                // There is no null check here either: a failed request makes this throw, so the
                // user sees the error dialog and is logged out on closing it.
                String myCode = json_send.getString(appKeyHelper.key(44));
                if (myCode.equals(appKeyHelper.key(999))) {
                    // alert disini //
                    builder.setTitle("Informasi").setMessage("Berhasil")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PengNonAkademik.this, LihatData.class);
                                    startActivity(intent);
                                    finish();
                                    finish();
                                }
                            }).show();
                }
                else if(myCode.equals(appKeyHelper.key(888)) || myCode.equals(appKeyHelper.key(777)) || myCode.equals(appKeyHelper.key(666))){
                    builder.setTitle("Informasi").setMessage("Silakan Login Kembali")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editor = sp.edit();
                                    editor.putString(appKeyHelper.key(1001), "");
                                    editor.putString(appKeyHelper.key(1002), "");
                                    editor.apply();
                                    Intent login = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                    startActivity(login);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else {
                    // pesan dinamis
                    builder.setTitle("Informasi").setMessage(pesan.getMessage(myCode))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            } catch (Exception e) {
                builder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                editor = sp.edit();
                                editor.putString(appKeyHelper.key(1001), "");
                                editor.putString(appKeyHelper.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(PengNonAkademik.this, HalamanLogin.class);
                                startActivity(i);
                                finish();
                            }
                        }).show();
            }
        }
    }



    // parameter khusus untuk API
    public class Param {
        /**
         * Gson uses these field names as the JSON keys, so renaming any of them changes the
         * request the service receives.
         */
        String xtoken;
         String xnim;
         String xuser_key;
        String xid;
         String xuser_type;
         String xkegiatan;
         String xprestasi;
         String xtgl;
         /**
          * Carries the digit produced by tingconv, not the spinner label.
          */
         String xtingkat;
    }
}
