package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import id.ac.bellevia.student_bl.Student.MainActivity;
import lanrovex.core.appKey;

/** Issue "lanrovex core…": students log in and out. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final appKey key = new appKey();

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
    }

    @Test
    public void studentLogsInAndMainActivityOpens() {
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        assertEquals("2011500001", prefs().getString(key.key(1001), ""));
        assertFalse(prefs().getString(key.key(1002), "").isEmpty());
        assertEquals("50", prefs().getString(key.key(1956), ""));
        assertEquals("Andi Pratama", prefs().getString(key.key(1003), ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        HalamanLogin login = TestSupport.typeLogin("2011500001", "salah");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String shown = String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0010"), shown);
        assertFalse(login.isFinishing());
        assertTrue(prefs().getString(key.key(1002), "").isEmpty());
    }
}
