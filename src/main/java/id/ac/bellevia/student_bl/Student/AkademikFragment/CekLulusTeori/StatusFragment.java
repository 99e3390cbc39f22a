/*
 * Fills the graduation-status screen from the private preferences file named by key(1000).
 * onCreateView copies seven strings, read under key(1900) through key(1906), into the TextViews
 * from flag_cl to tglija_cl of fragment_statuscl. No request is made, so what appears depends only
 * on values that other code stored earlier.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalHariIniAdap;
import id.ac.bellevia.student_bl.Tools.Model.MJadwalHariIni;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment Status Mahasiwa
 **/

public class StatusFragment extends Fragment {

    JSONArray today;
    MJadwalHariIni mtoday;

    private List<MJadwalHariIni> hariIniList = new ArrayList<>();
    private JadwalHariIniAdap mAdapter;
    private RecyclerView recyclerView;

    private appKey key;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_statuscl, container, false);
        key = new appKey();
        // Every read defaults to "", so a missing status value shows an empty field rather than
        // throwing; key(1900) feeds flag_cl and key(1906) feeds tglija_cl.
        sp = view.getContext().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);

        /** ======= Menampilkan Data Mahasiswa ======== **/
        ((TextView) view.findViewById(R.id.flag_cl)).setText(sp.getString(key.key(1900), ""));
        ((TextView) view.findViewById(R.id.status_cl)).setText(sp.getString(key.key(1901), ""));
        ((TextView) view.findViewById(R.id.batas_cl)).setText(sp.getString(key.key(1902), ""));
        ((TextView) view.findViewById(R.id.lokasi_cl)).setText(sp.getString(key.key(1903), ""));
        ((TextView) view.findViewById(R.id.tgl_cl)).setText(sp.getString(key.key(1904), ""));
        ((TextView) view.findViewById(R.id.noija_cl)).setText(sp.getString(key.key(1905), ""));
        ((TextView) view.findViewById(R.id.tglija_cl)).setText(sp.getString(key.key(1906), ""));


        return view;
    }

    public class Param {
        String token,xnim;
    }
}
