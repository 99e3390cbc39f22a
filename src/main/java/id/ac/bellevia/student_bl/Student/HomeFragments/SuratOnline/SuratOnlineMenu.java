/*
 * A menu that maps each of four layout rows to the activity it opens, and closes itself from the
 * back button. It keeps no state and passes no extras, so each target loads its own data.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import id.ac.bellevia.student_bl.R;

public class SuratOnlineMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surat_online_menu);

        Button back = findViewById(R.id.back);
        LinearLayout spbm = findViewById(R.id.spbm);
        LinearLayout mhsaktif = findViewById(R.id.mhs_aktif);
        LinearLayout setujunilai = findViewById(R.id.setuju_nilai);
        LinearLayout mhsubl = findViewById(R.id.mhs_ubl);

        // None of the row clicks finish this menu, so it stays under each opened screen and
        // returns when that screen closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No extras are sent; SPBM takes everything it needs from preferences and the server.
        spbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(getApplicationContext(), SPBM.class));
            }
        });

        mhsaktif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PilihMasaMHSAktif.class));
            }
        });

        setujunilai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PersetujuanNilai.class));
            }
        });

        mhsubl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MahasiswaUBL.class));
            }
        });

    }
}
