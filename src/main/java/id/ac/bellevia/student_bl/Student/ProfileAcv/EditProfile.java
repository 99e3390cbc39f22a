/*
 * Loads a student's contact details into an edit form and sends the edited values back to the
 * server. When the screen opens, getAppInfo posts the stored credentials and a device key to
 * ak.url(43), and getdata copies the reply into the form fields. Saving starts either from the
 * update button or from the confirm dialog that the back button opens; each path checks the
 * required fields, copies trimmed values into the str_ fields, then runs submitpro, which posts
 * them to ak.url(44). Both tasks write the shared json and imei1 fields, and the code sorts each
 * reply by its status value into success, forced re-login, or a message.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class EditProfile extends AppCompatActivity {
    private appKey ak;
    /**
     * Written by whichever task's doInBackground ran last and read by getdata on the UI thread;
     * getAppInfo relies on the value it stored here just before onPostExecute runs.
     */
    private JSONObject json;
    private SharedPreferences sp;
    /**
     * Recomputed at the start of every request, so a change in the stored value or the lookup
     * result takes effect on the next call.
     */
    private String imei1;
    private GenerateMessage pesan;
    private EditText nohp1,nohportu,noortu,email,nohp2,nohp3,notelp;
    /**
     * Snapshot of the form taken on the UI thread before submitpro starts; doInBackground reads
     * these strings instead of touching the views from the worker thread.
     */
    private String str_nohp1,str_nohportu,str_noortu,str_email,str_nohp2,str_nohp3,str_notelp;
    AnimationDrawable warnanimation;
    AlertDialog.Builder ab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Mengubah background statsbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.grayblu));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        }
        Button btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not leave the screen straight away; it opens the save/discard dialog,
                // and that dialog decides whether to submit or return to LihatProfile.
                showAlertDialog(R.layout.activity_pop_up);
            }
        });
        ak = new appKey();
        // Mode 0 is Context.MODE_PRIVATE; every stored credential and device key read below comes
        // from this one preferences file named by ak.key(1000).
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
        pesan = new GenerateMessage();
        nohp1 =  findViewById(R.id.nohp1);
        nohp2 =  findViewById(R.id.nohp2);
        nohp3 =  findViewById(R.id.nohp3);
        notelp = findViewById(R.id.notelp);
        nohportu =  findViewById(R.id.nohportu);
        noortu =  findViewById(R.id.noortu);
        email =  findViewById(R.id.email);
        // The form starts empty and is filled only when this request finishes, so the update
        // button can report empty required fields if it is pressed before the load is done.
        getAppInfo appInfo = new getAppInfo();
        appInfo.execute();
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first empty required field, in the order nohp1, notelp, email, noortu,
                // nohportu, gets the error and focus, and nothing is sent; nohp2, nohp3 and
                // notelp's neighbours outside this list are optional. For example, if email and
                // noortu are both blank, only email is flagged.
                if(nohp1.getText().toString().trim().length()==0){
                    nohp1.setError(getString(R.string.error_field_required));
                    nohp1.requestFocus();
                }else if(notelp.getText().toString().trim().length()==0){
                    notelp.setError(getString(R.string.error_field_required));
                    notelp.requestFocus();
                }else if(email.getText().toString().trim().length()==0){
                    email.setError(getString(R.string.error_field_required));
                    email.requestFocus();
                }else if(noortu.getText().toString().trim().length()==0){
                    noortu.setError(getString(R.string.error_field_required));
                    noortu.requestFocus();
                }else if(nohportu.getText().toString().trim().length()==0){
                    nohportu.setError(getString(R.string.error_field_required));
                    nohportu.requestFocus();
                }else {
                    // These must be set before execute, because doInBackground builds the request
                    // from the str_ fields, not from the EditTexts.
                    str_nohp1 = nohp1.getText().toString().trim();
                    str_nohp2 = nohp2.getText().toString().trim();
                    str_nohp3 = nohp3.getText().toString().trim();
                    str_notelp = notelp.getText().toString().trim();
                    str_noortu = noortu.getText().toString().trim();
                    str_nohportu = nohportu.getText().toString().trim();
                    str_email = email.getText().toString().trim();
                    submitpro proces = new submitpro();
                    proces.execute();
                }
            }
        });
    }
    /**
     * Sends the edited contact fields together with the stored credentials and shows the server's
     * verdict in a dialog.
     */
    private class submitpro extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;
        @Override
        protected JSONObject doInBackground(Void... params) {
            // Lifts every StrictMode thread check for this worker thread so that the blocking
            // network calls below are not reported.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Above API 28 the device key is the stored value under ak.key(3). Otherwise it comes
            // from Utilities.imei, and if that is blank or only whitespace, Utilities.public_ip is
            // used instead.
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ak.key(3),"");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            // Gson turns each field name into a JSON key; every contact field is filled here,
            // whereas getAppInfo sets only the first four.
            Param param = new Param();
            param.xtoken = sp.getString(ak.key(1002),"");
            param.xnim = sp.getString(ak.key(1001),"");
            param.xuser_key = imei1;
            param.xuser_type = ak.key(88);
            param.xnohp = str_nohp1;
            param.xnotelp = str_notelp;
            param.xemail = str_email;
            param.xnohportu = str_nohportu;
            param.xnotelportu = str_noortu;
            param.xnohp2 = str_nohp2;
            param.xnohp3 = str_nohp3;
            Gson gson = new Gson();
            String gsonParam = gson.toJson(param);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The whole JSON text is passed through ak.encode and sent as a single form field
            // named ak.key(2003), not as separate parameters.
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(gsonParam)));
            JsonParser jsonParser = new JsonParser();
            // The reply is also stored in the shared json field, replacing any earlier profile
            // reply.
            json = jsonParser.GetJSONObjectEncrypted(ak.url(44), nameValuePairs);
            return json;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot interact with the form until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(EditProfile.this);
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(EditProfile.this);
                // A null reply or a missing ak.key(44) throws here; the catch below then logs it
                // and shows Utilities.ErrorMessage instead of a result dialog.
                String status = json.getString(ak.key(44));
                if (status.equals(ak.key(999))) {
                    ab.setTitle("Informasi")
                            .setMessage("Berhasil di Update")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // On success the profile view is reopened and this activity
                                    // finishes, so Back does not return to the edit form.
                                    startActivity(new Intent(EditProfile.this,LihatProfile.class));
                                    finish();
                                }
                            })
                            .show();

                } else if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                    ab.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Both stored values are set to empty strings before the login
                                    // screen opens, so any later request would send empty
                                    // credentials until the user logs in again.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();
                                    Intent i = new Intent(EditProfile.this, HalamanLogin.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // Any other status is turned into text by GenerateMessage and the user stays
                    // on the form with their edits kept.
                    ab.setTitle("Informasi")
                            .setMessage(pesan.getMessage(status))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            } catch (Exception e) {
                Log.e("E_BIO_3", "getBiodata", e);
                Utilities.ErrorMessage(EditProfile.this);
            }
        }
    }
    /**
     * Fetches the current profile for the signed-in student; it sends only the credentials and the
     * device key.
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;
        @Override
        protected JSONObject doInBackground(Void... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = sp.getString(ak.key(3),"");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            Param param = new Param();
            param.xtoken = sp.getString(ak.key(1002),"");
            param.xnim = sp.getString(ak.key(1001),"");
            param.xuser_key = imei1;
            param.xuser_type = ak.key(88);
            Gson gson = new Gson();
            String gsonParam = gson.toJson(param);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(gsonParam)));
            JsonParser jsonParser = new JsonParser();
            json = jsonParser.GetJSONObjectEncrypted(ak.url(43), nameValuePairs);
            // String.valueOf writes "null" when the parser gave no object, so the log entry
            // appears either way.
            Log.e("LOL",String.valueOf(json));
            return json;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(EditProfile.this);
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // getdata reads the shared json field, not the parameter; they are the same object
            // because doInBackground stored its result there. The progress dialog closes only
            // after the form has been filled or an error has been shown.
            getdata();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /* menampilkan biodata dari respons server ke form */
    public void getdata() {
        // Reads the reply in the json field; on success it fills the header labels and the seven
        // editable fields, and on other statuses it shows a dialog much like submitpro does.
        try {
            android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(this);
            String status = json.getString(ak.key(44));
            // The data object is fetched before the status is checked, so a reply without
            // ak.key(2004) ends in the catch block whatever its status.
            JSONObject data = json.getJSONObject(ak.key(2004));

            if (status.equals(ak.key(999))) {
                TextView txtnim = findViewById(R.id.nim);
                TextView txtnama = findViewById(R.id.nama);
                txtnim.setText(data.getString("nim"));
                txtnama.setText(data.getString("nama"));

                // Each key must be present in data; a missing one throws, and the fields filled
                // before it keep their new values.
                nohp1.setText(data.getString("nomor_hp"));
                notelp.setText(data.getString("nomor_telp"));
                email.setText(data.getString("email"));
                noortu.setText(data.getString("notelp_ortu"));
                nohportu.setText(data.getString("nohp_ortu"));
                nohp2.setText(data.getString("nohp_2"));
                nohp3.setText(data.getString("nohp_3"));
            } else if (status.equals(ak.key(888)) || status.equals(ak.key(777)) || status.equals(ak.key(666))) {
                // Same re-login handling as submitpro: the dialog button clears the two stored
                // values and opens HalamanLogin.
                ab.setTitle("Informasi")
                        .setMessage("Silakan Login Kembali")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(ak.key(1001), "");
                                editor.putString(ak.key(1002), "");
                                editor.apply();
                                Intent i = new Intent(EditProfile.this, HalamanLogin.class);
                                startActivity(i);
                                finish();

                            }
                        })
                        .show();
            } else {
                ab.setTitle("Informasi")
                        .setMessage(pesan.getMessage(status))
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            Log.e("E_BIO_3", "getBiodata", e);
            Utilities.ErrorMessage(this);
        }
    }
    /**
     * Request body for both endpoints; Gson leaves out null fields by default, so the profile
     * request carries only xtoken, xnim, xuser_key and xuser_type.
     */
    public class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xnohp;
        String xnotelp;
        String xemail;
        String xnohportu;
        String xnotelportu;
        String xnohp2;
        String xnohp3;
    }
    /**
     * The layout passed in must contain the views save, no and checky, or the lookups below return
     * null and the listeners cannot be attached.
     */
    private void showAlertDialog(int custom) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View promptsView = this.getLayoutInflater().inflate(custom, null);
        Button btnyes= promptsView.findViewById(R.id.save);
        Button btnno = promptsView.findViewById(R.id.no);
        ImageView imgWarn = promptsView.findViewById(R.id.checky);
        builder.setView(promptsView);
        // The background must be an animation drawable for this cast to work; one-shot mode plays
        // it once instead of looping.
        imgWarn.setBackgroundResource(R.drawable.animation_warn);
        warnanimation = (AnimationDrawable) imgWarn.getBackground();
        warnanimation.setOneShot(true);
        warnanimation.start();
        final AlertDialog alertDialog = builder.create();
        alertDialog.setMessage("Simpan Perubahan?");
        // A transparent window background lets the shape of the custom layout show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clearing old errors first means that only the field failing this check shows a
                // message.
                email.setError(null);
                nohp1.setError(null);
                notelp.setError(null);
                noortu.setError(null);
                nohportu.setError(null);
                // ambil isi form terbaru sebelum divalidasi
                str_nohp1 = nohp1.getText().toString().trim();
                str_nohp2 = nohp2.getText().toString().trim();
                str_nohp3 = nohp3.getText().toString().trim();
                str_notelp = notelp.getText().toString().trim();
                str_noortu = noortu.getText().toString().trim();
                str_nohportu = nohportu.getText().toString().trim();
                str_email = email.getText().toString().trim();
                // This check runs in a different order from the update button: email comes last
                // here. With email and noortu both blank, only noortu is flagged.
                if (str_nohp1.isEmpty()){
                    nohp1.setError(getString(R.string.error_field_required));
                    nohp1.requestFocus();
                }else if (str_notelp.isEmpty()){
                    notelp.setError(getString(R.string.error_field_required));
                    notelp.requestFocus();
                }else if (str_noortu.isEmpty()){
                    noortu.setError(getString(R.string.error_field_required));
                    noortu.requestFocus();
                }else if (str_nohportu.isEmpty()){
                    nohportu.setError(getString(R.string.error_field_required));
                    nohportu.requestFocus();
                }else if (str_email.isEmpty()){
                    email.setError(getString(R.string.error_field_required));
                    email.requestFocus();
                }else {
                    // The str_ fields were refreshed above, so submitpro sends the values that
                    // were just checked; on success it moves to LihatProfile.
                    submitpro proces = new submitpro();
                    proces.execute();
                }
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards any edits without contacting the server and goes back to the profile
                // view, finishing this screen.
                alertDialog.dismiss();

                    startActivity(new Intent(EditProfile.this,LihatProfile.class));
                    finish();
            }
        });
    }
}
