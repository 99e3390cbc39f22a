/*
 * Sends its own request to the same endpoint the activity uses, with the same parameters, and adds
 * one TextView to smt_layout for each element of the array under key 3002 in the matkul section.
 * The request runs synchronously in onCreateView on the main thread. Any failure is only logged,
 * and the fragment then shows its layout without those added views.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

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

public class IPSFragment extends Fragment {

    String user_type, imei1, udin, udin1;
    JSONObject json, data, matkul;
    JSONArray ipsArray;
    JSONObject ipsItem;
    int index;
    private appKey key;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ips = inflater.inflate(R.layout.fragment_ipscl, container, false);
        key = new appKey();
        prefs = ips.getContext().getSharedPreferences(key.key(1000), 0);
        LinearLayout linearLayout = ips.findViewById(R.id.smt_layout);
        LinearLayout linearLayout1 = ips.findViewById(R.id.ips_layout);

        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //validasi jenis user
            user_type = key.key(88);

            //validasi imei / user_key
            if (Build.VERSION.SDK_INT > 28) {
                // On API levels above 28 the stored preference value is used as the user key; on
                // older devices it is the device identifier, or the public IP when that is blank.
                imei1 = prefs.getString(key.key(3),"");
            } else {
                imei1 = Utilities.imei(getContext().getApplicationContext());
                if (imei1.trim().equals("")){ imei1 = Utilities.public_ip(); }
            }

            //set value param valid dkk
            Param param   = new Param();
            param.xtoken        = prefs.getString(key.key(1002), "" );
            param.xnim          = prefs.getString(key.key(1001), "" );
            param.xuser_key     = imei1;
            param.xuser_type    = user_type;

            Gson gson = new Gson(); String query = gson.toJson(param);

            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair(key.key(2003), key.encode(query)));

            // A second round trip to key.url(20); nothing here reuses the response the activity
            // already parsed.
            json            = new JsonParser().GetJSONObjectEncrypted(key.url(20), list);
            // A null response makes this line throw a NullPointerException, which the catch below
            // logs, so smt_layout stays as inflated.
            data            = json.getJSONObject(key.key(2004));
            matkul          = data.getJSONObject(key.key(4000));
            ipsArray        = matkul.getJSONArray(key.key(3002));

            // Each array element becomes one TextView, read as a string; an array of three entries
            // adds three views in array order.
            for(index = 0; index < ipsArray.length(); index++){
                final TextView x = new TextView(getActivity());
                x.setText(ipsArray.getString(index));
                x.setTextSize(18);
                x.setTextColor(getResources().getColor(R.color.colorPrimary));
                linearLayout.addView(x);
            }

        }catch (Exception e) {
            Log.e("E_LT", "Ilang gan", e);
        }
        return ips;
    }

    /**
     * Same four fields as the activity's Param, so Gson produces the same JSON keys.
     */
    public class Param{
        String xtoken, xnim, xuser_key, xuser_type;
    }
}
