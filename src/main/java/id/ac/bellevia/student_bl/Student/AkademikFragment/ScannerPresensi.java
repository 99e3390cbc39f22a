/*
 * Scans a class QR code, posts it with the student's NIM, session token and device key to the
 * attendance endpoint, and shows the outcome. The camera follows the activity: onResume starts the
 * scanner view, onPause stops it, and a permission granted later starts it again. Each decoded
 * code runs one kirimPresensi task. Its background step builds and sends the request, and its
 * onPostExecute, on the main thread, handles three cases: success, an ended session, or any other
 * code. Only the failure paths resume the preview for another scan.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.zxing.Result;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Scans the QR code that the lecturer shows in class and records the student's attendance for
 * that meeting on the server. The NIM comes from the menu as extra_NIM.
 */
public class ScannerPresensi extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Intent key under which the caller puts the NIM. Without it, nim stays null and Gson leaves
     * xnim out of the request, because Gson skips null fields by default.
     */
    public static final String extra_NIM = "extra_nim";

    private ZXingScannerView mScannerView;
    private TextView hasil;
    private appKey ak;
    private SharedPreferences sp;
    private String nim, imei1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_presensi);
        setTitle("Scan Presensi");
        ak = new appKey();
        // key(1000) names the preferences file that holds the session token and device id read in
        // the background task.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
        nim = getIntent().getStringExtra(extra_NIM);

        hasil = findViewById(R.id.hasil_scan);
        mScannerView = new ZXingScannerView(this);
        ((FrameLayout) findViewById(R.id.scanner_frame)).addView(mScannerView);
        ((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 1 is not checked in onRequestPermissionsResult, so any granted first result
        // there starts the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        // This runs on every resume because onPause releases the camera.
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mScannerView.setResultHandler(this);
            // The grant arrives after onResume has already run without the permission, so the
            // camera is started here rather than at the next resume.
            mScannerView.startCamera();
        }
    }

    /** The library stops the preview and hands over the decoded code on the main thread. */
    @Override
    public void handleResult(Result rawResult) {
        // Each scan gets a new task, because an AsyncTask instance can run only once.
        new kirimPresensi(rawResult.getText()).execute();
    }

    /**
     * Gson turns these field names into the JSON keys of the request, so renaming a field changes
     * what the server receives.
     */
    public class Param {
        String xtoken, xnim, xuser_key, xuser_type, xkode_presensi;
    }

    private class kirimPresensi extends AsyncTask<Void, Void, JSONObject> {
        private ProgressDialog dp;
        private final String kode;

        kirimPresensi(String kode) {
            this.kode = kode;
        }

        @Override
        protected void onPreExecute() {
            dp = new ProgressDialog(ScannerPresensi.this);
            dp.setMessage("Memproses Data...");
            // The dialog can't be cancelled, so the student can't leave it while the request is
            // still running.
            dp.setCancelable(false);
            dp.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // Lifts StrictMode checks for this task's thread before the network and preference
                // reads.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // Above API 28 (Android 10 and later) the stored device id is used. On older
                // releases the IMEI is read, and when it comes back blank the device's own IPv4
                // address is sent instead.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002), "");
                param.xnim = nim;
                param.xuser_key = imei1;
                param.xuser_type = ak.key(88);
                param.xkode_presensi = kode;

                List<NameValuePair> params = new ArrayList<>();
                // The whole Param JSON travels Base64-encoded in a single form field named
                // key(2003).
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(new Gson().toJson(param))));
                // url(26) is the attendance scan address
                return new JsonParser().GetJSONObjectEncrypted(ak.url(26), params);
            } catch (Exception e) {
                Log.e("E_SCAN", "presensi", e);
            }
            // Reached when building or sending the request threw; onPostExecute then gets null,
            // the same as when JsonParser fails on its own.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (dp.isShowing()) dp.dismiss();
            AlertDialog.Builder dialog = new AlertDialog.Builder(ScannerPresensi.this).setTitle("Informasi");
            try {
                // A null reply throws here and lands in the catch below, which shows code ER0043
                // and resumes scanning.
                String code = json.getString(ak.key(44));
                // key(999) is the plain success code, and the data object holds the course and
                // meeting that the server recorded.
                if (code.equals(ak.key(999))) {
                    JSONObject data = json.getJSONObject(ak.key(2004));
                    // For example, course X at meeting 3 gives "Presensi tercatat: X, pertemuan 3
                    // (date) - note", with the date and note as the server sends them.
                    String pesan = "Presensi tercatat: " + data.getString(ak.key(5000))
                            + ", pertemuan " + data.getString(ak.key(5014))
                            + " (" + data.getString(ak.key(5015)) + ") - " + data.getString(ak.key(5016));
                    hasil.setText(pesan);
                    dialog.setMessage(pesan).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            finish();
                        }
                    }).show();
                } else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    // The three codes that end the session: ended, expired, and in use on another
                    // device.
                    dialog.setMessage("Silakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Blanks the stored NIM and token so the login screen starts without a
                            // session, then closes this screen.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ak.key(1001), "");
                            editor.putString(ak.key(1002), "");
                            editor.apply();
                            startActivity(new Intent(ScannerPresensi.this, HalamanLogin.class));
                            finish();
                        }
                    }).show();
                } else {
                    // Any other code, such as a rejected QR code, is shown in both the result line
                    // and the dialog, whose button lets the student scan again.
                    hasil.setText(GenerateMessage.getMessage(code));
                    dialog.setMessage(GenerateMessage.getMessage(code)).setPositiveButton("Scan Lagi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The scanner view stopped after delivering the result, so without
                            // this call no further code would be read.
                            mScannerView.resumeCameraPreview(ScannerPresensi.this);
                        }
                    }).show();
                }
            } catch (Exception e) {
                Log.e("E_SCAN", "reply", e);
                hasil.setText("Telah terjadi kesalahan. (code:ER0043)");
                mScannerView.resumeCameraPreview(ScannerPresensi.this);
            }
        }
    }
}
