/*
 * Shows a student's inagurasi confirmation screen. onCreate reads the stored NIM, token and device
 * key, then makes two blocking requests. getInfo fills either the "filled" panel (ticket code and
 * konfirmasi text) or the "empty" panel, and getjadwal uses the period status to decide whether
 * the agreement checkbox is enabled. Ticking the checkbox enables yes and no, and each starts a
 * confirm task that posts "1" or "0" and, on success, calls getInfo again to refresh the panels.
 * Every request sends a Gson-serialized Param and branches on a result code, and json, data, code
 * and sp are shared fields that each request overwrites.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FormInagurasi extends AppCompatActivity {

    /**
     * Start value of the confirmation period, read by getjadwal and shown in the not-yet-open
     * dialog when the status is "0".
     */
    String mulai;

    SharedPreferences sp;
    appKey ak;
    GenerateMessage pesan;
    LinearLayout empty,filled;
    Button yes,no;
    CheckBox agreement;
    TextView txtnama,txtnim,txtstatm,txttiket,txtnamaf,txtnimf;
    String txt_nama,txt_nim,tiket,ketina;
    private ProgressDialog dp;
    /**
     * Hold the last response and its payload object, shared by getInfo, getjadwal and confirm, so
     * each request replaces what the previous one left here.
     */
    JSONObject json,data;
    /**
     * Result code of the latest request; confirm sets it to null when its request throws, which
     * sends onPostExecute into its catch and the generic error dialog.
     */
    String code;
    String str_nim,str_token,str_key,str_type;
    /**
     * Device key sent as xuser_key in every Param; chosen once in onCreate and reused by all three
     * requests.
     */
    String imei1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_inagurasi);
        ak               = new appKey();
        pesan            = new GenerateMessage();
        // Every request method reopens this same preferences file, so the stored NIM, token, name
        // and key all come from one place.
        sp               = getApplicationContext().getSharedPreferences(ak.key(1000), MODE_PRIVATE);

        setTitle("Form Inagurasi");

        txtnama   = (TextView) findViewById(R.id.txtnama);
        txtnim    = (TextView) findViewById(R.id.txtnims);
        txttiket  = (TextView) findViewById(R.id.kotik);
        txtnamaf  = (TextView) findViewById(R.id.txtnamaf);
        txtnimf   = (TextView) findViewById(R.id.txtnimf);
        txtstatm  = (TextView) findViewById(R.id.statm);
        empty     = (LinearLayout) findViewById(R.id.empty);
        filled    = (LinearLayout) findViewById(R.id.filled);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // From API 29 up the key comes from preferences under ak.key(3); at API 28 or lower it
        // comes from Utilities.imei. For example, a device on API 30 never calls Utilities.imei,
        // while one on API 26 does.
        if(Build.VERSION.SDK_INT > 28){
            imei1 = sp.getString(ak.key(3), "");
        }else{
            imei1 = Utilities.imei(getApplicationContext());
            // A blank value (after trim) is replaced by Utilities.public_ip, so the request still
            // carries a non-empty key where one can be obtained.
            if(imei1.trim().equals("")){
                imei1 = Utilities.public_ip();
            }
        }

        str_nim = sp.getString(ak.key(1001), "");
        str_token = sp.getString(ak.key(1002), "");
        str_key = imei1;
        str_type = ak.key(88);

        yes       = (Button) findViewById(R.id.yes);
        no        = (Button) findViewById(R.id.no);
        agreement = (CheckBox)findViewById(R.id.checkbox);

        agreement.setText(R.string.contract);

        // All three controls start disabled. Only a "1" status from getjadwal enables the
        // checkbox, and only checking it enables the buttons.
        agreement.setEnabled(false);
        yes.setBackgroundResource(R.drawable.yesbuttondis);
        no.setBackgroundResource(R.drawable.nobuttondis);

        yes.setEnabled(false);
        no.setEnabled(false);

        // Must run after the views and the str_ fields are set, because Param reads those fields
        // and getjadwal touches agreement. It must also run after the disabling above, or
        // getjadwal's enable for status "1" would be undone.
        getInfo();
        getjadwal();

        // Unchecking disables both buttons again, so a choice can only be sent while the box is
        // ticked.
        agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true)
                {
                    yes.setBackgroundResource(R.drawable.yesbutton);
                    yes.setEnabled(true);
                    no.setBackgroundResource(R.drawable.nobutton);
                    no.setEnabled(true);

                }else{
                    yes.setBackgroundResource(R.drawable.yesbuttondis);
                    yes.setEnabled(false);
                    no.setBackgroundResource(R.drawable.nobuttondis);
                    no.setEnabled(false);
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts a new task. The non-cancelable progress dialog shown in
                // onPreExecute blocks further taps until the result arrives.
                new confirm("1").execute();
                Log.e("Hm","JI");
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new confirm("0").execute();
                Log.e("Hm","NEIN");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate closes the screen. Other items fall through to the
        // superclass.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gson writes these fields under their own names as JSON keys. status_konfirmasi is only set
     * by confirm, and Gson leaves null fields out by default, so getInfo and getjadwal send four
     * keys and confirm sends five.
     */
    public class Param
    {
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String status_konfirmasi;

    }

    /**
     * Posts to ak.url(35) on the calling thread. Code 999 shows the filled panel with ticket and
     * status, the three session codes force a new login, and 555 shows the empty panel. Any other
     * code leaves both panels as they were.
     */
    public void getInfo(){
        try{

            // Lets the request run on the main thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp               = getApplicationContext().getSharedPreferences(ak.key(1000), MODE_PRIVATE);

            Param param = new Param();
            param.xtoken        = str_token;
            param.xnim          = str_nim;
            param.xuser_key     = imei1;
            param.xuser_type    = str_type;
            String params 	= new Gson().toJson(param);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The whole JSON string is encoded by ak.encode and sent as a single form value under
            // ak.key(2003).
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(params)));

            JsonParser jParser = new JsonParser();
            json = jParser.GetJSONObjectEncrypted(ak.url(35), nameValuePairs);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // getString throws if the code key is absent, so a malformed response ends in the
            // catch below.
            code = json.getString(ak.key(44));
            if (code.equals(ak.key(999))){
                filled.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                txtnimf.setText(str_nim);
                // The name comes from preferences, not the response, and is an empty string if it
                // was never stored.
                txtnamaf.setText(sp.getString(ak.key(1003),""));
                data = json.getJSONObject(ak.key(2004));
                // Here "konfirmasi" is read as a plain string. In getjadwal the same name is a
                // nested object from a different endpoint. A missing field throws and ends the
                // method in the catch, which shows an error dialog.
                String ticket = data.getString("kode_tiket");
                String konfirmasi = data.getString("konfirmasi");
                txttiket.setText(ticket);
                txtstatm.setText(konfirmasi);
            }else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))){
                // On close this clears NIM and token to empty strings rather than removing them,
                // opens HalamanLogin and finishes this screen so back does not return to it.
                builder
                        .setTitle("Informasi")
                        .setMessage("Silakan Login Kembali")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();

                                Intent intent = new Intent(FormInagurasi.this, HalamanLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }else if (code.equals(ak.key(555))){
                Log.e("ERR_1","not");
                filled.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                txtnim.setText(str_nim);
                txtnama.setText(sp.getString(ak.key(1003),""));
            }

        }catch (Exception e){
            // Any failure, from network to a missing field, ends here. The screen stays open with
            // whatever panel was visible before.
            new AlertDialog.Builder(FormInagurasi.this)
                    .setTitle("Informasi")
                    .setMessage("Telah Terjadi Kesalahan dihalaman Form Inagurasi")
                    .setPositiveButton("Tutup", null)
                    .show();
        }
    }

    /**
     * Posts to ak.url(36) and reads konfirmasi as an object with status and mulai. "0" means not
     * started and "2" means ended; both keep the checkbox disabled and show a dialog, while "1"
     * enables it. Any other status, or a non-999 code outside the session codes, changes nothing
     * and shows nothing.
     */
    public void getjadwal(){
        try{

            // Lets the request run on the main thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sp               = getApplicationContext().getSharedPreferences(ak.key(1000), MODE_PRIVATE);

            Param param = new Param();
            param.xtoken        = str_token;
            param.xnim          = str_nim;
            param.xuser_key     = imei1;
            param.xuser_type    = str_type;
            String params 	= new Gson().toJson(param);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(params)));

            JsonParser jParser = new JsonParser();
            json = jParser.GetJSONObjectEncrypted(ak.url(36), nameValuePairs);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

           code = json.getString(ak.key(44));
            if (code.equals(ak.key(999))){
                data = json.getJSONObject(ak.key(2004));
                JSONObject konfirmasi = data.getJSONObject("konfirmasi");
                String status = konfirmasi.getString("status");
                // mulai is read before the status check, so a response without it throws even for
                // status "1", and the checkbox stays disabled.
                mulai = konfirmasi.getString("mulai");
                if(status.equals("0")){
                    agreement.setEnabled(false);
                    builder
                            .setTitle("Informasi")
                            .setMessage("Periode Konfirmasi akan dimulai pada "+mulai)
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            })
                            .show();
                    Log.e("MSG", "YARE YARE DAZE");
                }
                else if(status.equals("1")){
                    agreement.setEnabled(true);
                    Log.e("MSG", "EMERALDO SPLASHU");
                }
                else if(status.equals("2")){
                    agreement.setEnabled(false);
                    builder
                            .setTitle("Informasi")
                            .setMessage("Maaf periode konfirmasi inagurasi telah berakhir")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            })
                            .show();
                    Log.e("MSG", "ZA WARUDO");
                }
            }else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                builder
                        .setTitle("Informasi")
                        .setMessage("Silakan Login Kembali")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();

                                Intent intent = new Intent(FormInagurasi.this, HalamanLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }

        }catch (Exception e){
            new AlertDialog.Builder(FormInagurasi.this)
                    .setTitle("Informasi")
                    .setMessage("Telah Terjadi Kesalahan dihalaman Form Inagurasi")
                    .setPositiveButton("Tutup", null)
                    .show();
        }
    }

    /**
     * Sends the yes/no choice: onPreExecute shows the progress dialog on the UI thread,
     * doInBackground posts to ak.url(37), and onPostExecute closes the dialog and shows the
     * outcome. stat is "1" from yes and "0" from no.
     */
    private class confirm extends AsyncTask<Void, Void, Void> {
        private String stat,codee;
        private JSONObject jsondash;

        private confirm(String stat){
            this.stat =stat;
        }

        protected void onPreExecute(){
            super.onPreExecute();
            // dp is a field of the activity, so onPostExecute of this same task dismisses the
            // dialog created here.
            dp = new ProgressDialog(FormInagurasi.this);
            dp.setMessage("Loading..");
            dp.setCancelable(false);
            dp.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                sp               = getApplicationContext().getSharedPreferences(ak.key(1000), MODE_PRIVATE);

                Param param = new Param();
                param.xtoken        = str_token;
                param.xnim          = str_nim;
                param.xuser_key     = imei1;
                param.xuser_type    = str_type;
                param.status_konfirmasi = stat;
                String params 	= new Gson().toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(params)));

                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(ak.url(37), nameValuePairs);

                AlertDialog.Builder builder = new AlertDialog.Builder(FormInagurasi.this);

                // Only the code is kept from this response; the rest of json is not read.
                code = json.getString(ak.key(44));

            }catch (Exception e){
                // null marks a failed request for onPostExecute, which has no other way to tell
                // failure from an unknown code.
                code = null;
                e.printStackTrace();
                Log.e("E_Da","Ewow");
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissed before any branch, so the progress dialog closes even when the code
                // check below throws.
                dp.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(FormInagurasi.this);
                // If code is null, equals throws and the catch shows the generic error dialog.
                if (code.equals(ak.key(999))){
                    builder
                            .setTitle("Informasi")
                            .setMessage("Terima Kasih Atas respon anda")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Re-fetches ticket and status after the dialog closes, so the
                                    // filled panel shows the new konfirmasi value. This request
                                    // runs on the UI thread.
                                    getInfo();
                                }
                            })
                            .show();
                    Log.e("MSG", "SKUY");

                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))){
                    builder
                            .setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();

                                    Intent intent = new Intent(FormInagurasi.this, HalamanLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();
                } else{
                    // Codes other than success and the session codes are turned into text by
                    // GenerateMessage.getMessage; the empty listener still lets the button close
                    // the dialog.
                    builder
                            .setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                }
            } catch (Exception e){
                // Reached when code is null or building a dialog fails; it only informs the user,
                // and the checkbox and buttons keep their state.
                new AlertDialog.Builder(FormInagurasi.this)
                        .setTitle("Informasi")
                        .setMessage("Telah Terjadi Kesalahan dihalaman Form Inagurasi")
                        .setPositiveButton("Tutup",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }

        }
    }
}
