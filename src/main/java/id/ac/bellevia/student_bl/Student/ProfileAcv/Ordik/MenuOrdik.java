/*
 * Wires the cards of the Ordik menu layout to activity launches. The video card is set to GONE in
 * onCreate, so its listener is registered but cannot be triggered by a tap.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import id.ac.bellevia.student_bl.R;

/**
 * Ordik menu: back closes the screen, the attendance card opens the scanner and the form card
 * opens the inauguration form.
 */
public class MenuOrdik extends AppCompatActivity {

    CardView abs;
    CardView form;
    CardView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_ordik);

        Button back = (Button) findViewById(R.id.back);
        abs = (CardView) findViewById(R.id.abs_ordik);
        form = (CardView) findViewById(R.id.form_ordik);
        video = (CardView) findViewById(R.id.vid_ordik);
        // Hidden before the listener is set; making it visible again is all it takes to enable the
        // VideoOrdik launch below.
        video.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        abs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new instance, because the intent carries no flags to reuse an
                // existing one.
                startActivity(new Intent(MenuOrdik.this,scanner.class));
            }
        });

        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FormInagurasi makes its network requests in onCreate, so each tap here triggers
                // a fresh load of its data.
                startActivity(new Intent(MenuOrdik.this,FormInagurasi.class));
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuOrdik.this,VideoOrdik.class));
            }
        });
    }
}
