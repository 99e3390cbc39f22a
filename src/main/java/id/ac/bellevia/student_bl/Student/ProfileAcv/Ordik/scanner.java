package id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class scanner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
