/*
 * Shows the activity_angket_nilai layout; this activity adds no behaviour beyond setting that
 * content view.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.ac.bellevia.student_bl.R;

public class AngketNilai extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angket_nilai);
    }
}
