/*
 * Shows the activity_mhsaktif layout when the activity is created, with no other setup or
 * behavior.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.ac.bellevia.student_bl.R;

public class MHSAktif extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mhsaktif);
    }
}
