/*
 * Shows the KKP and TA titles stored in the private preferences file named by key(1000), without
 * any network call. The angkatan value stored under key(1972) decides whether the KKP card is
 * shown at all.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

/**
 * Menampilkan cek lulus per angkatan
 * pada fragment ini ada kemungkin tidak ada nilai jika mahasiswa yang bersangkutan tidak mengambil kkp
 **/

public class JudulFragment extends Fragment {

    private appKey key;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_judulcl, container, false);
        key = new appKey();
        // The file name comes from key(1000), so it has to match the name used by whatever code
        // wrote these values, or every read falls back to "".
        sp = view.getContext().getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);

        //Loading Data KKP dan TA
        String angkatan = sp.getString(key.key(1972), "");
        CardView kkp = view.findViewById(R.id.kkp);
        // Only the exact string "21" hides the KKP card and leaves judul_kkp unset. An empty or
        // missing angkatan falls into the else branch, which fills both titles, and a title that
        // was never stored shows as empty text.
        if (angkatan.equals("21")){
            kkp.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.judul_ta)).setText(sp.getString(key.key(1951), ""));
        }
        else {
            ((TextView) view.findViewById(R.id.judul_kkp)).setText(sp.getString(key.key(1950), ""));
            ((TextView) view.findViewById(R.id.judul_ta)).setText(sp.getString(key.key(1951), ""));
        }

        return view;
    }
}
