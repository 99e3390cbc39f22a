/*
 * Robolectric tests that follow a parent from the launcher's parent button through ParentLogin to
 * the NewMainParent dashboard. From there they reach the child's data, term grades and grade
 * history with attendance, the IPS and KMS charts, class and exam schedules, payments, and an
 * ended session. Helpers build each activity a click or row tap started and wait until a list has
 * a set number of rows. They lay each list out so row views exist, and match dialogs by their
 * exact message. loginParent returns only once the entry under key.key(1023) is non-empty, so
 * screens opened afterwards find it set.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import id.ac.bellevia.student_bl.Parent.DataDiri;
import id.ac.bellevia.student_bl.Parent.HomeMenus.HistoriMenu;
import id.ac.bellevia.student_bl.Parent.HomeMenus.JadwalMenu;
import id.ac.bellevia.student_bl.Parent.HomeMenus.MahasiswaMenu;
import id.ac.bellevia.student_bl.Parent.IPS.HistNilai;
import id.ac.bellevia.student_bl.Parent.IPS.IPS;
import id.ac.bellevia.student_bl.Parent.Jadwal.JadKul;
import id.ac.bellevia.student_bl.Parent.Jadwal.Jadwal_Ujian;
import id.ac.bellevia.student_bl.Parent.KMS.KMS;
import id.ac.bellevia.student_bl.Parent.NewMainParent;
import id.ac.bellevia.student_bl.Parent.NilaiSemester;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.Parent.keuangan.Histori_Pembayaran;
import id.ac.bellevia.student_bl.Parent.keuangan.PembayaranAwal;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan.Hadir_Karyawan;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Hadir_list;
import lanrovex.Message.GenerateMessage;
import lanrovex.core.appKey;

/** A parent logs in from the launcher and follows the child. */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {
    /**
     * Most tests use this NIM and password; the period-mode test logs in with another child.
     */
    private static final String NIM = "2011500001", PASSWORD = "17-08-2005";
    private final appKey key = new appKey();

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
    }

    /** The launcher's parent button, then the parent login with NIM and password typed in. */
    private ParentLogin typeParentLogin(String nim, String password) {
        HalamanLogin launcher = Robolectric.buildActivity(HalamanLogin.class).setup().get();
        // The parent button must close the launcher and start ParentLogin, which start then
        // builds.
        launcher.findViewById(R.id.login_ortu).performClick();
        assertTrue(launcher.isFinishing());
        ParentLogin login = TestSupport.start(launcher, ParentLogin.class);
        ((EditText) login.findViewById(R.id.txt_nip2)).setText(nim);
        ((EditText) login.findViewById(R.id.txt_pass2)).setText(password);
        login.findViewById(R.id.loginButton2).performClick();
        return login;
    }

    private NewMainParent loginParent() {
        return loginParent(NIM, PASSWORD);
    }

    /** A parent's login; returns the dashboard once the session check has passed. */
    private NewMainParent loginParent(String nim, String password) {
        ParentLogin login = typeParentLogin(nim, password);
        // The login screen finishes only after an accepted login, so its finishing serves as the
        // success signal.
        TestSupport.waitFor(login::isFinishing);
        NewMainParent main = TestSupport.start(login, NewMainParent.class);
        // The dashboard gets its data asynchronously, so the wait holds until the entry under
        // key.key(1023) has been written.
        TestSupport.waitFor(() -> !prefs().getString(key.key(1023), "").isEmpty());
        return main;
    }

    /** Taps a tile (or button) and builds the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return TestSupport.start(from, cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        // The wait ends at least rows; the exact check below then fails if more rows arrived.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() >= rows);
        // An exact 1080 by 4000 layout gives every expected row a view holder;
        // findViewHolderForAdapterPosition returns null for rows never laid out, so rowText and
        // tap depend on this.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    private static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    /** Waits until the latest dialog (progress dialogs count too) shows message. */
    private static android.app.AlertDialog dialog(String message) {
        // The message must be equal, not just contained, so any extra text fails the wait.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Builds the screen that a row tap asked for. */
    private static <T extends Activity> T build(Intent intent, Class<T> cls) {
        // Checking the target class first makes a wrong screen fail here and not inside the
        // activity's setup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent tap(Activity a, RecyclerView rv, int pos) {
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // getNextStartedActivity pops the newest started intent; if the tap started nothing it
        // gives null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void parentLogsInSeesChildDashboardAndLogsOut() {
        NewMainParent main = loginParent();
        // The IPK view shows "-" until the child's figures arrive.
        TestSupport.waitFor(() -> !text(main, R.id.dash_ipk).equals("-"));
        assertEquals("Andi Pratama", text(main, R.id.namski));
        assertEquals("3.00", text(main, R.id.dash_ipk));
        assertEquals("8", text(main, R.id.dash_skslul));
        assertEquals("10", text(main, R.id.dash_totsks));
        assertEquals(NIM, prefs().getString(key.key(1001), ""));
        assertEquals("2025/2026", prefs().getString(key.key(1023), ""));
        assertEquals("Genap", prefs().getString(key.key(1024), ""));

        main.findViewById(R.id.out).performClick();
        // The logout confirmation is an AndroidX AlertDialog, hence the cast of the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(main::isFinishing);
        TestSupport.start(main, ParentLogin.class);
        // The default "x" makes the test pass only if the app stores an empty string, not if it
        // removes the entry.
        assertEquals("", prefs().getString(key.key(1002), "x"));
    }

    @Test
    public void wrongParentPasswordShowsServerMessageAndStays() {
        ParentLogin login = typeParentLogin(NIM, "01-01-2000");
        // A wrong password must produce this exact message while the login screen stays open and
        // the entry under key.key(1002) stays empty.
        dialog(GenerateMessage.getMessage("PLA0010"));
        assertFalse(login.isFinishing());
        assertTrue(prefs().getString(key.key(1002), "").isEmpty());
    }

    @Test
    public void childsPersonalData() {
        DataDiri diri = open(open(loginParent(), R.id.mhs, MahasiswaMenu.class), R.id.bio, DataDiri.class);
        TestSupport.waitFor(() -> text(diri, R.id.nama_mhs).equals("Andi Pratama"));
        assertEquals(NIM, text(diri, R.id.nim_mhs));
    }

    @Test
    public void gradesOfTheTermAndHistoryOpenAttendance() {
        NewMainParent main = loginParent();
        NilaiSemester nilai = open(open(main, R.id.mhs, MahasiswaMenu.class), R.id.nilsem, NilaiSemester.class);
        RecyclerView rv = list(nilai, R.id.rv_nilsem, 2);
        assertEquals("Rekayasa Perangkat Lunak", rowText(rv, 0, R.id.nama_matkulsem));
        assertEquals("2025/2026", text(nilai, R.id.thn_nil));
        // Tapping a term-grade row must open Hadir_list with the row's year and term code as
        // extras and write the row's code to the entry under key.key(1018).
        Intent hadir = tap(nilai, rv, 0);
        assertEquals(Hadir_list.class.getName(), hadir.getComponent().getClassName());
        assertEquals("2025", hadir.getStringExtra("thn"));
        assertEquals("E", hadir.getStringExtra("smt"));
        assertEquals("KB3013", prefs().getString(key.key(1018), ""));

        IPS ips = open(open(main, R.id.histori, HistoriMenu.class), R.id.ips, IPS.class);
        // The first row of the IPS list opens that term's grade history.
        HistNilai hist = build(tap(ips, list(ips, R.id.listahunips, 2), 0), HistNilai.class);
        RecyclerView past = list(hist, R.id.rv_nilsem, 2);
        assertEquals("2024/2025", text(hist, R.id.thn_nil));
        assertEquals("Gasal", text(hist, R.id.smes_nil));
        assertEquals("B", rowText(past, 1, R.id.grade));
        // Row 1 gives a different year, term code and stored code from row 0 above, so the tap
        // must use the tapped row's own data.
        hadir = tap(hist, past, 1);
        assertEquals(Hadir_list.class.getName(), hadir.getComponent().getClassName());
        assertEquals("2024", hadir.getStringExtra("thn"));
        assertEquals("O", hadir.getStringExtra("smt"));
        assertEquals("KB1022", prefs().getString(key.key(1018), ""));
        Hadir_list pastHadir = build(hadir, Hadir_list.class);
        // Attendance loads asynchronously, so the test waits for the count before reading the
        // percentage.
        TestSupport.waitFor(() -> text(pastHadir, R.id.jum_per).equals("4"));
        assertEquals("75%", text(pastHadir, R.id.percent));
    }

    /** A child at another location: the parent's screens go by period. */
    @Test
    public void periodModeGradesOfTheCurrentPeriodAndAttendanceOfAPastOne() {
        NewMainParent main = loginParent("2011500005", "21-04-2006");
        TestSupport.waitFor(() -> !text(main, R.id.dash_ipk).equals("-"));
        assertEquals("3.50", text(main, R.id.dash_ipk)); // the retaken course counts once, at its best grade
        NilaiSemester nilai = open(open(main, R.id.mhs, MahasiswaMenu.class), R.id.nilsem, NilaiSemester.class);
        RecyclerView rv = list(nilai, R.id.rv_nilsem, 1);
        assertEquals("Manajemen Keuangan", rowText(rv, 0, R.id.nama_matkulsem));
        // In period mode, the header shows the year and term together in one view.
        assertEquals("2025/2026 Genap", text(nilai, R.id.periode));

        IPS ips = open(open(main, R.id.histori, HistoriMenu.class), R.id.ips, IPS.class);
        HistNilai hist = build(tap(ips, list(ips, R.id.listahunips, 3), 0), HistNilai.class);
        // In period mode the history row must open Hadir_Karyawan instead of Hadir_list; build's
        // class check enforces this.
        Hadir_Karyawan hadir = build(tap(hist, list(hist, R.id.rv_nilsem, 2), 0), Hadir_Karyawan.class);
        TestSupport.waitFor(() -> text(hadir, R.id.jum_per).equals("5"));
        assertEquals("60%", text(hadir, R.id.percent));
    }

    @Test
    public void ipsChartAndListAndKmsChartAndList() {
        HistoriMenu menu = open(loginParent(), R.id.histori, HistoriMenu.class);
        IPS ips = open(menu, R.id.ips, IPS.class);
        RecyclerView rv = list(ips, R.id.listahunips, 2);
        assertEquals("Gasal 2024/2025", rowText(rv, 0, R.id.smestahun));
        assertEquals("3.60", rowText(rv, 0, R.id.ipstextview));
        assertEquals("2.40", rowText(rv, 1, R.id.ipstextview));
        BarChart bars = ips.findViewById(R.id.barchart);
        // One bar per term: two entries for the two listed terms.
        assertEquals(2, bars.getData().getDataSets().get(0).getEntryCount());
        // 3.60 and 2.40 sit on band edges: each takes the band that it opens
        assertEquals(ips.getColor(R.color.c9), bars.getData().getDataSets().get(0).getColor(0));
        assertEquals(ips.getColor(R.color.c3), bars.getData().getDataSets().get(0).getColor(1));
        // The list row's colour block must use the same colour as the first bar.
        assertEquals(ips.getColor(R.color.c9), ((ColorDrawable) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.genips).getBackground()).getColor());

        KMS kms = open(menu, R.id.kartu, KMS.class);
        RecyclerView years = list(kms, R.id.listahunkms, 1);
        assertEquals("2024/2025", rowText(years, 0, R.id.judul));
        assertEquals("10 SKS", rowText(years, 0, R.id.sksambil));
        assertEquals("8 SKS", rowText(years, 0, R.id.totalsks));
        LineChart line = kms.findViewById(R.id.linechart);
        // The KMS line chart must carry two data sets.
        assertEquals(2, line.getData().getDataSets().size());
    }

    @Test
    public void classAndExamScheduleOfTheTerm() {
        JadwalMenu menu = open(loginParent(), R.id.jadwal, JadwalMenu.class);
        Jadwal_Ujian ujian = open(menu, R.id.jadian, Jadwal_Ujian.class);
        // The exam list must hold 2 rows, and its header shows the year and term of the
        // dashboard's period.
        RecyclerView exams = list(ujian, R.id.rv_jadian, 2);
        assertEquals("2026-04-13", rowText(exams, 0, R.id.ini_hariuji));
        assertEquals("2025/2026", text(ujian, R.id.tahun_ajaran));
        assertEquals("Genap", text(ujian, R.id.semes));

        JadKul kuliah = open(menu, R.id.jadkul, JadKul.class);
        RecyclerView rv = list(kuliah, R.id.rv_jaduale, 2);
        assertEquals("Rekayasa Perangkat Lunak", rowText(rv, 0, R.id.ini_matkulkul));
        assertEquals("Genap", text(kuliah, R.id.semeskuliah));
    }

    @Test
    public void paymentTermsAndTheirHistory() {
        PembayaranAwal awal = open(open(loginParent(), R.id.histori, HistoriMenu.class), R.id.pembayaran, PembayaranAwal.class);
        RecyclerView rv = list(awal, R.id.rv_nilsem, 3);
        assertEquals("Genap", rowText(rv, 1, R.id.smes));
        // Row 1 is tapped, so its year and term code, not row 0's, must go into the extras for
        // Histori_Pembayaran.
        Intent next = tap(awal, rv, 1);
        assertEquals("2024", next.getStringExtra("thn"));
        assertEquals("E", next.getStringExtra("kode"));
        Histori_Pembayaran hist = build(next, Histori_Pembayaran.class);
        RecyclerView receipts = list(hist, R.id.rv_bayar, 2);
        assertEquals("2024 / 2025", text(hist, R.id.thnajar));
        assertEquals("BKT-24E-0001", rowText(receipts, 0, R.id.nobukti));
        // Amounts are shown with the "Rp. " prefix and comma thousands grouping. The header total
        // is a separate view from the rows.
        assertEquals("Rp. 3,300,000", rowText(receipts, 0, R.id.total_bayaran));
        assertEquals("Rp. 3,700,000", text(hist, R.id.total_bayaran));
    }

    @Test
    public void endedSessionInPaymentHistoryReturnsToParentLogin() {
        PembayaranAwal awal = open(open(loginParent(), R.id.histori, HistoriMenu.class), R.id.pembayaran, PembayaranAwal.class);
        Intent next = tap(awal, list(awal, R.id.rv_nilsem, 3), 0);
        // commit writes synchronously, so the ended value is stored before Histori_Pembayaran is
        // built and checks the session.
        prefs().edit().putString(key.key(1002), "ended").commit();
        Histori_Pembayaran hist = build(next, Histori_Pembayaran.class);
        // The expected message is the text for code key.key(888), a line break and a fixed
        // sentence, matched exactly. Pressing its positive button must close the screen and start
        // ParentLogin.
        dialog(GenerateMessage.getMessage(key.key(888)) + "\nSilakan Login Kembali").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(hist::isFinishing);
        TestSupport.start(hist, ParentLogin.class);
        // The "x" default means the entry under key.key(1001) must have been set to an empty
        // string, not removed.
        assertEquals("", prefs().getString(key.key(1001), "x"));
    }
}
