/*
 * Exercises the registration screens and the SKPI portfolio against the server. open logs in,
 * selects the Akademik tab, taps a row and builds the started activity; later steps go from
 * activity to activity through TestSupport.start. dialogAfter snapshots the dialogs shown so far,
 * runs an action and waits for a new visible alert, so earlier alerts never answer for a later
 * step. Several tests read state back after saving it, either by reopening a screen or by querying
 * the server directly with the app's own key and parser. SKPI_KINDS drives one loop that adds,
 * edits and deletes an entry of each portfolio kind.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.DPTActivity;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarPembimbing;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarSidangTA.DaftarTA;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarSidangTA.PilihMasaTA;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KKN.DaftarKKN;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KKN.DospemKKN;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KPRS;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.PilihSmtKPRS;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.*;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment.*;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda.DaftarWisuda;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda.InfoWisuda;
import id.ac.bellevia.student_bl.Student.MainActivity;
import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.appKey;

/** Registrations (KPRS, supervisor, defence, KKN, graduation) and the SKPI portfolio. */
@RunWith(RobolectricTestRunner.class)
public class TransaksiJobsTest {

    /** Logs in, opens the Akademik tab, taps a menu row and returns the screen it opens. */
    static <T extends Activity> T open(String nim, String password, int row, Class<T> screen) {
        // Unlike in SuratJobsTest, this menu does not wait for a particular row. A single idle of
        // the main looper is relied on to commit the tab's fragment so the row can be clicked at
        // once.
        return tap(menu(nim, password), row, screen);
    }

    static MainActivity menu(String nim, String password) {
        MainActivity main = TestSupport.loginStudent(nim, password);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_perkuli);
        // One idle runs the fragment transaction the tab switch posted. Requests the tab starts
        // may still be running afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static <T extends Activity> T tap(MainActivity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        return TestSupport.start(main, screen);
    }

    /** Runs action and waits for the alert dialog (either kind) that it shows. */
    static Dialog dialogAfter(Runnable action) {
        // The list is copied because getShownDialogs keeps growing as the action shows dialogs.
        // Membership in the snapshot then tells old dialogs from new ones.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        action.run();
        // A one-element array is used because the lambda can only write through an effectively
        // final holder.
        Dialog[] shown = new Dialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Each pass overwrites the holder, so when several new alerts are showing, the
                // last one in shown order wins.
                if (!before.contains(d) && d.isShowing() && (d instanceof AlertDialog || d instanceof androidx.appcompat.app.AlertDialog)) shown[0] = d;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String messageAfter(Runnable action) { return message(dialogAfter(action)); }

    /**
     * Any dialog other than the two AlertDialog kinds fails the cast. The idle lets the click's
     * handler, and anything it posts, run before the test continues.
     */
    static void press(Dialog d) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView only binds view holders during layout. Measuring and laying it out at
        // 1080 by 4000 pixels binds the rows that fit; a position beyond that height still returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** Waits until the period spinners are filled, then taps "pilih". */
    static void choosePeriod(Activity a) {
        // Only the semester spinner is checked. The extra idle runs whatever the adapter change
        // posted before pilih is tapped.
        TestSupport.waitFor(() -> ((Spinner) a.findViewById(R.id.spin_smt)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.pilih).performClick();
    }

    @Test
    public void kprsChangesAGroupAndTheServerKeepsIt() {
        // The fourth account has a single course in the current term, checked below as EM3013.
        PilihSmtKPRS pilih = open("2011500004", "rahasia4", R.id.transaksi, PilihSmtKPRS.class);
        choosePeriod(pilih);
        KPRS kprs = TestSupport.start(pilih, KPRS.class);
        RecyclerView list = kprs.findViewById(R.id.rv_krss);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder em = row(list, 0);
        assertEquals("EM3013", text(em, R.id.kode));
        ((Spinner) em.itemView.findViewById(R.id.kelompok)).setSelection(2); // "--", "KA", "KB"
        // The idle lets the selection listener record KB for the row before OK reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = messageAfter(() -> kprs.findViewById(R.id.ok).performClick());
        // Passing the shown text as the assertion message prints the whole dialog text if the
        // check fails.
        assertTrue(shown, shown.startsWith("KPRS berhasil disimpan") && shown.contains("EM3013 Manajemen Keuangan: KB"));
    }

    @Test
    public void kprsIsOnlyOpenInTheCurrentTerm() {
        PilihSmtKPRS pilih = open("2011500004", "rahasia4", R.id.transaksi, PilihSmtKPRS.class);
        TestSupport.waitFor(() -> ((Spinner) pilih.findViewById(R.id.spin_tahun)).getAdapter() != null);
        ((Spinner) pilih.findViewById(R.id.spin_tahun)).setSelection(1); // 2024/2025
        choosePeriod(pilih);
        // The KPRS screen still opens for a past year, but it answers with PLA0014 instead of
        // loading courses.
        assertEquals(GenerateMessage.getMessage("PLA0014"), messageAfter(() -> TestSupport.start(pilih, KPRS.class)));
    }

    @Test
    public void kprsFailedSessionCheckKeepsItsErrorAndLeadsToLogin() {
        MainActivity main = menu("2011500004", "rahasia4");
        // The network is cut only for the tap, so the picker's session check fails and shows the
        // error alert.
        PilihSmtKPRS pilih = TestSupport.offline(() -> tap(main, R.id.transaksi, PilihSmtKPRS.class));
        assertEquals("Telah terjadi kesalahan. (code:ER0043)", TestSupport.dialogMessage());
        TestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.start(pilih, HalamanLogin.class);
    }

    @Test
    public void supervisorIsChosenAndItsQuotaFills() {
        DaftarPembimbing daftar = open("2011500001", "rahasia1", R.id.pilihdospem_ta, DaftarPembimbing.class);
        RecyclerView list = daftar.findViewById(R.id.list_dospem);
        // Three supervisors are listed. Position 2 starts with its filled quota at 0.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder hendra = row(list, 2);
        assertEquals("0", text(hendra, R.id.isi_dta));
        // Berhasil is the success text shown once the choice has been saved.
        assertEquals("Berhasil", messageAfter(() -> hendra.itemView.findViewById(R.id.btnfake_pilih).performClick()));

        // A second DaftarPembimbing is built directly, without the menu, reusing the session from
        // the login. Its refetched list shows the quota risen from 0 to 1.
        DaftarPembimbing again = Robolectric.buildActivity(DaftarPembimbing.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.list_dospem);
        TestSupport.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 3);
        assertEquals("1", text(row(list2, 2), R.id.isi_dta));

        // the supervisor card shows the chosen supervisor's own contacts
        DPTActivity card = Robolectric.buildActivity(DPTActivity.class).setup().get();
        TextView nama = card.findViewById(R.id.nama_dpta);
        // The card fetches the chosen supervisor, and the name match shows it is the one picked
        // above.
        TestSupport.waitFor(() -> nama.getText().toString().equals("Hendra Gunawan, M.T.I"));
        assertEquals("0812-9999-0000", ((TextView) card.findViewById(R.id.nomor_dpta)).getText().toString());
    }

    @Test
    public void defenceShowsTheSessionThenTheStudentsTurn() {
        PilihMasaTA pilih = open("2011500001", "rahasia1", R.id.daftar_sidang, PilihMasaTA.class);
        choosePeriod(pilih);
        DaftarTA ta = TestSupport.start(pilih, DaftarTA.class);
        TextView jam = ta.findViewById(R.id.jam_ta);
        // Before registering, jam shows the whole session 08:00-12:00. After daftar it shows the
        // student's own one-hour slot, 08:00-09:00.
        TestSupport.waitFor(() -> jam.getText().toString().equals("08:00-12:00"));
        assertEquals("R601,(Ruang Sidang 1)", ((TextView) ta.findViewById(R.id.ruang_sidangta)).getText().toString());
        ta.findViewById(R.id.daftar).performClick();
        TestSupport.waitFor(() -> jam.getText().toString().equals("08:00-09:00"));
    }

    @Test
    public void defenceRegistrationIsRefusedWhenTheSessionIsFull() {
        PilihMasaTA pilih = open("2011500004", "rahasia4", R.id.daftar_sidang, PilihMasaTA.class);
        choosePeriod(pilih);
        DaftarTA ta = TestSupport.start(pilih, DaftarTA.class);
        // This account's session is 13:00-14:00 and already full, so daftar is refused with
        // PLA0012.
        TestSupport.waitFor(() -> ((TextView) ta.findViewById(R.id.jam_ta)).getText().toString().equals("13:00-14:00"));
        assertEquals(GenerateMessage.getMessage("PLA0012"), messageAfter(() -> ta.findViewById(R.id.daftar).performClick()));
    }

    @Test
    public void kknRegistrationKeepsTheMedicalHistory() throws Exception {
        DaftarKKN kkn = open("2011500001", "rahasia1", R.id.daftar_kkn, DaftarKKN.class);
        choosePeriod(kkn);
        // The NIM fills once the chosen period's form has loaded. The medical history is typed
        // only after that.
        TestSupport.waitFor(() -> ((TextView) kkn.findViewById(R.id.nim_kkn)).getText().toString().equals("2011500001"));
        ((EditText) kkn.findViewById(R.id.daftarsakit_kkn)).setText("Asma ringan");
        kkn.findViewById(R.id.daftar_kkn).performClick();
        // dialogMessage waits for the alert, so the save request has completed before the server
        // is queried.
        assertEquals("Pendaftaran KKN tersimpan", TestSupport.dialogMessage());

        // read the period again as the screen does
        appKey key = new appKey();
        SharedPreferences p = kkn.getSharedPreferences(key.key(1000), 0);
        // The body repeats the screen's fields: the token stored under key.key(1002), the NIM, the
        // term and the year. It is encoded and sent as a single form field named key.key(2003).
        String body = "{\"xtoken\":\"" + p.getString(key.key(1002), "") + "\",\"xnim\":\"2011500001\",\"xsmt\":\"E\",\"xtahun_ajar\":\"20252026\"}";
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair(key.key(2003), key.encode(body)));
        // The reply's data object is read under key.key(2004). Its two fields show that both the
        // registration and the medical history were stored.
        JSONObject d = new JsonParser().GetJSONObjectEncrypted(key.url(77), form).getJSONObject(key.key(2004));
        assertTrue(d.getBoolean("terdaftar"));
        assertEquals("Asma ringan", d.getString("riwayat_sakit"));
    }

    @Test
    public void periodPickersOpenNothingWhenTheYearsDidNotLoad() {
        MainActivity main = menu("2011500001", "rahasia1");
        // Waiting first lets the login and tab requests finish with the network up; otherwise they
        // would fail as well.
        TestSupport.waitFor(TestSupport::requestsDone);
        // the KKN screen loads its years while it opens
        DaftarKKN kkn = TestSupport.withoutNetwork("", () -> tap(main, R.id.daftar_kkn, DaftarKKN.class));
        // With no years loaded, pilih leaves the form INVISIBLE.
        kkn.findViewById(R.id.pilih).performClick();
        assertEquals(View.INVISIBLE, kkn.findViewById(R.id.form).getVisibility());

        // the defence screen loads them after its session check has passed
        PilihMasaTA pilih = TestSupport.withoutNetwork(new appKey().url(24), () -> {
            PilihMasaTA screen = tap(main, R.id.daftar_sidang, PilihMasaTA.class);
            // The wait runs inside withoutNetwork so the failing request ends before the proxy
            // selector is restored.
            TestSupport.waitFor(TestSupport::requestsDone);
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        });
        // The year spinner never gets an adapter, and pressing pilih then starts no activity.
        assertEquals(null, ((Spinner) pilih.findViewById(R.id.spin_tahun)).getAdapter());
        pilih.findViewById(R.id.pilih).performClick();
        assertEquals(null, shadowOf(pilih).getNextStartedActivity());
    }

    @Test
    public void kknSupervisorListAsksForItsPeriod() {
        // loginStudent leaves a session behind. DospemKKN is then built with no period passed, and
        // it answers with PLA0014.
        TestSupport.loginStudent("2011500001", "rahasia1");
        Robolectric.buildActivity(DospemKKN.class).setup();
        assertEquals(GenerateMessage.getMessage("PLA0014"), TestSupport.dialogMessage());
    }

    @Test
    public void graduationRegistrationAndInformation() {
        DaftarWisuda w = open("2011500001", "rahasia1", R.id.daftar_w, DaftarWisuda.class);
        // The name is checked without any wait, so it is already in place when setup() returns.
        assertEquals("Andi Pratama", ((TextView) w.findViewById(R.id.namaw)).getText().toString());
        ((EditText) w.findViewById(R.id.txtemail)).setText("andi@example.com");
        // The offline option is chosen here. The confirmation echoes both the email and that
        // choice, and pressing OK finishes the screen.
        w.findViewById(R.id.offline).performClick();
        Dialog done = dialogAfter(() -> w.findViewById(R.id.setuju).performClick());
        assertTrue(message(done), message(done).contains("andi@example.com") && message(done).contains("Offline"));
        press(done);
        assertTrue(w.isFinishing());

        // A second login opens the information screen, whose back control only finishes it.
        InfoWisuda info = open("2011500001", "rahasia1", R.id.wisudas, InfoWisuda.class);
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void graduationNeedsAnEmail() {
        DaftarWisuda w = open("2011500001", "rahasia1", R.id.daftar_w, DaftarWisuda.class);
        // Choosing online without an email is refused with PLA0011, and the screen stays open.
        w.findViewById(R.id.online).performClick();
        assertEquals(GenerateMessage.getMessage("PLA0011"), messageAfter(() -> w.findViewById(R.id.setuju).performClick()));
        assertTrue(!w.isFinishing());
    }

    /** Each kind of SKPI entry: hub button, form, tab, tab fragment, the form's text fields. */
    static final Object[][] SKPI_KINDS = {
        {R.id.tambah_penelitian, PengPenelitian.class, 0, PenelitianF.class, new int[]{}},
        {R.id.tambah_masyarakat, PengMasyarakat.class, 1, MasyarakatF.class, new int[]{R.id.tgl_mulai, R.id.tgl_selesai}},
        {R.id.tambah_seminar, Seminar.class, 2, SeminarF.class, new int[]{R.id.tgl_seminar, R.id.instansi}},
        {R.id.tambah_organisasi, PengOrganisasi.class, 3, OrganisasiF.class, new int[]{R.id.peranorg, R.id.tgl_mulai, R.id.tgl_selesai}},
        {R.id.tambah_akademik, PengAkademik.class, 4, AkademikF.class, new int[]{R.id.prestasi, R.id.tgl_seminar}},
        {R.id.tambah_nonakademik, PengNonAkademik.class, 5, NonAkademikF.class, new int[]{R.id.prestasi, R.id.tgl_seminar}},
    };

    /** The portfolio's list of one tab once it shows count rows, the last one titled last. */
    static RecyclerView tab(LihatData lihat, Object[] kind, int count, String last) {
        // The holder lets the wait lambda hand back the list it found.
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> { // the pager goes back to the first tab when the fetch ends
            ((ViewPager) lihat.findViewById(R.id.view_pager)).setCurrentItem((int) kind[2]);
            // The tab's fragment is looked up by class on every pass, because the pager may
            // recreate fragments when it changes page. belum_verif is that fragment's list.
            for (Fragment f : lihat.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == kind[3] && f.getView() != null) list[0] = f.getView().findViewById(R.id.belum_verif);
            }
            // Rows are counted only when the list exists, has an adapter and is VISIBLE. Otherwise
            // n is 0, so a hidden list or an empty state keeps the wait going.
            int n = list[0] == null || list[0].getAdapter() == null || list[0].getVisibility() != View.VISIBLE ? 0 : list[0].getAdapter().getItemCount();
            // A null last skips the title check, as after a delete. Otherwise row lays out the
            // list so the last row's title can be read.
            return n == count && (last == null || text(row(list[0], n - 1), R.id.ini_judul).equals(last));
        });
        return list[0];
    }

    /** Fills the form that opened and saves it. */
    static void save(Activity form, Object[] kind, String title) {
        EditText judul = form.findViewById(R.id.judul);
        // Edit forms are started with extras and load the entry first. The wait therefore also
        // requires the loaded title, so the load cannot overwrite the new text.
        boolean edit = form.getIntent().getExtras() != null; // the form loads the entry first
        TestSupport.waitFor(() -> ((TextView) form.findViewById(R.id.nim)).getText().toString().equals("2011500001")
                && (!edit || judul.getText().length() > 0));
        judul.setText(title);
        // Every listed field gets the same text, 02/03/2026. Kinds with an empty array, such as
        // research, set only the title.
        for (int id : (int[]) kind[4]) ((EditText) form.findViewById(id)).setText("02/03/2026");
        String shown = messageAfter(() -> form.findViewById(R.id.submit).performClick());
        // Either capitalisation is accepted because the forms word their success message
        // differently.
        assertTrue(shown, shown.startsWith("Berhasil") || shown.contains("berhasil"));
    }

    @Test
    public void skpiEntriesOfEachKindAreAddedEditedAndDeleted() {
        SKPI hub = open("2011500001", "rahasia1", R.id.SKPI, SKPI.class);
        for (Object[] kind : SKPI_KINDS) {
            // Each SKPI_KINDS row holds, in order, the hub button id, form class, tab index,
            // fragment class and field ids, so the casts follow that order.
            Class<? extends Activity> formClass = (Class<? extends Activity>) kind[1];
            // The new entry lands at position before, which is the row taken below for editing and
            // deleting.
            int index = (int) kind[2], before = index == 0 || index == 3 ? 1 : 0; // seeded: one research, one organisation
            hub.findViewById((int) kind[0]).performClick();
            save(TestSupport.start(hub, formClass), kind, "Baru " + index);

            // A fresh LihatData is built after each save, so the tab is fetched after the change.
            LihatData lihat = Robolectric.buildActivity(LihatData.class).setup().get();
            // Tapping the new row opens a popup whose ubah control starts the form in edit mode.
            Dialog popup = dialogAfter(row(tab(lihat, kind, before + 1, "Baru " + index), before).itemView::performClick);
            popup.findViewById(R.id.ubah).performClick();
            save(TestSupport.start(lihat, formClass), kind, "Ubah " + index);

            LihatData again = Robolectric.buildActivity(LihatData.class).setup().get();
            popup = dialogAfter(row(tab(again, kind, before + 1, "Ubah " + index), before).itemView::performClick);
            popup.findViewById(R.id.hapus).performClick();
            // The delete confirmation is the next alert after the hapus click, so an empty action
            // just waits for it.
            press(dialogAfter(() -> { }));
            // Deleting starts a new LihatData, and the tab must fall back to the number of entries
            // it held before.
            tab(TestSupport.start(again, LihatData.class), kind, before, null);
        }
    }

    @Test
    public void skpiEditKeepsTheLoadedEndDateWhenOnlyTheStartIsPicked() {
        open("2011500001", "rahasia1", R.id.SKPI, SKPI.class);
        LihatData lihat = Robolectric.buildActivity(LihatData.class).setup().get();
        // Index 3 is the organisation kind, whose one existing entry sits at row 0.
        Dialog popup = dialogAfter(row(tab(lihat, SKPI_KINDS[3], 1, null), 0).itemView::performClick);
        popup.findViewById(R.id.ubah).performClick();
        PengOrganisasi form = TestSupport.start(lihat, PengOrganisasi.class);
        TextView mulai = form.findViewById(R.id.tgl_mulai), selesai = form.findViewById(R.id.tgl_selesai);
        // The loaded end date, 31/08/2025, is the value that must survive the edit.
        TestSupport.waitFor(() -> selesai.getText().toString().equals("31/08/2025"));
        mulai.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 8 is September: the date shows as 02/09/2024.
        picker.updateDate(2024, 8, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02/09/2024", mulai.getText().toString());
        // Picking only the start date leaves the loaded end date unchanged.
        assertEquals("31/08/2025", selesai.getText().toString());
    }
}
