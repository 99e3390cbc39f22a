/*
 * Shows a session's room, date and time, fetched from a server by one activity and two background
 * tasks. onCreate builds the key helper and preferences before starting testaja, which posts to
 * keys.url(70). The daftar button runs sumbit, which posts the same request to keys.url(72). Both
 * tasks build a Param from stored preferences, the intent extras "smtta" and "thnta" and a device
 * key. They then post it as one encoded form field and branch in onPostExecute on the returned
 * code. They share the activity fields imei1 and str_code, so a later task overwrites what an
 * earlier one wrote.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarSidangTA;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

/**
 * The fields keys and sp are set in onCreate before either task is started, and every task method
 * reads them, so any new task must start only after that point.
 */
public class DaftarTA extends AppCompatActivity {
    Button daftar, balek;
    String str_code, imei1;
    private appKey keys;
    SharedPreferences sp;
    GenerateMessage pesan;
    /**
     * Gson turns these field names into the JSON keys sent to the server, so renaming a field
     * changes the request. token is never assigned here, and Gson's default settings leave null
     * fields out of the output.
     */
    public class Param{
        String xuser_key,xuser_type;
        String xnim,xsmt,xtahun_ajar,xkode_fakultas,xtoken,token;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_t);

        keys = new appKey();
        // The preferences file name comes from keys.key(1000), and mode 0 is MODE_PRIVATE. The
        // same file supplies the token, student number, faculty code and stored device key read by
        // both tasks.
        sp = getApplicationContext().getSharedPreferences(this.keys.key(1000),0);
        pesan = new GenerateMessage();

        daftar = (Button)findViewById(R.id.daftar);
        balek = (Button)findViewById(R.id.back);

        balek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        (new testaja()).execute();
        daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new sumbit()).execute();
            }
        });

    }
    /**
     * Differs from testaja only in posting to keys.url(72). Its result handling is the same, so
     * edits to one branch usually belong in both classes.
     */
    private class sumbit extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Lifts StrictMode checks for the thread running this method before the network
                // calls below.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Device key: stored value on API > 28, otherwise IMEI with the public IP as fallback
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(keys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                // If the activity was started without extras, ext is null and the next getString
                // throws. The empty catch then leaves json null, and onPostExecute shows the
                // ER0043 dialog.
                Bundle ext = getIntent().getExtras();
                Param param = new Param();
                param.xtoken = sp.getString(keys.key(1002), "");
                param.xnim = sp.getString(keys.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = keys.key(88);
                param.xkode_fakultas = sp.getString(keys.key(1974), "");
                // Whoever starts this activity must put "smtta" and "thnta" extras. A missing key
                // yields null, and Gson then drops that field from the request.
                param.xsmt = ext.getString("smtta");
                param.xtahun_ajar = ext.getString("thnta");
                String pers = new Gson().toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The whole request travels as a single form field named keys.key(2003), whose
                // value is keys.encode applied to the JSON text.
                nameValuePairs.add(new BasicNameValuePair(keys.key(2003),keys.encode(pers)));
                JsonParser jsonParser = new JsonParser();
                // Any exception from the request or parsing is swallowed below, so json stays
                // null, and onPostExecute reaches its catch block on the first json access.
                json = jsonParser.GetJSONObjectEncrypted(keys.url(72), nameValuePairs);

            }catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DaftarTA.this);

            try {
                // Stored in the shared str_code field, which testaja also writes.
                str_code = json.getString(keys.key(44));
                if (str_code.equals(keys.key(999))) {
                    // Each of "ruang", "nmruang(FE)", "tgl" and "jam" must be present, or
                    // getString throws into the catch. For example, ruang "B2" with nmruang(FE)
                    // "Aula" displays as "B2,(Aula)".
                    JSONObject j = json.getJSONObject("sidang");
                    ((TextView)findViewById(R.id.ruang_sidangta)).
                            setText(j.getString("ruang")+",("+j.getString("nmruang(FE)")+")");
                    ((TextView)findViewById(R.id.tgl_sidangta)).
                            setText(j.getString("tgl"));
                    ((TextView)findViewById(R.id.jam_ta)).
                            setText(j.getString("jam"));
                } else if (str_code.equals(keys.key(888)) || str_code.equals(keys.key(777)) || str_code.equals(keys.key(666))) {
                    // For these three codes the server's own "message" text is shown, and closing
                    // the dialog also finishes the activity.
                    alertDialogBuilder.setTitle("Informasi").setMessage(json.getString("message")).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                } else {

                    // Any other code is turned into text by pesan.getMessage. Closing this dialog
                    // leaves the activity open.
                    alertDialogBuilder.setTitle("Informasi").setMessage(pesan.getMessage(str_code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                // Reached when json is null or a field is missing. Choosing Tutup logs the user
                // out rather than just closing the dialog.
                alertDialogBuilder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences.Editor e = sp.edit();
                        // Clears the values under keys 1001 and 1002, the ones sent as xnim and
                        // xtoken, before opening HalamanLogin.
                        e.putString(keys.key(1001), "");
                        e.putString(keys.key(1002), "");
                        e.apply();
                        startActivity(new Intent(DaftarTA.this, HalamanLogin.class));
                        finish();
                    }
                });
                AlertDialog dialog = alertDialogBuilder.show();
                // The message view is looked up only after show, because the dialog builds its
                // views when it is first shown.
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                dialog.show();
            }

        }
    }
    /**
     * Initial schedule load that runs from onCreate. It builds the same Param as sumbit and posts
     * to keys.url(70).
     */
    private class testaja extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dp;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same thread policy change as in sumbit, applied to this task's own background
                // thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Device key: stored value on API > 28, otherwise IMEI with the public IP as fallback
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(keys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Bundle ext = getIntent().getExtras();
                Param param = new Param();
                param.xtoken = sp.getString(keys.key(1002), "");
                param.xnim = sp.getString(keys.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = keys.key(88);
                // The faculty code comes from stored preferences and falls back to "" when unset.
                param.xkode_fakultas = sp.getString(keys.key(1974), "");
                // Reads the same extras as sumbit, so both requests carry the same semester and
                // year for a given launch.
                param.xsmt = ext.getString("smtta");
                param.xtahun_ajar = ext.getString("thnta");
                String pers = new Gson().toJson(param);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(keys.key(2003),keys.encode(pers)));
                JsonParser jsonParser = new JsonParser();
                // Only the endpoint differs from sumbit. The result parsed here fills the same
                // three text views on success.
                json = jsonParser.GetJSONObjectEncrypted(keys.url(70), nameValuePairs);

            }catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DaftarTA.this);

            try {
                // A null json here, left by any failure in doInBackground, throws a
                // NullPointerException that the catch below handles.
                str_code = json.getString(keys.key(44));
                if (str_code.equals(keys.key(999))) {
                    JSONObject j = json.getJSONObject("sidang");
                    ((TextView)findViewById(R.id.ruang_sidangta)).
                            setText(j.getString("ruang")+",("+j.getString("nmruang(FE)")+")");
                    ((TextView)findViewById(R.id.tgl_sidangta)).
                            setText(j.getString("tgl"));
                    ((TextView)findViewById(R.id.jam_ta)).
                            setText(j.getString("jam"));
                } else if (str_code.equals(keys.key(888)) || str_code.equals(keys.key(777)) || str_code.equals(keys.key(666))) {
                    // Finishing on close means an error from this first load leaves the screen.
                    alertDialogBuilder.setTitle("Informasi").setMessage(json.getString("message")).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                } else {

                    alertDialogBuilder.setTitle("Informasi").setMessage(pesan.getMessage(str_code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } catch (Exception e) {
                // Because this task runs from onCreate, a failed first load offers only the logout
                // path through HalamanLogin.
                alertDialogBuilder.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences.Editor e = sp.edit();
                        e.putString(keys.key(1001), "");
                        e.putString(keys.key(1002), "");
                        e.apply();
                        startActivity(new Intent(DaftarTA.this, HalamanLogin.class));
                        finish();
                    }
                });
                AlertDialog dialog = alertDialogBuilder.show();
                // The message is centred after show for the same reason as in sumbit.
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                dialog.show();
            }

        }
    }
}
