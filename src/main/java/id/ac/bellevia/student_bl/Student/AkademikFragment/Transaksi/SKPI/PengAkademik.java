/*
 * Lets a student create or edit one academic activity record (date, activity name, achievement and
 * level) and send it to the server. When onCreate finds no intent extras, it runs form to fill the
 * name and student-number views and wires the submit button to sumbitey. When extras are present,
 * it runs formupdate, which also fills the inputs from the record named by the "edit" extra, and
 * wires the button to sumbitey_update. Each task serialises a Param with Gson, encodes it through
 * appKey, and posts it with JsonParser on a background thread. Each task's onPostExecute then
 * branches on the returned status: success, re-login, or a server message. Input values pass from
 * the click handlers to the background work through the activity's fields.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PengAkademik extends AppCompatActivity {
    /**
     * Holds the last date chosen in the picker and seeds the picker's initial day on every later
     * opening; formupdate does not change it.
     */
    private Calendar myCalendar;
    private EditText edittext, judul, pres;
    /**
     * Set in doInBackground of form or formupdate from the response object under key(2004), then
     * read on the UI thread in their onPostExecute.
     */
    private JSONObject formie;
    private appKey appKeyHelper;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private TextView txtnama, txtnim;
    private CustomProgressPop pop;
    /**
     * imei1 is rewritten by every task before it builds a request; judski and prestas are captured
     * from the inputs when submit is clicked.
     */
    private String imei1, judski, prestas;
    private GenerateMessage pesan;
    private Button sub;
    private Spinner ting;

    private ArrayList<String> listthn = new ArrayList<>();
    /**
     * Also captured on submit: tang is the date field's raw text and level starts as the spinner's
     * selected label before tingconv runs.
     */
    private String tang, level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_akademik);

        appKeyHelper = new appKey();
        pesan = new GenerateMessage();
        // Every request reads the token and student number from this preferences file, and the
        // re-login paths clear those same two entries here.
        sp = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), MODE_PRIVATE);
        pop = CustomProgressPop.getInstance();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myCalendar = Calendar.getInstance();
        edittext = findViewById(R.id.tgl_seminar);
        judul = findViewById(R.id.judul);
        pres = findViewById(R.id.prestasi);

        // Copies the picked year, month and day into myCalendar before reformatting, so the text
        // field and the next picker opening agree.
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

        edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, as is DatePickerDialog's month argument, so the
                // value passes through unchanged.
                new DatePickerDialog(PengAkademik.this, date, myCalendar

                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),

                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ting = findViewById(R.id.tingkat);
        // The order here fixes spinner positions 0 to 3; formupdate finds the stored level by
        // matching these exact labels.
        ArrayList<String> tar = new ArrayList<>();

        tar.add("Lokal");
        tar.add("Regional");
        tar.add("Nasional");
        tar.add("Internasional");

        ArrayAdapter<String> ad = new ArrayAdapter<>(PengAkademik.this, android.R.layout.simple_spinner_dropdown_item, tar);
        ting.setAdapter(ad);

        sub = findViewById(R.id.submit);

        // Any extras at all select edit mode; the record id is then read from the "edit" key
        // inside the background tasks.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            new formupdate().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inputs are copied into fields here on the UI thread because doInBackground
                    // reads tang, judski, prestas and level rather than the views.
                    tang = String.valueOf(edittext.getText());
                    judski = judul.getText().toString();
                    prestas = pres.getText().toString();
                    level = ting.getSelectedItem().toString();

                    tingconv();

                    new sumbitey_update(level).execute();
                }
            });
        } else {
            // Create mode: only the name and student number are loaded, and the inputs start
            // empty.
            new form().execute();
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tang = String.valueOf(edittext.getText());
                    judski = judul.getText().toString();
                    prestas = pres.getText().toString();
                    level = ting.getSelectedItem().toString();

                    tingconv();

                    new sumbitey(level).execute();
                }
            });
        }
    }

    /**
     * With Locale.US the digits stay ASCII; for example day 5 with Calendar month index 2 renders
     * as 05/03/ followed by the four-digit year.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edittext.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Gson serialises these fields by name and, by default, leaves out null ones, so each request
     * carries only the fields its task sets; for example, form sends no xid or xtgl.
     */
    public class Param {
        String xnim;
        String xtoken;
        String xuser_type;
        String xuser_key;
        String xtgl;
        String xkegiatan;
        String xprestasi;
        String xtingkat;
        String xid;
    }

    // Converts the selected level label into the numeric code sent to the server
    public void tingconv() {
        if (level == "Lokal") {
            level = "1";
        } else if (level == "Regional") {
            level = "2";
        } else if (level == "Nasional") {
            level = "3";
        } else if (level == "Internasional") {
            level = "4";
        }

    }

    /**
     * Fetches the profile shown at the top of the form. A progress popup is shown in onPreExecute
     * and hidden in onPostExecute whatever the outcome.
     */
    private class form extends AsyncTask<Void, Void, Void> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengAkademik.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Relaxes the thread policy for this worker thread before the network and device
                // lookups below.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Above API 28 the stored value under key(3) is used. On API 28 and below,
                // Utilities.imei is tried first, and Utilities.public_ip is used when that result
                // is blank after trimming.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Gson gson = new Gson();

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeyHelper.key(88);

                String j = gson.toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The whole Param travels as one form field whose name is key(2003) and whose
                // value is the appKey-encoded JSON.
                nameValuePairs.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(j)));

                JsonParser jParser = new JsonParser();
                // Same endpoint as formupdate; the two requests differ only in whether xid is
                // present.
                json = jParser.GetJSONObjectEncrypted(appKeyHelper.url(53), nameValuePairs);
                // Any exception here is swallowed, leaving json null if the request itself failed;
                // onPostExecute then throws on json and lands in its catch.
                formie = json.getJSONObject(appKeyHelper.key(2004));

            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder b = new AlertDialog.Builder(PengAkademik.this);

            pop.hideProgress();
            try {
                // The status under key(44) picks one of three outcomes: key(999) means success,
                // and key(888), key(777) or key(666) force a re-login. Any other value is shown
                // through GenerateMessage.
                String sukses = json.getString(appKeyHelper.key(44));
                if (sukses.equals(appKeyHelper.key(999))) {
                    String namaa = formie.getString("nama");
                    String nimm = formie.getString("nim");

                    TextView nim = findViewById(R.id.nim);
                    nim.setText(nimm);

                    TextView nama = findViewById(R.id.nama);
                    nama.setText(namaa);
                } else if (sukses.equals(appKeyHelper.key(888)) || sukses.equals(appKeyHelper.key(777)) || sukses.equals(appKeyHelper.key(666))) {
                    // Clears the stored student number and token so the next screen starts logged
                    // out, then replaces this activity with the login screen.
                    b.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor sdedit = sp.edit();
                            sdedit.putString(appKeyHelper.key(1001), "");
                            sdedit.putString(appKeyHelper.key(1002), "");
                            sdedit.apply();

                            Intent pindahlogin = new Intent(PengAkademik.this, HalamanLogin.class);
                            startActivity(pindahlogin);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    b.setTitle("Informasi").setMessage(GenerateMessage.getMessage(sukses)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception ignored) {
                // Reached on a null response, a missing field or a malformed body. Closing this
                // dialog also clears the stored credentials and returns to login.
                b.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SharedPreferences.Editor sdedit = sp.edit();
                        sdedit.putString(appKeyHelper.key(1001), "");
                        sdedit.putString(appKeyHelper.key(1002), "");
                        sdedit.apply();

                        startActivity(new Intent(PengAkademik.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Edit-mode loader: like form, but it sends the record id and also copies the first entry of
     * the "akademik" array into the inputs.
     */
    private class formupdate extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        Bundle b;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengAkademik.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // Extras are read again here rather than passed in; a missing "edit" key gives a
                // null xid, which Gson then omits.
                b = getIntent().getExtras();

                Gson gson = new Gson();

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xid = b.getString("edit");
                param.xuser_type = appKeyHelper.key(88);

                String j = gson.toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(j)));

                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeyHelper.url(53), nameValuePairs);
                formie = json.getJSONObject(appKeyHelper.key(2004));

            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder b = new AlertDialog.Builder(PengAkademik.this);

            pop.hideProgress();
            try {
                String sukses = json.getString(appKeyHelper.key(44));
                if (sukses.equals(appKeyHelper.key(999))) {
                    String namaa = formie.getString("nama");
                    String nimm = formie.getString("nim");

                    TextView nim = findViewById(R.id.nim);
                    nim.setText(nimm);

                    TextView nama = findViewById(R.id.nama);
                    nama.setText(namaa);

                    // Only element 0 is used; an empty array makes getJSONObject throw, which
                    // falls to the catch and its logout dialog.
                    JSONArray lol = formie.getJSONArray("akademik");
                    JSONObject baru = lol.getJSONObject(0);

                    judul.setText(baru.getString("kegiatan"));
                    // The server's date text is placed as-is, so it keeps whatever format the
                    // server sends and does not move myCalendar; the picker still opens at the
                    // current date.
                    edittext.setText(baru.getString("tgl"));

                    // getPosition compares with equals against the four labels and returns -1 when
                    // the server's tingkat matches none of them.
                    ArrayAdapter myAdap = (ArrayAdapter) ting.getAdapter();
                    int spinnerPosition = myAdap.getPosition(baru.getString("tingkat"));

                    ting.setSelection(spinnerPosition);

                    pres.setText(baru.getString("prestasi"));

                    // Relabels the submit button, while its listener set in onCreate already
                    // targets sumbitey_update.
                    sub.setText("Update");

                } else if (sukses.equals(appKeyHelper.key(888)) || sukses.equals(appKeyHelper.key(777)) || sukses.equals(appKeyHelper.key(666))) {
                    b.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor sdedit = sp.edit();
                            sdedit.putString(appKeyHelper.key(1001), "");
                            sdedit.putString(appKeyHelper.key(1002), "");
                            sdedit.apply();

                            Intent pindahlogin = new Intent(PengAkademik.this, HalamanLogin.class);
                            startActivity(pindahlogin);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    b.setTitle("Informasi").setMessage(GenerateMessage.getMessage(sukses)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception ignored) {
                b.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SharedPreferences.Editor sdedit = sp.edit();
                        sdedit.putString(appKeyHelper.key(1001), "");
                        sdedit.putString(appKeyHelper.key(1002), "");
                        sdedit.apply();

                        startActivity(new Intent(PengAkademik.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Sends a new record to url(59) using the inputs captured on click, then routes the user on
     * the returned status.
     */
    private class sumbitey extends AsyncTask<Void, Void, Void> {
        JSONObject json_send;
        String Str_level;

        private sumbitey(String str) {
            Str_level = str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengAkademik.this, "", false);

            tingconv();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Gson gson = new Gson();

                // xid is never set in this task, so Gson leaves it out of the JSON and the request
                // carries no record id.
                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xkegiatan = judski;
                param.xprestasi = prestas;
                param.xtgl = tang;
                param.xtingkat = level;
                param.xuser_type = appKeyHelper.key(88);

                String j = gson.toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(j)));

                JsonParser jsonParser = new JsonParser();
                // Same endpoint as sumbitey_update; an exception here leaves json_send null, and
                // onPostExecute then falls into its catch.
                json_send = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(59), nameValuePairs);

            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder b = new AlertDialog.Builder(PengAkademik.this);
            pop.hideProgress();
            try {

                String sukses = json_send.getString(appKeyHelper.key(44));
                if (sukses.equals(appKeyHelper.key(999))) {
                    // The fixed "Berhasil" text is shown; tapping Tutup opens LihatData and closes
                    // this form.
                    b.setTitle("Informasi").setMessage("Berhasil").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent pindah = new Intent(PengAkademik.this, LihatData.class);
                            startActivity(pindah);
                            finish();
                        }
                    }).show();
                } else if (sukses.equals(appKeyHelper.key(888)) || sukses.equals(appKeyHelper.key(777)) || sukses.equals(appKeyHelper.key(666))) {
                    // Same re-login handling as the loaders: the stored number and token are
                    // cleared before the login screen opens.
                    b.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor sdedit = sp.edit();
                            sdedit.putString(appKeyHelper.key(1001), "");
                            sdedit.putString(appKeyHelper.key(1002), "");
                            sdedit.apply();

                            Intent pindahlogin = new Intent(PengAkademik.this, HalamanLogin.class);
                            startActivity(pindahlogin);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    b.setTitle("Informasi").setMessage(GenerateMessage.getMessage(sukses)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception ignored) {
                // Any failure to read the response, including a null json_send, ends with this
                // error dialog, which clears the stored credentials and returns to login.
                b.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SharedPreferences.Editor sdedit = sp.edit();
                        sdedit.putString(appKeyHelper.key(1001), "");
                        sdedit.putString(appKeyHelper.key(1002), "");
                        sdedit.apply();

                        startActivity(new Intent(PengAkademik.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Edit-mode counterpart of sumbitey: it posts to the same url(59) with the record id from the
     * "edit" extra added as xid.
     */
    private class sumbitey_update extends AsyncTask<Void, Void, Void> {
        JSONObject json_send;
        String Str_level;

        private sumbitey_update(String str) {
            Str_level = str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(PengAkademik.this, "", false);

            tingconv();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // The id comes from the launching intent again, so it matches the record that
                // formupdate loaded.
                Bundle b = getIntent().getExtras();

                Gson gson = new Gson();

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xkegiatan = judski;
                param.xprestasi = prestas;
                param.xid = b.getString("edit");
                param.xtgl = tang;
                param.xtingkat = level;
                param.xuser_type = appKeyHelper.key(88);

                String j = gson.toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(j)));

                JsonParser jsonParser = new JsonParser();
                json_send = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(59), nameValuePairs);

            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder b = new AlertDialog.Builder(PengAkademik.this);
            pop.hideProgress();
            try {

                String sukses = json_send.getString(appKeyHelper.key(44));
                if (sukses.equals(appKeyHelper.key(999))) {
                    // Unlike create mode, this shows the server's "message" text; if that field is
                    // absent, getString throws and the catch dialog appears instead.
                    b.setTitle("Informasi").setMessage(json_send.getString("message")).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent pindah = new Intent(PengAkademik.this, LihatData.class);
                            startActivity(pindah);
                            finish();
                        }
                    }).show();
                } else if (sukses.equals(appKeyHelper.key(888)) || sukses.equals(appKeyHelper.key(777)) || sukses.equals(appKeyHelper.key(666))) {
                    b.setTitle("Informasi").setMessage("Silakan Login Kembali").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor sdedit = sp.edit();
                            sdedit.putString(appKeyHelper.key(1001), "");
                            sdedit.putString(appKeyHelper.key(1002), "");
                            sdedit.apply();

                            Intent pindahlogin = new Intent(PengAkademik.this, HalamanLogin.class);
                            startActivity(pindahlogin);
                            finish();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    b.setTitle("Informasi").setMessage(GenerateMessage.getMessage(sukses)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception ignored) {
                // The catch path matches the other tasks: closing the dialog clears the student
                // number and token and opens the login screen.
                b.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SharedPreferences.Editor sdedit = sp.edit();
                        sdedit.putString(appKeyHelper.key(1001), "");
                        sdedit.putString(appKeyHelper.key(1002), "");
                        sdedit.apply();

                        startActivity(new Intent(PengAkademik.this, HalamanLogin.class));
                        finish();
                    }
                }).show();
            }
        }
    }
}
