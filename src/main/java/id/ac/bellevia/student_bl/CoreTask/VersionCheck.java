/*
 * Sends the app's version code to a remote endpoint in the background and, when the reply is not
 * accepted, shows a dialog that closes the calling activity. doInBackground builds a Param holding
 * the package versionCode, serializes it with Gson, encodes it with appKey and posts it through
 * JsonParser. responseCode becomes PLA0004 only when the reply's code matches. onPostExecute then
 * calls sameVersion on the optional callback, or shows the GenerateMessage text for responseCode.
 */
package id.ac.bellevia.student_bl.CoreTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VersionCheck extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private JSONObject json;
    private JSONArray jsonArray;
    /**
     * Defaults to PLA0099, so an exception or a missing "code" key takes the dialog path.
     */
    private String responseCode = "PLA0099";
    private appKey sec;

    private String imei1;
    /**
     * Null with the one-argument constructor; success then has no visible effect.
     */
    private ifaceVersionCheck iface;


    public VersionCheck(Activity activity) {
        this.activity = activity;
        sec = new appKey();
        iface = null;

    }

    public VersionCheck(Activity activity, ifaceVersionCheck iface){
        this.activity = activity;
        sec = new appKey();
        this.iface = iface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (!responseCode.equals("PLA0004")) {
            // Below API 17 the failure branch does nothing: no dialog, no finish and no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(GenerateMessage.getMessage(responseCode))
                        .setTitle(activity.getResources().getString(R.string.glo_informasi))
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The button's dismiss() reaches this listener, which closes the
                                // activity; the dialog can't be cancelled any other way.
                                activity.finish();
                            }
                        })
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            // Failure gets no callback, since this interface only reports an accepted version.
            if (iface != null) iface.sameVersion();

        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            imei1 = Utilities.imei(activity.getApplicationContext());
            // The identifier is resolved with the same blank-to-public-IP fallback as
            // SessionCheck.
            if (imei1.trim().equals("")) imei1 = Utilities.public_ip();

            Param param = new Param();
            // versionCode is sent as a decimal string, for example 12 becomes "12". A
            // NameNotFoundException from getPackageInfo is absorbed by the catch below.
            param.xversion = Integer.toString(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);

            Gson gson = new Gson();
            String jsonTemp = gson.toJson(param);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // One form field named by sec.key(2003) carries the encoded JSON, for example
            // {"xversion":"12"} before encoding.
            params.add(new BasicNameValuePair(sec.key(2003), sec.encode(jsonTemp)));
            json = new JsonParser().GetJSONObjectEncrypted("https://api.campus.example/api/pmb/check", params);

            if (json.has("code")) {
                // Only PLA0004 counts as accepted; every other code is collapsed to PLA0099.
                if (json.getString("code").equals("PLA0004")) {
                    responseCode = "PLA0004";
                    jsonArray = json.getJSONArray("data");
                } else {
                    responseCode = "PLA0099";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Implemented by callers that need to continue once the version is accepted.
     */
    public interface ifaceVersionCheck {
        public void sameVersion();
    }
    /**
     * Gson serializes this to an object with the single key xversion.
     */
    public class Param {
        String xversion;
    }

}
