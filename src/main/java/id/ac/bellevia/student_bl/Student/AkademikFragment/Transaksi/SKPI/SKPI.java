package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SKPI extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
