/*
 * Fills the course-summary screen by copying nine strings from the private preferences file named
 * by key(1000) into their TextViews, reading key(1910) through key(1918) in order. Nothing is
 * fetched or computed here, so the screen only reflects what other code has already stored under
 * those keys.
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

import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

/**
 * Menampilkan data matakuliah cek lulus
 **/

public class MatkulCLFragment extends Fragment {

    private appKey key;
    private SharedPreferences sp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matkulcl, container, false);
        key = new appKey();
        // Each read uses "" as its default, so a key that was never written leaves its field blank
        // instead of failing. Keys map one-to-one to view ids in the order listed; for example,
        // key(1912) feeds skslul_cl and key(1918) feeds pilgal_cl.
        sp = view.getContext().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);

        /** Menampilkan Data Matakuliah **/
        ((TextView) view.findViewById(R.id.totkul_cl)).setText(sp.getString(key.key(1910), ""));
        ((TextView) view.findViewById(R.id.sks_cl)).setText(sp.getString(key.key(1911), ""));
        ((TextView) view.findViewById(R.id.skslul_cl)).setText(sp.getString(key.key(1912), ""));
        ((TextView) view.findViewById(R.id.intilul_cl)).setText(sp.getString(key.key(1913), ""));
        ((TextView) view.findViewById(R.id.intigal_cl)).setText(sp.getString(key.key(1914), ""));
        ((TextView) view.findViewById(R.id.mkmluk_cl)).setText(sp.getString(key.key(1915), ""));
        ((TextView) view.findViewById(R.id.mkmgal_cl)).setText(sp.getString(key.key(1916), ""));
        ((TextView) view.findViewById(R.id.pillul_cl)).setText(sp.getString(key.key(1917), ""));
        ((TextView) view.findViewById(R.id.pilgal_cl)).setText(sp.getString(key.key(1918), ""));


        return view;
    }
}
