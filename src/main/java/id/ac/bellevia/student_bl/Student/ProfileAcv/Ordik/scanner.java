package id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Ordik attendance: the camera reads the QR code shown at the event, and the attendance link it
 * holds is opened. The scanner view hands each decoded code to handleResult on the main thread.
 */
public class scanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        setTitle("Presensi Ordik");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getText())));
            finish();
        } catch (Exception e) {
            // Not a link that anything opens: show it and scan again.
            Toast.makeText(this, result.getText(), Toast.LENGTH_LONG).show();
            mScannerView.resumeCameraPreview(this);
        }
    }
}
