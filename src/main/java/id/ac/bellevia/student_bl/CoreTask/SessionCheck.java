/*
 * Checks the stored session against a remote endpoint in the background and logs the user out when
 * the check fails. doInBackground reads two stored values from SharedPreferences and adds a device
 * identifier. It serializes them with Gson, encodes the JSON with appKey and posts it through
 * JsonParser. onPostExecute then runs on the UI thread: PLA0004 calls the optional callback's
 * onSucess. Any other result calls onError and shows a dialog whose dismissal clears two stored
 * values and returns to MainActivity.
 */
package id.ac.bellevia.student_bl.CoreTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SessionCheck extends AsyncTask<Void,Void,Void>{
    private Activity activity;
    private JSONObject json;
    private JSONArray jsonArray;
    /**
     * Starts as the failure code, so a thrown exception or a reply with no "code" key leads to the
     * logout dialog; only doInBackground changes it.
     */
    private String responseCode = "PLA0099";
    private appKey sec;
    /**
     * Opened in each constructor under the name given by sec.key(12288); read in doInBackground
     * and written in the dismiss listener.
     */
    private SharedPreferences sp;
    private String imei1;
    /**
     * Null with the one-argument constructor, in which case only the dialog reacts to a failure.
     */
    private ifaceSession iface;


    public SessionCheck(Activity activity){

        this.activity = activity;
        sec = new appKey();
        sp = this.activity.getSharedPreferences(this.sec.key(12288),
                Context.MODE_PRIVATE);
        iface = null;

    }

    /**
     * Same as the one-argument constructor, but keeps a callback that onPostExecute tells of
     * success or failure.
     */
    public SessionCheck(Activity activity, ifaceSession iface){
        this.activity = activity;
        sec = new appKey();
        sp = this.activity.getSharedPreferences(this.sec.key(12288),
                Context.MODE_PRIVATE);
        this.iface = iface;


    }
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (!responseCode.equals("PLA0004")){
            // The callback hears of the failure when the dialog appears, not when the user closes
            // it.
            if (iface != null) iface.onError();

            // setCancelable(false) stops back presses and outside taps from closing it, so the
            // button's dismiss is what reaches the listener below.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(GenerateMessage.getMessage("PLA0024"))
                    .setTitle(activity.getResources().getString(R.string.glo_informasi))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent i = new Intent(activity, MainActivity.class);
                            // commit() writes synchronously, so both values are already empty on
                            // disk when MainActivity is started.
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString(sec.key(12289), "");
                            spe.putString(sec.key(12290), "");
                            spe.commit();

                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // Finishing this activity keeps the user from returning to it with
                            // back.
                            activity.finish();
                        }
                    })
                    .setPositiveButton("Tutup",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }else{
            if (iface != null) iface.onSucess();

        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {


            // Replaces this worker thread's StrictMode policy with one that permits every
            // operation, so disk and network calls here are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            imei1 = Utilities.imei(activity.getApplicationContext());
            // When the device identifier is blank, the public IP is sent as xuser_key instead.
            if(imei1.trim().equals("")) imei1 = Utilities.public_ip();

            Param param = new Param();
            param.xnotest = sp.getString(sec.key(1001),"");
            param.xtoken = sp.getString(sec.key(1002),"");
            param.xuser_key = imei1;
            // The user type is fixed at "3" for this request.
            param.xuser_type = "3";

            Gson gson = new Gson();
            String jsonTemp = gson.toJson(param);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole request is one form field, named by sec.key(2003), whose value is the
            // appKey-encoded JSON text.
            params.add(new BasicNameValuePair(sec.key(2003), sec.encode(jsonTemp)));

            json = new JsonParser().GetJSONObjectEncrypted("https://api.campus.example/api/pmb/check", params);

            if (json.has("code")) {
                if (json.getString("code").equals("PLA0004")) {
                    responseCode = "PLA0004";
                    // If "data" is missing, getJSONArray throws, but responseCode has already been
                    // set to PLA0004, so the check still counts as passed.
                    jsonArray = json.getJSONArray("data");
                } else {
                    responseCode = "PLA0099";
                }
            }

        } catch (Exception e) {
            // Failures from the identifier lookup through JSON parsing are only printed, and
            // responseCode keeps its last value.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Both methods are called on the UI thread from onPostExecute.
     */
    public interface ifaceSession {
        public void onSucess();
        public void onError();
    }

    /**
     * Gson writes each field under its own name, so renaming a field changes the JSON key that is
     * sent.
     */
    public class Param {
        String xnotest;
        String xtoken;
        String xuser_key;
        String xuser_type;
    }

}
