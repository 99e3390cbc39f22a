/*
 * Robolectric tests for the student app's academic menu: each test logs in as a fixture student
 * with menu, taps a row with open, then checks the screen that row launched once its data has
 * arrived. Every helper works on the shared main Looper, so each interaction is followed by idling
 * it or by waiting on a condition before any assertion. rows, choose and dialogText poll instead
 * of asserting at once, because lists, spinners and dialogs are filled by loads that finish later.
 * pickTwice and scanned skip the normal view paths and call a listener or result handler directly,
 * to reproduce back-to-back selections and decoded QR codes.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori.CekLulusTeori;
import id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori.CekLulusTeoriNw;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPAActivity;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPKKNActivity;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPKKPActivity;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPTActivity;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.Dospem_Menu;
import id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran.Daftar_Pembayaran;
import id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran.Histori_PembayaranMHS;
import id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran.Histori_PembayaranPasca;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Jadwal_Ujian;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan.Hadir_Karyawan;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan.JadwalKaryawan;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Pasca.Hadir_Pasca;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Pasca.JadwalPasca;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Hadir_list;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Jadwal_Kuliah;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.AngketNilai;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.NilPeriodeSem;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.NilaiPerSmester;
import id.ac.bellevia.student_bl.Student.AkademikFragment.ScannerPresensi;
import id.ac.bellevia.student_bl.Student.MainActivity;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** The student's academic screens, opened from the Akademik tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AkademikJobsTest {

    /** Logs in and opens the Akademik tab. */
    private static MainActivity menu(String nim, String password) {
        // Setting the selected item goes through the BottomNavigationView listener the same way a
        // user tap does, so the Akademik screen is built by the app's own code.
        MainActivity main = TestSupport.loginStudent(nim, password);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_perkuli);
        // Idling runs whatever the tab switch posted, so the Akademik rows exist before callers
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a row of from and builds the screen it opens. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        // Under Robolectric a startActivity call is recorded, not run, so the click alone launches
        // nothing and the next line builds the screen that was asked for.
        from.findViewById(row).performClick();
        return TestSupport.start(from, cls);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if a's layout
     * has no view with that id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds count rows and shows the first. */
    private static RecyclerView rows(Activity a, int list, int count) {
        RecyclerView rv = a.findViewById(list);
        // The exact count keeps the wait going while a stale or partial list is shown, and
        // getChildCount() > 0 ensures callers' getChildAt(0) is not null; for the same reason this
        // helper cannot be used to wait for an empty list.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Selects the entry whose label matches exactly and then idles; if no entry matches, the
     * selection is left unchanged, and if two match, the later one is the one that stays selected.
     */
    private static void choose(Activity a, int spinner, String label) {
        Spinner sp = a.findViewById(spinner);
        TestSupport.waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            // AdapterView delivers onItemSelected through the message queue, so it is the idle
            // after the loop that makes the selection's load start.
            if (sp.getAdapter().getItem(i).toString().equals(label)) sp.setSelection(i, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks first, then second, before the first one's load can return (two quick picks). */
    private static void pickTwice(Activity a, int spinner, String first, String second) {
        // Unlike choose there is no wait for the adapter, so the spinner must already be filled;
        // otherwise getAdapter() is null and the loop throws.
        Spinner sp = a.findViewById(spinner);
        for (String label : new String[] {first, second}) {
            for (int i = 0; i < sp.getAdapter().getCount(); i++) {
                // Calling the listener directly gives no looper turn between the two picks, so the
                // first pick's load is still pending when the second starts; setSelection twice
                // would deliver only the last position once the queue ran. The view argument is
                // null and the id equals the position.
                if (sp.getAdapter().getItem(i).toString().equals(label)) sp.getOnItemSelectedListener().onItemSelected(sp, null, i, i);
            }
        }
        // Waits for both loads to finish and then idles, so both callbacks run before the test
        // checks that only the second pick's result is shown.
        TestSupport.waitFor(TestSupport::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        // getLatestAlertDialog is the most recently created dialog, so a dialog from earlier that
        // is still showing would satisfy this wait and its message would be returned.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Each student's jenjang decides which rows are shown: the first student sees the exam and
     * scan rows, while the postgraduate student (NIM 2212600003) has ceklu_te and menu_surol set
     * to GONE.
     */
    @Test
    public void menuShowsTheRowsOfTheStudentsJenjangAndLocation() {
        MainActivity s1 = menu("2011500001", "rahasia1");
        assertEquals(View.VISIBLE, s1.findViewById(R.id.ujian).getVisibility());
        assertEquals(View.VISIBLE, s1.findViewById(R.id.scan_presensi).getVisibility());
        MainActivity pasca = menu("2212600003", "rahasia3");
        assertEquals(View.GONE, pasca.findViewById(R.id.ceklu_te).getVisibility());
        assertEquals(View.GONE, pasca.findViewById(R.id.menu_surol).getVisibility());
    }

    @Test
    public void classScheduleOpensTheAttendanceOfACourse() {
        Jadwal_Kuliah jadwal = open(menu("2011500001", "rahasia1"), R.id.jadkul, Jadwal_Kuliah.class);
        RecyclerView rv = rows(jadwal, R.id.rv_hadirgan, 2);
        // another year, then this one again (both load this term): its two rows, once
        pickTwice(jadwal, R.id.spin_tahun, "2024/2025", "2025/2026");
        assertEquals(2, rv.getAdapter().getItemCount());
        // rows is called again after the reload so the wait lasts until a child is laid out again
        // before the first row is tapped.
        rows(jadwal, R.id.rv_hadirgan, 2).getChildAt(0).performClick();
        // Builds the attendance screen from the intent recorded by tapping the first course row.
        Hadir_list hadir = TestSupport.start(jadwal, Hadir_list.class);
        TestSupport.waitFor(() -> text(hadir, R.id.jum_per).equals("3"));
        assertEquals("Rekayasa Perangkat Lunak", text(hadir, R.id.matkul_hadir));
        assertEquals("66%", text(hadir, R.id.percent));
        assertEquals("1", text(hadir, R.id.jum_sakit));
    }

    @Test
    public void eveningScheduleByPeriod() {
        // The student with NIM 2011500004 gets JadwalKaryawan from the same jadkul row, and its
        // list has a single course.
        JadwalKaryawan jadwal = open(menu("2011500004", "rahasia4"), R.id.jadkul, JadwalKaryawan.class);
        rows(jadwal, R.id.rv_hadirgan, 1).getChildAt(0).performClick();
        Hadir_Karyawan hadir = TestSupport.start(jadwal, Hadir_Karyawan.class);
        TestSupport.waitFor(() -> text(hadir, R.id.jum_per).equals("2"));
        assertEquals("1", text(hadir, R.id.jum_ijin));
    }

    @Test
    public void postgraduateScheduleByPeriod() {
        // The postgraduate schedule uses its own list id, rv_jasca, not rv_hadirgan.
        JadwalPasca jadwal = open(menu("2212600003", "rahasia3"), R.id.jadkul, JadwalPasca.class);
        rows(jadwal, R.id.rv_jasca, 1).getChildAt(0).performClick();
        Hadir_Pasca hadir = TestSupport.start(jadwal, Hadir_Pasca.class);
        TestSupport.waitFor(() -> text(hadir, R.id.jum_per).equals("2"));
        assertEquals("100%", text(hadir, R.id.percent));
    }

    @Test
    public void examScheduleOfAChosenTerm() {
        // Waiting for the default term's rows first means the two choose calls replace data that
        // has already loaded.
        Jadwal_Ujian ujian = open(menu("2011500001", "rahasia1"), R.id.ujian, Jadwal_Ujian.class);
        rows(ujian, R.id.rv_jadian, 2);
        choose(ujian, R.id.spin_tahun, "2024/2025");
        choose(ujian, R.id.spin_smt, "Gasal");
        RecyclerView rv = rows(ujian, R.id.rv_jadian, 2);
        assertEquals("Algoritma dan Pemrograman", ((TextView) rv.getChildAt(0).findViewById(R.id.ini_matkuluji)).getText().toString());
        assertEquals("AA", ((TextView) rv.getChildAt(0).findViewById(R.id.kel_uj)).getText().toString());
    }

    @Test
    public void failedSessionChecksKeepTheirErrorAndLeadToLogin() {
        MainActivity s1 = menu("2011500001", "rahasia1");
        // The screen is opened with the network cut off, so the session check fails and the error
        // dialog appears; pressing its positive button must then have started HalamanLogin from
        // that screen.
        Jadwal_Ujian ujian = TestSupport.offline(() -> open(s1, R.id.ujian, Jadwal_Ujian.class));
        assertEquals("Telah terjadi kesalahan. (code:ER0043)", TestSupport.dialogMessage());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        TestSupport.start(ujian, HalamanLogin.class);

        // The same failure is checked on the postgraduate schedule, which the postgraduate student
        // reaches from the same jadkul row.
        MainActivity s2 = menu("2212600003", "rahasia3");
        JadwalPasca pasca = TestSupport.offline(() -> open(s2, R.id.jadkul, JadwalPasca.class));
        assertEquals("Telah terjadi kesalahan. (code:ER0043)", TestSupport.dialogMessage());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        TestSupport.start(pasca, HalamanLogin.class);
    }

    @Test
    public void gradesOfAChosenTermAndTheQuestionnaire() {
        NilaiPerSmester nilai = open(menu("2011500001", "rahasia1"), R.id.nilsem, NilaiPerSmester.class);
        RecyclerView rv = rows(nilai, R.id.rv_hadirgan, 2); // the current term's courses, no final grade yet
        assertEquals("-", ((TextView) rv.getChildAt(0).findViewById(R.id.uas_nil)).getText().toString());
        choose(nilai, R.id.spin_tahun, "2024/2025");
        // A custom wait is used because the row count stays at 2 across the term change, so rows
        // could return while the previous term's rows are still shown.
        TestSupport.waitFor(() -> rv.getChildCount() > 0
                && ((TextView) rv.getChildAt(0).findViewById(R.id.uas_nil)).getText().toString().equals("A"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The second course's final grade shows the questionnaire prompt instead of a grade, and
        // tapping that cell opens AngketNilai.
        assertEquals("Belum\nIsi\nAngket", ((TextView) rv.getChildAt(1).findViewById(R.id.uas_nil)).getText().toString());
        rv.getChildAt(1).findViewById(R.id.uas_nil).performClick();
        TestSupport.start(nilai, AngketNilai.class);
        choose(nilai, R.id.spin_smt, "Antara"); // no grades: the message, and none of the last term's rows
        assertEquals("Tidak ada data", dialogText());
        // The count is read directly rather than through rows, because rows needs at least one
        // laid-out child.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void gradesByPeriodAreHiddenWhileFeesAreUnpaid() {
        NilPeriodeSem nilai = open(menu("2011500004", "rahasia4"), R.id.nilsem, NilPeriodeSem.class);
        // The fee dialog appears as soon as the screen opens and shows the amount paid against the
        // total; it is dismissed so that later checks are not made against it.
        assertTrue(dialogText().contains("Rp1.500.000 dari Rp5.000.000"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        choose(nilai, R.id.spin_periode, "2024/2025 Gasal");
        RecyclerView rv = rows(nilai, R.id.rv_hadirgan, 1);
        assertEquals("Pengantar Manajemen", ((TextView) rv.getChildAt(0).findViewById(R.id.nama_baypas)).getText().toString());
        // the unpaid period, then this one again: only this one's row, and no dialog for the other
        pickTwice(nilai, R.id.spin_periode, "2025/2026 Genap", "2024/2025 Gasal");
        assertEquals(1, rv.getAdapter().getItemCount());
        // The dismissed fee dialog stays the latest one unless a new dialog is created, so a false
        // result here means the unpaid period's late reply showed nothing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void graduationCheckForD3AndS1() {
        // The D3 student gets CekLulusTeori while S1 students get CekLulusTeoriNw; both screens
        // add their result views only after loading, which is why the waits check for views that
        // are not null.
        CekLulusTeori d3 = open(menu("1930300002", "rahasia2"), R.id.ceklu_te, CekLulusTeori.class);
        TestSupport.waitFor(() -> d3.findViewById(R.id.status_cl) != null);
        assertEquals("Belum Lulus", text(d3, R.id.flag_cl));
        ((Spinner) d3.findViewById(R.id.spinner)).setSelection(3, false);
        TestSupport.waitFor(() -> d3.findViewById(R.id.ipk_cl) != null);
        assertEquals("3.60", text(d3, R.id.ipk_cl));
        // The kkp part is hidden for D3.
        assertEquals(View.GONE, d3.findViewById(R.id.kkp).getVisibility());

        CekLulusTeoriNw s1 = open(menu("2011500001", "rahasia1"), R.id.ceklu_te, CekLulusTeoriNw.class);
        TestSupport.waitFor(() -> s1.findViewById(R.id.totkul_cl) != null);
        // The S1 student counts 4 courses in total, 1 of them an elective.
        assertEquals("4", text(s1, R.id.totkul_cl));
        assertEquals("1", text(s1, R.id.pilgal_cl));

        CekLulusTeoriNw retake = open(menu("2011500005", "rahasia5"), R.id.ceklu_te, CekLulusTeoriNw.class);
        TestSupport.waitFor(() -> retake.findViewById(R.id.totkul_cl) != null);
        assertEquals("4", text(retake, R.id.totkul_cl)); // a failed course passed later counts once
        assertEquals("0", text(retake, R.id.intigal_cl));
    }

    @Test
    public void paymentsOfATermAndThePostgraduateHistory() {
        // Each row of the payment list is one term; tapping a row opens that term's transactions,
        // together with the student's jenjang.
        Daftar_Pembayaran daftar = open(menu("2011500001", "rahasia1"), R.id.histo_bayar, Daftar_Pembayaran.class);
        RecyclerView rv = rows(daftar, R.id.rv_daftarbay, 3);
        assertEquals("2025/2026", ((TextView) rv.getChildAt(0).findViewById(R.id.tahun_bay)).getText().toString());
        assertEquals("Genap", ((TextView) rv.getChildAt(1).findViewById(R.id.smes_bay)).getText().toString());
        rv.getChildAt(0).performClick();
        Histori_PembayaranMHS histori = TestSupport.start(daftar, Histori_PembayaranMHS.class);
        RecyclerView trans = rows(histori, R.id.rv_bayar, 1);
        assertEquals("BKT-25E-0001", ((TextView) trans.getChildAt(0).findViewById(R.id.nobukti)).getText().toString());
        assertEquals("S1", text(histori, R.id.jenjang));

        Daftar_Pembayaran periods = open(menu("2011500004", "rahasia4"), R.id.histo_bayar, Daftar_Pembayaran.class);
        // The student with NIM 2011500004 has two periods, and the first one has a single
        // instalment.
        rows(periods, R.id.rv_daftarbay, 2).getChildAt(0).performClick();
        Histori_PembayaranMHS evening = TestSupport.start(periods, Histori_PembayaranMHS.class);
        RecyclerView cicilan = rows(evening, R.id.rv_bayar, 1);
        assertEquals("Rp1.500.000", ((TextView) cicilan.getChildAt(0).findViewById(R.id.total_bayaran)).getText().toString());

        // Postgraduate students skip the term list: the histo_bayar row opens the history screen
        // directly, with a total, a paid percentage and two transactions.
        Histori_PembayaranPasca pasca = open(menu("2212600003", "rahasia3"), R.id.histo_bayar, Histori_PembayaranPasca.class);
        TestSupport.waitFor(() -> text(pasca, R.id.bay_ttl).equals("Rp11.250.000"));
        // isShown also requires every parent to be visible, so this checks that the total's
        // section was revealed and not only filled.
        assertTrue(pasca.findViewById(R.id.bay_ttl).isShown());
        assertEquals("75%", text(pasca, R.id.bay_per));
        assertEquals(2, ((RecyclerView) pasca.findViewById(R.id.rv_bayar)).getAdapter().getItemCount());
    }

    @Test
    public void supervisorCards() {
        Dospem_Menu dospem = open(menu("2011500001", "rahasia1"), R.id.dospem, Dospem_Menu.class);
        // Each supervisor card is opened from the same Dospem_Menu, one after another.
        DPAActivity dpa = open(dospem, R.id.dpa, DPAActivity.class);
        TestSupport.waitFor(() -> text(dpa, R.id.nama_dpa).length() > 0);
        assertEquals("Dr. Hendra Wijaya, M.Kom", text(dpa, R.id.nama_dpa));
        DPKKPActivity kkp = open(dospem, R.id.dpkkp, DPKKPActivity.class);
        TestSupport.waitFor(() -> text(kkp, R.id.jud_kkp).length() > 0);
        DPKKNActivity kkn = open(dospem, R.id.dpkkn, DPKKNActivity.class);
        TestSupport.waitFor(() -> text(kkn, R.id.kelompok_kkn).equals("KKN-07"));
        DPTActivity ta = open(dospem, R.id.dpta, DPTActivity.class);
        TestSupport.waitFor(() -> text(ta, R.id.nodaf_ta).equals("TA-2026-0142"));
        assertEquals("2011500001", text(ta, R.id.nim_mhs));

        Dospem_Menu d3 = open(menu("1930300002", "rahasia2"), R.id.dospem, Dospem_Menu.class);
        // For the D3 student the dpkkp row is GONE, but dpta still opens and loads a D3
        // registration number.
        assertEquals(View.GONE, d3.findViewById(R.id.dpkkp).getVisibility());
        DPTActivity khusus = open(d3, R.id.dpta, DPTActivity.class);
        TestSupport.waitFor(() -> text(khusus, R.id.nodaf_ta).equals("TA-D3-2026-0031"));
    }

    @Test
    public void scannedClassCodeIsRecordedAndAnUnknownCodeShowsItsMessage() {
        ScannerPresensi scan = open(menu("2011500001", "rahasia1"), R.id.scan_presensi, ScannerPresensi.class);
        scanned(scan, "PRS-XX9999-ZZ-01");
        // The expected text comes from the message catalog via GenerateMessage rather than from a
        // literal.
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0013"), dialogText());
        // Pressing the positive button closes the unknown-code dialog before the second scan.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        scanned(scan, "PRS-KB3022-AB-03");
        assertTrue(dialogText().contains("Jaringan Komputer, pertemuan 3"));
    }

    /** Hands a decoded QR code to the scanner's result handler, as the library does on the main thread. */
    private static void scanned(ScannerPresensi scan, String code) {
        // Idling first lets the scanner view be attached to scanner_frame and its result handler
        // be set.
        shadowOf(Looper.getMainLooper()).idle();
        ZXingScannerView view = (ZXingScannerView) ((android.view.ViewGroup) scan.findViewById(R.id.scanner_frame)).getChildAt(0);
        // mResultHandler is private, so reflection reads the handler the screen registered.
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(view, "mResultHandler");
        // Clearing the field matches the library, which sets it to null before delivering a
        // result, so one scan gives one callback and the screen has to set the handler again to
        // scan more.
        ReflectionHelpers.setField(view, "mResultHandler", null);
        handler.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // Clears the dialogs recorded so far, so the next dialogText waits for one created after
        // this point.
        ShadowAlertDialog.reset();
    }
}
