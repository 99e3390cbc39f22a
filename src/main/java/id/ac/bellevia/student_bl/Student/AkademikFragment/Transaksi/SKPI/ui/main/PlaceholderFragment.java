/*
 * Builds one SKPI tab page from a single layout that holds both the "view" and the "add" groups.
 * The section number stored by newInstance decides which group stays visible. Each button is tied
 * through open to one screen, which it starts with a bare Intent.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengAkademik;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengMasyarakat;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengNonAkademik;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengOrganisasi;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengPenelitian;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.Seminar;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment.LihatData;

/**
 * One page of the SKPI hub: section 1 (tab_text_1) opens the portfolio, section 2 (tab_text_2)
 * opens the form of each kind of entry with no extras, i.e. in add mode.
 */
public class PlaceholderFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The index goes into the arguments Bundle rather than a field, so it survives when the system
     * recreates the fragment with its arguments.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skpi, container, false);
        // A page made without arguments falls back to section 1.
        int section = getArguments() != null ? getArguments().getInt(ARG_SECTION_NUMBER) : 1;
        // Section 1 hides the add group and shows only the portfolio button. Any other number, for
        // example 2, hides the view group and shows the six add buttons.
        root.findViewById(section == 1 ? R.id.tambah : R.id.lihat).setVisibility(View.GONE);
        // All seven buttons are wired whatever the section, but those in the hidden group can't be
        // tapped.
        open(root, R.id.lihat_data, LihatData.class);
        open(root, R.id.tambah_penelitian, PengPenelitian.class);
        open(root, R.id.tambah_masyarakat, PengMasyarakat.class);
        open(root, R.id.tambah_seminar, Seminar.class);
        open(root, R.id.tambah_organisasi, PengOrganisasi.class);
        open(root, R.id.tambah_akademik, PengAkademik.class);
        open(root, R.id.tambah_nonakademik, PengNonAkademik.class);
        return root;
    }

    private void open(View root, int id, final Class<?> screen) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext is read when the button is tapped, while the fragment is attached to
                // its activity.
                startActivity(new Intent(getContext(), screen));
            }
        });
    }
}
