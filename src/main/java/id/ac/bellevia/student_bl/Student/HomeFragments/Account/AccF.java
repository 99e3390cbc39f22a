/*
 * Builds the student account screen: it shows a name, a student number and a profile photo, and
 * wires buttons that open LihatProfile, Ektm, VisiMisi, GantiPass and MenuOrdik. Values cached in
 * a private SharedPreferences file are shown directly when all three are present; otherwise
 * getAppInfo posts an encoded request to the server and, on a success code, fills the views and
 * starts SyncImage to download the photo. Both background tasks hand data back through fragment
 * fields (json, code, the views), so getAppInfo's onPostExecute depends on what its doInBackground
 * left in them. Logout and some server codes wipe stored credentials and return to HalamanLogin.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.Account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ektm;
import id.ac.bellevia.student_bl.Student.ProfileAcv.GantiPass;
import id.ac.bellevia.student_bl.Student.ProfileAcv.LihatProfile;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik.MenuOrdik;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;
import id.ac.bellevia.student_bl.VisiMisi;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccF extends Fragment{
    private appKey appKeys;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    TextView nama, nim;
    String txt_nama,txt_nim;
    Button prosee,ektm,vismis,ordik,logout,ktm,chan;
    String sjen;
    /**
     * json holds the last server response and data its nested object; both are written by
     * getAppInfo and read in its onPostExecute.
     */
    JSONObject json,data;
    /**
     * Set on the background thread by getAppInfo.doInBackground and read back on the main thread
     * in onPostExecute.
     */
    String imei1,code;
    GenerateMessage pesan;
    CustomProgressPop pop;
    /**
     * Kept so the async tasks can look up the profile image view after onCreateView has returned.
     */
    private View rootView;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_account2, container, false);
        appKeys = new appKey();
        // The preference file name comes from appKeys.key(1000); every later read and write in
        // this class goes through this one prefs instance.
        prefs = getContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
        pop = CustomProgressPop.getInstance();
        Window window = getActivity().getWindow();
        // From API 23 the status bar is tinted LightBlue; older versions only reset the decor
        // view's UI visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        nama = (TextView) rootView.findViewById(R.id.krt_nama);
        nim = (TextView) rootView.findViewById(R.id.krt_nim);
        sjen = prefs.getString(appKeys.key(1956), "");
        ktm = (Button) rootView.findViewById(R.id.ektm);
        // A network fetch is needed if any one of the three cached values is empty; only when all
        // three are non-empty are they shown without contacting the server.
        if(prefs.getString(appKeys.key(1003), "").equals("") ||
                prefs.getString(appKeys.key(1004), "").equals("")||
                prefs.getString(appKeys.key(1994), "").equals("")) {
            new getAppInfo().execute();
        }else{
            // The stored string under key 1994 is passed as the image URL, which SyncImage opens
            // and decodes off the main thread.
            new SyncImage((CircleImageView) rootView.findViewById(R.id.profile_image)).execute(prefs.getString(appKeys.key(1994), ""));
            nama.setText(prefs.getString(appKeys.key(1003), ""));
            nim.setText(prefs.getString(appKeys.key(1004), ""));
        }
        prosee = (Button) rootView.findViewById(R.id.lipro);
        ektm = (Button) rootView.findViewById(R.id.ektm);
        vismis = (Button) rootView.findViewById(R.id.visimisi);
        ordik = (Button) rootView.findViewById(R.id.ordik);
        logout = (Button) rootView.findViewById(R.id.logout);
        chan = (Button) rootView.findViewById(R.id.change);
        // Takes the first two characters of the value stored under key 1001 as a number, e.g. a
        // stored "2101..." gives 21; a value shorter than two characters or non-numeric throws
        // here.
        Integer in=Integer.parseInt(prefs.getString(appKeys.key(1001),"").substring(0,2));
        ordik.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), MenuOrdik.class));
        });
        // The MenuOrdik button is shown only when sjen matches key 14 or key 15 and the two-digit
        // prefix is above 18, e.g. 19 shows it and 18 hides it; for any other sjen the layout's
        // own visibility is left unchanged.
        if(sjen.equals(appKeys.key(14))){
            if(in>18){
                ordik.setVisibility(View.VISIBLE);
            }else{
                ordik.setVisibility(View.GONE);
            }
        }else if(sjen.equals(appKeys.key(15))){
            if(in>18){
                ordik.setVisibility(View.VISIBLE);
            }else{
                ordik.setVisibility(View.GONE);
            }
        }
        prosee.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), LihatProfile.class));
        });
        ektm.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), Ektm.class));
        });
        vismis.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), VisiMisi.class));
        });
        chan.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), GantiPass.class));
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Informasi")
                        .setMessage("Apakah anda yakin ingin logout ? ")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On apply, SharedPreferences runs clear() before the puts
                                // regardless of call order, so every entry is removed, then the
                                // three keys are stored as empty strings and version_code is
                                // written back.
                                editor = prefs.edit();
                                editor.putString(appKeys.key(1001), "");
                                editor.putString(appKeys.key(1002), "");
                                editor.putString(appKeys.key(77), "");
                                // version_code is read before clearing so it survives logout; if
                                // it was never stored, -1 is written back.
                                int versionCode = prefs.getInt("version_code", -1);
                                editor.clear();
                                editor.putInt("version_code", versionCode);
                                editor.apply();
                                // The activity is finished after starting the login screen so that
                                // back navigation does not return to this account page.
                                startActivity(new Intent(getActivity(), HalamanLogin.class));
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        return rootView;
    }
    /**
     * Encodes the given text as a 150 by 150 pixel QR code and shows it in the image view; any
     * encoding failure is only logged, leaving the view as it was.
     */
    private void proses(String barcodeNumber, ImageView id) {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = multiFormatWriter.encode(barcodeNumber, BarcodeFormat.QR_CODE, 150, 150);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            id.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("ER___",String.valueOf(e));
        }
    }
    /**
     * Downloads an image from a URL in the background and sets it on the view given to the
     * constructor.
     */
    private class SyncImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public SyncImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // The stream is closed by try-with-resources; on any failure the result stays null,
            // and setImageBitmap(null) then clears the view.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            bmImage.setImageBitmap(result);
        }
    }
    /**
     * Requests the student's account data from the server, then either fills the screen or shows a
     * dialog depending on the returned code.
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Above API 28 the user key comes from the value stored under key 3; on older
                // versions it is taken from Utilities.imei, falling back to Utilities.public_ip
                // when that is blank.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                // Param is serialized by Gson with its field names as JSON keys, encoded with
                // appKeys.encode, and sent as one form pair named by key 2003 to appKeys.url(3).
                Param param = new Param();
                param.xtoken = prefs.getString(appKeys.key(1002), "");
                param.xnim = prefs.getString(appKeys.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeys.key(88);
                Gson gson = new Gson();
                String paramJson = gson.toJson(param).toString();
                List<NameValuePair> signup = new ArrayList<NameValuePair>();
                signup.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(paramJson)));
                JsonParser jp = new JsonParser();
                json = jp.GetJSONObjectEncrypted(appKeys.url(3), signup);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The status code is stored in a field; the method always returns null, so
                // onPostExecute reads json and code instead of its parameter.
                code = json.getString(appKeys.key(44));
            }catch(Exception err){
                Log.e("ndak masuk gan","oke");
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress popup opened here is closed at the start of onPostExecute.
            pop.showProgress(getActivity(), "", false);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try{
                pop.hideProgress();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                // Code 999 reads the nested object under key 2004 for name, number and photo URL;
                // 888, 777 and 666 force a fresh login; 555 shows a notice and then finishes the
                // activity; any other code shows nothing.
                if(code.equals(appKeys.key(999))){
                    data = json.getJSONObject(appKeys.key(2004));
                    txt_nama = data.getString(appKeys.key(2025));
                    txt_nim = data.getString(appKeys.key(2021));
                    String str1 = data.getString(appKeys.key(2013));
                    SharedPreferences.Editor editor = prefs.edit();
                    // The photo URL comes from the response, not from prefs, so the image is
                    // refreshed on each server fetch.
                    new SyncImage((CircleImageView) rootView.findViewById(R.id.profile_image)).execute(str1);
                    nama.setText(txt_nama);
                    nim.setText(txt_nim);
                }else if(code.equals(appKeys.key(888)) ||
                        code.equals(appKeys.key(777)) ||
                        code.equals(appKeys.key(666))){
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the two keys 1001 and 1002 are emptied here; other
                                    // stored values are kept, unlike the full clear on logout.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002),"");
                                    editor.apply();
                                    Intent intent = new Intent(getActivity(), HalamanLogin.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            })
                            .show();
                }else if(code.equals(appKeys.key(555))){
                    Log.e("ERR_1","not");
                    builder.setTitle("Informasi")
                            .setMessage("Tidak ada informasi yang ditampilkan")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing the host activity closes this screen after the
                                    // user acknowledges that there is nothing to show.
                                    getActivity().finish();
                                }
                            })
                            .show();
                }
            }catch(Exception err){
            }
        }
    }
    /**
     * Gson serializes these package-private fields by name into the request body built in
     * getAppInfo.doInBackground.
     */
    public class Param{
        String xtoken,xuser_type;
        String xuser_key,xnim;
    }
}
