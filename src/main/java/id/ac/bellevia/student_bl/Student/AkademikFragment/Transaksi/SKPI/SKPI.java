/*
 * Shows the SKPI hub: a back button that closes the screen, and a ViewPager filled from
 * SectionsPagerAdapter with a TabLayout that mirrors its pages as tabs.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.SectionsPagerAdapter;

/**
 * SKPI hub: two tabs (SectionsPagerAdapter), one to view the recorded portfolio (LihatData) and one
 * to add an entry of each kind.
 */
public class SKPI extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skpi);

        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter gets this activity as its context and the activity's fragment manager, which
        // hosts the page fragments.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // Must follow setAdapter: setupWithViewPager builds one tab per adapter page and titles it
        // with the adapter's page title.
        tabs.setupWithViewPager(viewPager);
    }
}
