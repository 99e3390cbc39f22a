package id.ac.bellevia.student_bl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LupaPass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
