/*
 * Robolectric tests for the student's home tab, account tab, profile view and edit, password
 * change, student card, info screens, orientation scanner and form, grade list, class reminder
 * broadcast and the local agenda table. Small helpers read view texts and adapter row counts, find
 * a showing dialog by part of its message and press its positive button. open clicks a view and
 * lets TestSupport build whichever activity that click started, so screens are reached the way a
 * user taps through them. Most tests begin with TestSupport.loginStudent. The password test sets
 * the seeded password back at its end, so later logins with it still work.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import id.ac.bellevia.student_bl.Student.HSK.Activity_Hsk;
import id.ac.bellevia.student_bl.Student.MainActivity;
import id.ac.bellevia.student_bl.Student.ProfileAcv.EditProfile;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ektm;
import id.ac.bellevia.student_bl.Student.ProfileAcv.GantiPass;
import id.ac.bellevia.student_bl.Student.ProfileAcv.LihatProfile;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik.FormInagurasi;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik.MenuOrdik;
import id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik.scanner;
import id.ac.bellevia.student_bl.Tools.Model.MNews;
import id.ac.bellevia.student_bl.Tools.MyBroadcastReceiver;
import id.ac.bellevia.student_bl.Tools.Sqlhelper;
import lanrovex.Message.GenerateMessage;
import lanrovex.core.appKey;

/** The student's home, account and profile screens, against the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Entry names come from this appKey by number and must match the numbers the app uses.
     */
    private final appKey key = new appKey();

    /**
     * The view is cast to TextView, so a wrong id gives a null cast and then a
     * NullPointerException on getText.
     */
    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A list with no adapter yet counts as zero rows, so a wait can poll before the data has
        // arrived.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The showing dialog whose message contains text (waits for it). */
    private static Dialog dialog(String text) {
        // A lambda can only capture effectively final locals, so the match leaves the wait through
        // this one-element array.
        Dialog[] found = new Dialog[1];
        TestSupport.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The scan runs newest first, so when older dialogs with the same text are still
            // listed, the most recent showing one is returned.
            for (int i = shown.size() - 1; i >= 0; i--) {
                // Progress and custom dialogs have no standard message view; they give null here
                // and are skipped.
                TextView m = shown.get(i).findViewById(android.R.id.message);
                if (shown.get(i).isShowing() && m != null && String.valueOf(m.getText()).contains(text)) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void press(Dialog d) {
        // The app shows both framework and AndroidX alert dialogs, which share no type that has
        // getButton, so each is cast on its own; any other Dialog class would throw
        // ClassCastException.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the click, this gives TestSupport.waitFor one pass before the caller goes on.
        TestSupport.waitFor(() -> true);
    }

    /** Logs in and opens the Account tab. */
    private static MainActivity account(String nim, String pw) {
        MainActivity main = TestSupport.loginStudent(nim, pw);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_account);
        // The account fragment's name view may not exist until the tab is built, so the wait
        // covers both a null view and empty text.
        TestSupport.waitFor(() -> main.findViewById(R.id.krt_nama) != null && text(main, R.id.krt_nama).length() > 0);
        return main;
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        // The clicked view must start the activity cls; TestSupport.start builds the one that from
        // asked for.
        from.findViewById(button).performClick();
        return TestSupport.start(from, cls);
    }

    @Test
    public void homeTabShowsTheStudentsDayFromTheServerAndRefreshes() {
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        // name and figures come last (after the store-version check): 30 quality points over 10 credits, 8 passed
        TestSupport.waitFor(() -> text(main, R.id.dash_nama).equals("Andi Pratama"));
        assertEquals("3.00", text(main, R.id.dash_ipk));
        assertEquals("8", text(main, R.id.dash_skslul));
        assertEquals("10", text(main, R.id.dash_totsks));
        assertEquals("E", RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), 0).getString(key.key(1959), ""));
        // the stand-in's store page has the installed version: no update dialog
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null));
        // Monday: one class today; one replacement class (Wednesday's course); two news items
        assertEquals(1, rows(main, R.id.jadual));
        assertEquals(1, rows(main, R.id.rv_kp));
        assertEquals(2, rows(main, R.id.rv_jadak));
        RecyclerView news = main.findViewById(R.id.rv_jadak);
        // RecyclerView creates no row views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls; width is fixed at 1080 and height capped at 1920.
        news.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        news.layout(0, 0, 1080, news.getMeasuredHeight());
        assertEquals("Jadwal Pengisian KRS Semester Genap 2025/2026", String.valueOf(((TextView) news.getChildAt(0).findViewById(R.id.judul_info)).getText()));
        // Tapping a news row must start a VIEW intent carrying that item's link.
        news.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.campus.example/info/krs-genap-2025-2026", link.getDataString());

        PullRefreshLayout pull = main.findViewById(R.id.container);
        long t = SystemClock.uptimeMillis();
        // The up event comes 890 pixels below the down event at the same x, so the layout sees a
        // downward pull. The check below shows the refresh has started, because the
        // replacement-class list is emptied at once.
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
        assertEquals(0, rows(main, R.id.rv_kp));
        // The refresh must fill both lists again: 1 replacement class and 2 news items.
        TestSupport.waitFor(() -> rows(main, R.id.rv_kp) == 1 && rows(main, R.id.rv_jadak) == 2);
        // After one more pass the counts must still be 2 and 1, so a refresh that appended to the
        // old rows would fail, for example with 4 news rows.
        TestSupport.waitFor(() -> true);
        assertEquals(2, rows(main, R.id.rv_jadak));
        assertEquals(1, rows(main, R.id.jadual));
    }

    @Test
    public void accountTabShowsTheStudentAndLogoutEndsTheSession() {
        MainActivity main = account("2011500001", "rahasia1");
        assertEquals("Andi Pratama", text(main, R.id.krt_nama));
        assertEquals("2011500001", text(main, R.id.krt_nim));
        // The orientation entry must be visible on this student's account tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ordik).getVisibility());
        main.findViewById(R.id.logout).performClick();
        // The confirm dialog is found by the word "logout" in its message. Pressing it must finish
        // the main screen and start the login screen.
        press(dialog("logout"));
        assertTrue(main.isFinishing());
        TestSupport.start(main, HalamanLogin.class);
        // With "" as the default, this passes whether the entry was removed or set empty, unlike
        // the "x" check in CoreJobsTest.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), 0).getString(key.key(1002), ""));
    }

    @Test
    public void profileIsShownAndEditedContactsAreShownNextTime() {
        MainActivity main = account("2011500001", "rahasia1");
        LihatProfile profile = open(main, R.id.lipro, LihatProfile.class);
        TestSupport.waitFor(() -> text(profile, R.id.nim_mhs).equals("2011500001"));
        assertEquals("Rekayasa Perangkat Lunak", text(profile, R.id.pem_mhs));
        assertEquals("8 Semester", text(profile, R.id.masa_studi));
        EditProfile edit = open(profile, R.id.edit, EditProfile.class);
        TestSupport.waitFor(() -> text(edit, R.id.nama).equals("Andi Pratama"));
        // nanoTime modulo 1,000,000 makes each run's number differ, for example a remainder of
        // 123456 gives "0899123456". This way the later wait cannot pass on a value stored by an
        // earlier run.
        String phone = "0899" + (System.nanoTime() % 1000000);
        ((EditText) edit.findViewById(R.id.nohp1)).setText(phone);
        ((EditText) edit.findViewById(R.id.email)).setText("andi@mail.example");
        edit.findViewById(R.id.update).performClick();
        press(dialog("Berhasil di Update"));
        // A fresh LihatProfile loads the profile again, so seeing the new phone shows the update
        // was stored and not only kept on the edit screen.
        LihatProfile again = TestSupport.start(edit, LihatProfile.class);
        TestSupport.waitFor(() -> text(again, R.id.telp_mhs).equals(phone));
        EditProfile next = open(again, R.id.edit, EditProfile.class);
        TestSupport.waitFor(() -> text(next, R.id.email).equals("andi@mail.example"));
        // a required field left empty never reaches the server
        ((EditText) next.findViewById(R.id.email)).setText(" ");
        next.findViewById(R.id.update).performClick();
        assertNotNull(((EditText) next.findViewById(R.id.email)).getError());
    }

    private static GantiPass changePassword(MainActivity main, String old, String baru) {
        // Old, new and repeat fields get the given values, with the same new value twice, so only
        // the old password decides whether the change is accepted.
        GantiPass gp = open(main, R.id.change, GantiPass.class);
        ((EditText) gp.findViewById(R.id.lama)).setText(old);
        ((EditText) gp.findViewById(R.id.baru)).setText(baru);
        ((EditText) gp.findViewById(R.id.ulangi)).setText(baru);
        gp.findViewById(R.id.submit).performClick();
        return gp;
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        MainActivity main = account("2011500004", "rahasia4");
        GantiPass wrong = changePassword(main, "salah", "baru12345");
        // A wrong old password must give the same server message as a failed login, and the screen
        // must stay open.
        press(dialog(GenerateMessage.getMessage("PLA0010")));
        assertFalse(wrong.isFinishing());
        GantiPass ok = changePassword(main, "rahasia4", "baru12345");
        press(dialog("Password Berhasil Diubah"));
        assertTrue(ok.isFinishing());

        // After the change, the old password must be refused; dialog is only waited for here,
        // never pressed.
        TestSupport.typeLogin("2011500004", "rahasia4");
        dialog(GenerateMessage.getMessage("PLA0010"));
        MainActivity again = account("2011500004", "baru12345");
        changePassword(again, "baru12345", "rahasia4");   // as the seed had it, for the other tests
        press(dialog("Password Berhasil Diubah"));
    }

    @Test
    public void studentCardShowsTheStudentAndItsQrCode() {
        Ektm card = open(account("2011500001", "rahasia1"), R.id.ektm, Ektm.class);
        // The NIM text and the QR image are set separately, so the wait needs both before the
        // other fields are read.
        TestSupport.waitFor(() -> text(card, R.id.krt_nim).equals("2011500001")
                && ((ImageView) card.findViewById(R.id.qr2)).getDrawable() != null);
        assertEquals("Andi Pratama", text(card, R.id.krt_nama));
        assertEquals("FTI", text(card, R.id.krt_fak));
    }

    @Test
    public void visionMissionAndForgotPasswordScreensOpen() {
        VisiMisi vm = open(account("2011500001", "rahasia1"), R.id.visimisi, VisiMisi.class);
        assertTrue(text(vm, R.id.visi).length() > 0);
        // The forgot-password screen is reached from a fresh login screen, with no session needed.
        HalamanLogin login = org.robolectric.Robolectric.buildActivity(HalamanLogin.class).setup().get();
        LupaPass lupa = open(login, R.id.lupa, LupaPass.class);
        assertTrue(text(lupa, R.id.info_lupa).contains("password"));
        lupa.findViewById(R.id.back).performClick();
        assertTrue(lupa.isFinishing());
    }

    @Test
    public void orientationScanOpensTheAttendanceLinkAndTheFormStoresTheAnswer() {
        MenuOrdik menu = open(account("2011500001", "rahasia1"), R.id.ordik, MenuOrdik.class);
        scanner scan = open(menu, R.id.abs_ordik, scanner.class);
        // handleResult is called directly with a ZXing Result instead of a camera frame. The
        // scanned text must become the data of the next started intent, and the scanner must
        // close.
        scan.handleResult(new Result("https://ordik.campus.example/presensi/2026", null, null, BarcodeFormat.QR_CODE));
        assertEquals("https://ordik.campus.example/presensi/2026", shadowOf(scan).getNextStartedActivity().getDataString());
        assertTrue(scan.isFinishing());

        // The form is opened from the same menu after the scanner has finished.
        FormInagurasi form = open(menu, R.id.form_ordik, FormInagurasi.class);
        assertEquals("ORD-2011500001", text(form, R.id.kotik));
        // The checkbox is enabled only while the current date lies inside the form's period.
        assertTrue(form.findViewById(R.id.checkbox).isEnabled());   // the seed's today lies in the period
        // Checking the box and pressing yes stores the answer. After the thank-you dialog is
        // pressed, the status view shows the stored value.
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.yes).performClick();
        press(dialog("Terima Kasih"));
        assertEquals("Hadir", text(form, R.id.statm));
    }

    @Test
    public void hskListsCoursesWithBestGradesAndIpk() {
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_perkuli);
        TestSupport.waitFor(() -> main.findViewById(R.id.hsk) != null);
        Activity_Hsk hsk = open(main, R.id.hsk, Activity_Hsk.class);
        // The grade list must show 4 course rows, while the IPK and credit total match the home
        // tab's 3.00 and 10.
        TestSupport.waitFor(() -> rows(hsk, R.id.rv_hsk) == 4);
        assertEquals("3.00", text(hsk, R.id.ipk_hsk));
        assertEquals("10", text(hsk, R.id.tot_sks));
        assertEquals("2.40", RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), 0).getString(key.key(1028), ""));
    }

    @Test
    public void classReminderBroadcastShowsTheCoursesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the receiver class, so it is delivered to it directly. The course name
        // and the id 7 travel as extras, and the notification is posted under that id, which is
        // what getNotification(7) looks up.
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("matakuliah", "Basis Data").putExtra("notifId", 7));
        TestSupport.waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        android.app.Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        // The notification text must contain the course name from the extra.
        assertEquals("Matakuliah Basis Data sudah dimulai loh!", String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
    }

    @Test
    public void calendarItemsAreStoredListedUpdatedAndDeleted() {
        Sqlhelper db = new Sqlhelper(RuntimeEnvironment.getApplication());
        db.addAgenda(new MNews("UTS", "https://x.example/uts", "2026-03-01"));
        db.addAgenda(new MNews("UAS", "https://x.example/uas", "2026-06-01"));
        assertEquals(2, db.getAllAgenda().size());
        // The link and date both change, so the row is matched by its title "UTS"; exactly 1 row
        // must be reported as updated.
        assertEquals(1, db.updateAgenda(new MNews("UTS", "https://x.example/uts2", "2026-03-08")));
        // Only the title is set, and the "UAS" row is still removed, so deletion goes by title
        // alone.
        db.deleteAgenda(new MNews("UAS", "", ""));
        List<MNews> all = db.getAllAgenda();
        assertEquals(1, all.size());
        assertEquals("https://x.example/uts2", all.get(0).getLink());
        assertEquals("2026-03-08", all.get(0).getTgl_update());
    }
}
