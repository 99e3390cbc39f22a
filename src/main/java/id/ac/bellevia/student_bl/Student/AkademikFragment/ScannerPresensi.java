package id.ac.bellevia.student_bl.Student.AkademikFragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ScannerPresensi extends AppCompatActivity {
    public static final String extra_NIM = "extra_nim";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
