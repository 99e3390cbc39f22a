/*
 * Robolectric tests for the student login, the main activity, and the SessionCheck and
 * VersionCheck tasks, checked through the private shared preferences the app writes and the
 * messages of the dialogs it shows. TestSupport logs a student in, waits for background replies
 * and presses dialog buttons. Each test then compares preference entries, named through appKey
 * numbers, with the values the app should have stored or cleared. It also compares the latest
 * alert dialog's text with the message GenerateMessage returns for a code.
 */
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

import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import id.ac.bellevia.student_bl.CoreTask.SessionCheck;
import id.ac.bellevia.student_bl.CoreTask.VersionCheck;
import id.ac.bellevia.student_bl.Student.MainActivity;
import lanrovex.core.appKey;

/** Issue "lanrovex core…": students log in and out. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Preference file and entry names come from this appKey by number, so the numbers here must
     * match the ones the app uses or the tests read other entries.
     */
    private final appKey key = new appKey();

    /**
     * Each call asks for the same file name, and Android returns the same in-memory instance for
     * it, so values the app saved with apply() are already visible here.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
    }

    @Test
    public void studentLogsInAndMainActivityOpens() {
        // loginStudent returns only once the MainActivity exists, so the entries below must
        // already have been written by the login.
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        assertEquals("2011500001", prefs().getString(key.key(1001), ""));
        // Only non-emptiness is checked here; the test does not fix this entry's exact content.
        assertFalse(prefs().getString(key.key(1002), "").isEmpty());
        assertEquals("50", prefs().getString(key.key(1956), ""));
        assertEquals("Andi Pratama", prefs().getString(key.key(1003), ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        HalamanLogin login = TestSupport.typeLogin("2011500001", "salah");
        // The error arrives with the asynchronous login reply, so the test polls for a dialog
        // instead of asserting at once.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String shown = String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0010"), shown);
        assertFalse(login.isFinishing());
        // A rejected login must leave this entry empty.
        assertTrue(prefs().getString(key.key(1002), "").isEmpty());
    }

    @Test
    public void endedSessionReturnsToLoginAndClearsIt() {
        TestSupport.loginStudent("1930300002", "rahasia2");
        // The value is overwritten after login has finished, so the login cannot replace it before
        // the new MainActivity checks it.
        prefs().edit().putString(key.key(1002), "a-token-the-server-no-longer-knows").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Silakan Login Kembali", TestSupport.dialogMessage());
        TestSupport.clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        // The positive button must close the main screen; start then builds the login screen it
        // asked for.
        assertTrue(main.isFinishing());
        TestSupport.start(main, HalamanLogin.class);
        // The default "x" separates the two outcomes: an entry that was removed would return "x",
        // so the test passes only if the app stores an empty string.
        assertEquals("", prefs().getString(key.key(1001), "x"));
        assertEquals("", prefs().getString(key.key(1002), "x"));
    }

    @Test
    public void sessionCheckPassesALiveSessionAndWarnsOnAnEndedOne() {
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        // The callbacks may run on another thread and the anonymous class can only capture
        // effectively final locals, so the flags are AtomicBoolean.
        AtomicBoolean passed = new AtomicBoolean(), failed = new AtomicBoolean();
        SessionCheck.ifaceSession iface = new SessionCheck.ifaceSession() {
            public void onSucess() { passed.set(true); }
            public void onError() { failed.set(true); }
        };
        new SessionCheck(main, iface).execute();
        TestSupport.waitFor(passed::get);

        // The same iface is reused, and passed stays true from the first run, so the second wait
        // watches failed only.
        prefs().edit().putString(key.key(1002), "ended").apply();
        new SessionCheck(main, iface).execute();
        TestSupport.waitFor(failed::get);
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0024"),
                String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void versionCheckPassesTheCurrentVersionAndStopsAnOldOne() {
        HalamanLogin screen = Robolectric.buildActivity(HalamanLogin.class).setup().get();
        AtomicBoolean same = new AtomicBoolean();
        new VersionCheck(screen, () -> same.set(true)).execute();
        TestSupport.waitFor(same::get);

        // getInternalMutablePackageInfo hands back Robolectric's stored PackageInfo, so setting
        // versionCode to 0 changes what the next VersionCheck reads as the installed version.
        PackageInfo info = org.robolectric.Shadows.shadowOf(screen.getPackageManager())
                .getInternalMutablePackageInfo(screen.getPackageName());
        info.versionCode = 0;
        new VersionCheck(screen, () -> same.set(false)).execute();
        // An old version never calls back, so the test waits for the dialog to be showing instead.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Still true proves the second callback, which would set false, never ran.
        assertTrue(same.get());
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0099"),
                String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
