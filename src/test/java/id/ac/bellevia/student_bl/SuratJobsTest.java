/*
 * Drives the letter and hearing-schedule screens end to end. open logs in through TestSupport,
 * switches the bottom navigation to the Akademik tab, waits for the menu row, clicks it and builds
 * the activity the click started. Each test then waits on the main looper until the screen shows
 * server data or an alert, and checks field texts and visibilities. dialog and positive pick the
 * newest alert that has a visible positive button, so a progress dialog is passed over. One test
 * saves an acceptance and then reopens the screen to read it back.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.MahasiswaUBL;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.PersetujuanNilai;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.PilihMasaMHSAktif;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.SPBM;
import id.ac.bellevia.student_bl.Student.HomeFragments.TugasAkhir.JadwalSidangKKP;
import id.ac.bellevia.student_bl.Student.HomeFragments.TugasAkhir.Jadwal_SidangTA;
import id.ac.bellevia.student_bl.Student.MainActivity;

/** Letters (Surat Online) and hearing schedules, opened from the Akademik menu. */
@RunWith(RobolectricTestRunner.class)
public class SuratJobsTest {

    /** Logs in, opens the Akademik tab and taps one of its rows; returns the screen it opens. */
    private static <T extends Activity> T open(String nim, String pw, int row, Class<T> cls) {
        // menu must finish before tap, because the row only exists once the Akademik fragment has
        // attached its layout.
        return tap(menu(nim, pw, row), row, cls);
    }

    /**
     * The wait idles the main looper on every pass, so the tab switch's fragment transaction
     * commits and the row view appears. It fails after the helper's timeout.
     */
    private static MainActivity menu(String nim, String pw, int row) {
        MainActivity main = TestSupport.loginStudent(nim, pw);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_perkuli);
        TestSupport.waitFor(() -> main.findViewById(row) != null);
        return main;
    }

    /**
     * TestSupport.start takes the Intent the click queued, checks that its target is cls and
     * builds that activity from it, so extras set by the menu reach the screen.
     */
    private static <T extends Activity> T tap(MainActivity main, int row, Class<T> cls) {
        main.findViewById(row).performClick();
        return TestSupport.start(main, cls);
    }

    /**
     * The cast is unchecked, so the id must name a TextView (or subclass) in that activity's
     * layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest message dialog (one with a button, not a progress dialog) once it shows. */
    private static Dialog dialog() {
        // ProgressDialog is itself an AlertDialog, so the VISIBLE check is what passes it over:
        // AlertDialog hides a positive button that was given no text. getLatestDialog only sees
        // the most recent dialog, so an alert beneath a later dialog keeps this waiting.
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && positive(d) != null && positive(d).getVisibility() == View.VISIBLE;
        });
        // The dialog is fetched again because the lambda cannot assign a local. No looper runs
        // between the last check and this call, so it is the dialog that met the condition.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Platform and AppCompat AlertDialog are separate classes, each with its own getButton. Any
     * other dialog yields null, which the wait in dialog treats as not ready.
     */
    private static View positive(Dialog d) {
        if (d instanceof AlertDialog) return ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        if (d instanceof androidx.appcompat.app.AlertDialog) return ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        return null;
    }

    /**
     * Both AlertDialog layouts put setMessage text in android.R.id.message. A dialog without that
     * view would throw NullPointerException here.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void spbmAcceptedIsStoredAndShownNextTime() {
        SPBM spbm = open("2011500001", "rahasia1", R.id.spbm, SPBM.class);
        // belum turning visible marks the load as done with the record not yet accepted. The study
        // programme and NIK fields come from the same response.
        TestSupport.waitFor(() -> spbm.findViewById(R.id.belum).getVisibility() == View.VISIBLE);
        assertEquals("Teknik Informatika", text(spbm, R.id.jurusan_spbm));
        assertEquals("3174051403020001", text(spbm, R.id.nik_spbm));
        // The confirm button starts disabled, so the checkbox click and its terms dialog must come
        // first.
        assertTrue(!spbm.findViewById(R.id.button_setuju).isEnabled());
        spbm.findViewById(R.id.kotak_setuju).performClick();
        positive(dialog()).performClick();                       // the terms
        spbm.findViewById(R.id.button_setuju).performClick();
        Dialog saved = dialog();
        assertTrue(message(saved).startsWith("Anda sudah menyetujui SPBM"));
        positive(saved).performClick();
        // After the success message is dismissed, the screen swaps the not-yet section for the
        // accepted one and hides belum_setuju.
        TestSupport.waitFor(() -> spbm.findViewById(R.id.sudah).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spbm.findViewById(R.id.belum_setuju).getVisibility());

        // A fresh login and open of the same screen shows the accepted section straight away. This
        // shows the acceptance reached the server rather than living only in the first activity.
        SPBM again = open("2011500001", "rahasia1", R.id.spbm, SPBM.class);
        TestSupport.waitFor(() -> again.findViewById(R.id.sudah).getVisibility() == View.VISIBLE);
    }

    @Test
    public void spbmWithoutRecordSaysSoAndCloses() {
        // This account has no SPBM record. The screen answers with the no-information alert and
        // finishes once that alert is dismissed.
        SPBM spbm = open("2212600003", "rahasia3", R.id.spbm, SPBM.class);
        Dialog d = dialog();
        assertEquals("Tidak ada informasi yang ditampilkan", message(d));
        positive(d).performClick();
        // isFinishing turns true as soon as finish() is called, before destruction, so the method
        // reference works as the wait condition.
        TestSupport.waitFor(spbm::isFinishing);
    }

    /** The active-student letter picker, with a semester and year chosen and "pilih" pressed. */
    private static PilihMasaMHSAktif pick(String semester, String year) {
        // pick always uses the first account. Its semester spinner is expected to preselect from
        // the current term that loginStudent waited for.
        PilihMasaMHSAktif p = open("2011500001", "rahasia1", R.id.mhs_aktif, PilihMasaMHSAktif.class);
        Spinner smt = p.findViewById(R.id.spin_smt), thn = p.findViewById(R.id.spin_tahun);
        TestSupport.waitFor(() -> smt.getAdapter() != null && thn.getAdapter() != null);
        assertEquals("Genap", smt.getSelectedItem().toString());   // the current term's semester
        // select waits for each selection to settle before the next one, so pilih reads both
        // chosen values.
        select(smt, semester);
        select(thn, year);
        p.findViewById(R.id.pilih).performClick();
        return p;
    }

    @Test
    public void activeLetterForChosenTerm() {
        PilihMasaMHSAktif p = pick("Gasal", "2024/2025");
        // The letter number starts as "-", so any other text means the response has been shown.
        TestSupport.waitFor(() -> !text(p, R.id.nomor_surat).equals("-"));
        assertEquals("Andi Pratama", text(p, R.id.nama_mhs));
        assertEquals("S1", text(p, R.id.jenjangs));
        assertTrue(text(p, R.id.pernyataan).endsWith("Semester Gasal Tahun Ajaran 2024/2025"));
    }

    @Test
    public void activeLetterRefusedForTermNotStudied() {
        // The account has no record for this term. The screen shows the PLA0014 message, returns
        // to the picker and keeps the letter hidden.
        PilihMasaMHSAktif p = pick("Antara", "2024/2025");
        Dialog d = dialog();
        // The expected text comes from GenerateMessage for the code rather than from a literal, so
        // the assertion follows that message table.
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0014"), message(d));
        positive(d).performClick();
        TestSupport.waitFor(() -> p.findViewById(R.id.pilih_masa).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.surat_aktif).getVisibility());
    }

    /**
     * Linear search on each item's toString. An absent label fails the test instead of silently
     * keeping the previous selection.
     */
    private static void select(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(label)) {
                s.setSelection(i);
                // waitFor also idles the main looper, so work the selection posts there runs
                // before select returns.
                TestSupport.waitFor(() -> s.getSelectedItem().toString().equals(label));
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void activeLetterForCurrentTerm() {
        // The current-term letter opens without a picker. Only the suffix of the number is
        // checked, so the running part before it may vary.
        MahasiswaUBL m = open("1930300002", "rahasia2", R.id.mhs_ubl, MahasiswaUBL.class);
        TestSupport.waitFor(() -> !text(m, R.id.nomor_surat).equals("-"));
        assertTrue(text(m, R.id.nomor_surat).endsWith("/SKMA/BAAK/E/2025"));
        assertEquals("1930300002", text(m, R.id.nim_mhs));
        assertEquals("Manajemen Informatika", text(m, R.id.progst));
        assertEquals("081234567802", text(m, R.id.moshimoshi));
        assertEquals("Kepala Biro Administrasi Akademik", text(m, R.id.jabatskuy));
    }

    @Test
    public void gradeApprovalShowsSummaryAndCourses() {
        PersetujuanNilai p = open("2011500001", "rahasia1", R.id.setuju_nilai, PersetujuanNilai.class);
        // The course table fills after the fetch, so a non-empty table is the first sign the
        // response has been shown.
        TestSupport.waitFor(() -> ((TableLayout) p.findViewById(R.id.table_nilai)).getChildCount() > 0);
        // The summary lines agree: 30 quality points over 10 SKS gives 30 / 10 = 3.00 for the IPK.
        assertEquals("3.00", text(p, R.id.ipk));
        assertEquals("10", text(p, R.id.total_sks));
        assertEquals("30", text(p, R.id.jml_mutu));
        assertEquals("Deteksi Plagiarisme Kode Program dengan Abstract Syntax Tree", text(p, R.id.judul_ta));
        // The count is written as 1 + 4: one row in addition to the four course rows.
        assertEquals(1 + 4, ((TableLayout) p.findViewById(R.id.table_nilai)).getChildCount());
    }

    @Test
    public void gradeApprovalWithoutThesisShowsOnlyMessage() {
        // This account has no thesis, so the screen shows only its message and hides both the
        // grade list and the approval control.
        PersetujuanNilai p = open("2011500004", "rahasia4", R.id.setuju_nilai, PersetujuanNilai.class);
        TestSupport.waitFor(() -> text(p, R.id.pesan).length() > 0);
        assertTrue(text(p, R.id.pesan).contains("Tugas Akhir"));
        assertEquals(View.GONE, p.findViewById(R.id.list_ni).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.setujuin).getVisibility());
    }

    @Test
    public void failedSessionChecksKeepTheirErrorAndLeadToLogin() {
        // menu runs with the network up, so login and the tab load succeed first. Only the tap
        // runs offline.
        MainActivity d3 = menu("1930300002", "rahasia2", R.id.mhs_ubl);
        // offline waits for pending AsyncTasks, routes every request to an unreachable proxy while
        // the screen opens, and returns once an alert shows.
        MahasiswaUBL m = TestSupport.offline(() -> tap(d3, R.id.mhs_ubl, MahasiswaUBL.class));
        // The same ER0043 text is expected from two different screens when their session check
        // cannot reach the server.
        assertEquals("Telah terjadi kesalahan. (code:ER0043)", TestSupport.dialogMessage());
        TestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the error starts the login activity from the screen. start fails the test if
        // no activity, or a different one, was started.
        TestSupport.start(m, HalamanLogin.class);

        // The second half repeats the check with another account and screen, so the behaviour is
        // shown not to be tied to one screen.
        MainActivity s1 = menu("2011500001", "rahasia1", R.id.setuju_nilai);
        PersetujuanNilai p = TestSupport.offline(() -> tap(s1, R.id.setuju_nilai, PersetujuanNilai.class));
        assertEquals("Telah terjadi kesalahan. (code:ER0043)", TestSupport.dialogMessage());
        TestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.start(p, HalamanLogin.class);
    }

    @Test
    public void kkpHearingSchedule() {
        JadwalSidangKKP k = open("2011500001", "rahasia1", R.id.jadkkp, JadwalSidangKKP.class);
        // As with the letters, "-" is the placeholder until the hearing data arrives.
        TestSupport.waitFor(() -> !text(k, R.id.waktu_sidangkkp).equals("-"));
        assertEquals("Andi Pratama", text(k, R.id.mhs_sidangkkp));
        assertEquals("2025-12-15", text(k, R.id.tgl_sidangkkp));
        assertEquals("R601", text(k, R.id.ruang_sidangkkp));
    }

    @Test
    public void kkpWithoutHearingSaysSoAndCloses() {
        // This account has no KKP hearing. It gets the same PLA0014 message as a letter request
        // for a term not studied.
        JadwalSidangKKP k = open("2011500004", "rahasia4", R.id.jadkkp, JadwalSidangKKP.class);
        Dialog d = dialog();
        assertEquals(lanrovex.Message.GenerateMessage.getMessage("PLA0014"), message(d));
        positive(d).performClick();
        TestSupport.waitFor(k::isFinishing);
    }

    @Test
    public void taHearingOfTheTerm() {
        // For the first account the TA schedule includes the weekday, date and room of its
        // hearing.
        Jadwal_SidangTA t = open("2011500001", "rahasia1", R.id.jadta, Jadwal_SidangTA.class);
        TestSupport.waitFor(() -> !text(t, R.id.jam_ta).equals("-"));
        assertEquals("Rabu", text(t, R.id.hari_ta));
        assertEquals("2026-06-10", text(t, R.id.tgl_sidang));
        assertEquals("R702", text(t, R.id.ruang_sidang));
    }

    @Test
    public void taHearingOfProgramme21HasNoTerm() {
        // The second account's hearing, per the test name, has no term, yet the screen still fills
        // its room and date.
        Jadwal_SidangTA t = open("1930300002", "rahasia2", R.id.jadta, Jadwal_SidangTA.class);
        TestSupport.waitFor(() -> !text(t, R.id.jam_ta).equals("-"));
        assertEquals("R305", text(t, R.id.ruang_sidang));
        assertEquals("2026-05-20", text(t, R.id.tgl_sidang));
    }
}
