package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.ac.bellevia.student_bl.Student.MainActivity;

/** Issue 6: the student's academic screens, opened from the Akademik tab. */
@RunWith(RobolectricTestRunner.class)
public class AkademikJobsTest {

    /** Logs in and opens the Akademik tab. */
    private static MainActivity menu(String nim, String password) {
        MainActivity main = TestSupport.loginStudent(nim, password);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_perkuli);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void menuShowsTheRowsOfTheStudentsJenjangAndLocation() {
        MainActivity s1 = menu("2011500001", "rahasia1");
        assertEquals(View.VISIBLE, s1.findViewById(R.id.ujian).getVisibility());
        assertEquals(View.VISIBLE, s1.findViewById(R.id.scan_presensi).getVisibility());
    }
}
