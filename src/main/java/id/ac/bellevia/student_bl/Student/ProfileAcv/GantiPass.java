/*
 * Lets a logged-in user change their password. The submit handler checks that the three fields are
 * not blank, copies their text into fields and starts a Change task. Change shows a progress
 * dialog that cannot be cancelled. It builds a Param from the stored session values, a device key
 * and the three passwords, serializes it with Gson, encodes it and posts it through JsonParser. It
 * then branches on the response code: success closes the screen, three session codes clear the
 * stored credentials and open HalamanLogin, and any other code shows its mapped message.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import org.json.JSONException;
import org.json.JSONObject;

public class GantiPass extends AppCompatActivity {

    Button back,submit;
    private appKey ak;
    private SharedPreferences sp;
    private TextView lama,baru,ulang;
    /**
     * The three password strings are copied on the UI thread before Change starts, so the worker
     * thread never reads the views; imei1 is filled later inside doInBackground.
     */
    private String txtlama,txtbaru,txtulang,imei1;
    private GenerateMessage pesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_pass);

        // The soft keyboard stays hidden when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // On API 21 and up the window draws its own status bar background, tinted grayblu; on API
        // 23 and up the light-status-bar flag asks for dark icons on it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(
                    getResources().getColor(R.color.grayblu));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ak = new appKey();
        pesan=new GenerateMessage();
        // The preferences file is named by ak.key(1000). Change reads the session token, student
        // number and device key from it, and the re-login branch clears two of those values.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);

        back=(Button) findViewById(R.id.back);
        submit=(Button) findViewById(R.id.submit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lama=(TextView) findViewById(R.id.lama);
        baru=(TextView) findViewById(R.id.baru);
        ulang=(TextView) findViewById(R.id.ulangi);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order: old, new, repeat. Only the first blank one gets
                // the error and focus, and no request is sent. Text made only of whitespace counts
                // as blank.
                if(lama.getText().toString().trim().length()==0){
                    lama.setError(getString(R.string.error_field_required));
                    lama.requestFocus();
                }else if(baru.getText().toString().trim().length()==0){
                    baru.setError(getString(R.string.error_field_required));
                    baru.requestFocus();
                }else if(ulang.getText().toString().trim().length()==0){
                    ulang.setError(getString(R.string.error_field_required));
                    ulang.requestFocus();
                }else {
                    // The untrimmed text is sent, because trimming is used only for the blank
                    // check; leading or trailing spaces stay part of the password.
                    txtlama=lama.getText().toString();
                    txtbaru=baru.getText().toString();
                    txtulang=ulang.getText().toString();
                    // A fresh task is created on each tap, since an AsyncTask instance can execute
                    // only once.
                    new Change().execute();
                }
            }
        });

    }

    private class Change extends AsyncTask<Void,Void,JSONObject>{
        ProgressDialog dialog;
        JSONObject jsonie;

        /**
         * Gson uses these field names as the JSON keys of the request, so renaming a field changes
         * what the server receives.
         */
        public class Param{
            String xtoken,xnim,xuser_key,xuser_type,xpass_1,xpass_21,xpass_22;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it after handling the response.
            dialog=new ProgressDialog(GantiPass.this);
            dialog.setMessage("Please Wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Above API 28 the device key is read from preferences under ak.key(3). Otherwise
                // it comes from Utilities.imei, with Utilities.public_ip used when that result is
                // blank.
                if(Build.VERSION.SDK_INT>28){
                    imei1= sp.getString(ak.key(3), "");
                }else{
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param param=new Param();
                param.xtoken= sp.getString(ak.key(1002), "");
                param.xnim= sp.getString(ak.key(1001), "");
                param.xuser_key=imei1;
                param.xuser_type= ak.key(88);
                param.xpass_1=txtlama;
                param.xpass_21=txtbaru;
                param.xpass_22=txtulang;
                // Produces one JSON object with the seven x-prefixed keys. The whole string is
                // then passed through ak.encode and sent as a single value under the name
                // ak.key(2003).
                String xx_data= new Gson().toJson(param);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(xx_data)));

                JsonParser jParser = new JsonParser();
                // The response is kept in jsonie, which is what onPostExecute reads; the method
                // itself returns null. If any step above throws, jsonie stays null.
                JSONObject json = jParser.GetJSONObjectEncrypted(ak.url(46), params);
                jsonie = json;
            } catch ( Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GantiPass.this);
            try {
                // The string under ak.key(44) is the response code that selects one of the three
                // dialogs.
                String kode=jsonie.getString(ak.key(44));
                // The literal code PLA0022 shows the password-changed message, and its button
                // closes this screen.
                if(kode.equals("PLA0022")){
                    builder.setTitle("Informasi")
                            .setMessage("Password Berhasil Diubah")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }else if(kode.equals(ak.key(888)) || kode.equals(ak.key(777)) || kode.equals(ak.key(666))) {
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    SharedPreferences.Editor sharedPreferencesEditor =
                                            sp.edit();
                                    sharedPreferencesEditor.putString(ak.key(1001), "");
                                    sharedPreferencesEditor.putString(ak.key(1002), "");
                                    sharedPreferencesEditor.apply();

                                    Intent back = new Intent(GantiPass.this, HalamanLogin.class);
                                    startActivity(back);
                                    finish();
                                }
                            })
                            .show();
                }else{
                    // Any other code is turned into text by GenerateMessage. The button listener
                    // is empty, and the AlertDialog closes itself on the button press.
                    Log.e("ERR_1", "not");
                    builder.setTitle("Informasi")
                            .setMessage(pesan.getMessage(kode))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            })
                            .show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

            // This runs after every branch, including the caught exceptions, so the progress
            // dialog is always closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
