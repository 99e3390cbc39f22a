/*
 * Shows a back button that finishes the activity and three entries, each starting one activity
 * through a plain intent with no extras, so this screen loads and passes no data.
 */
package id.ac.bellevia.student_bl.Parent.HomeMenus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import id.ac.bellevia.student_bl.Parent.DataDiri;
import id.ac.bellevia.student_bl.Parent.NilaiSemester;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPAActivity;

public class MahasiswaMenu extends AppCompatActivity {

    /**
     * Assigned in onCreate after setContentView, because findViewById needs the inflated layout.
     */
    LinearLayout bio, dospem, nilsem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mahasiswa_menu);

        ((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });

        bio = (LinearLayout) findViewById(R.id.bio);
        dospem = (LinearLayout) findViewById(R.id.dospem);
        nilsem = (LinearLayout) findViewById(R.id.nilsem);

        bio.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The intent carries no extras, so any data the target screen shows comes from
                // somewhere other than this menu.
                startActivity(new Intent(MahasiswaMenu.this, DataDiri.class));
            }
        });
        dospem.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                startActivity(new Intent(MahasiswaMenu.this, DPAActivity.class));
            }
        });
        nilsem.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                startActivity(new Intent(MahasiswaMenu.this, NilaiSemester.class));
            }
        });
    }
}
