/*
 * Shows the graduation-check grade breakdown by copying strings that CekLulusTeoriNw saved in
 * shared preferences into the fragment_grade layout. The value under key.key(1972) selects a
 * branch. For "21" the kkp card is hidden and matkul_kkp is never filled. Any other value,
 * including an absent one, fills matkul_kkp as well. Both branches replace an empty value under
 * 1948 or 1949 with "-", write it back, and then display it.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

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

public class GradeFragment extends Fragment {
    private String prog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private appKey key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View grade = inflater.inflate(R.layout.fragment_grade, container, false);

        key = new appKey();
        // Opens the same preferences file the activity writes, named by key.key(1000); the values
        // are read once, when the view is created.
        prefs = grade.getContext().getSharedPreferences(key.key(1000), 0);
        // Defaults to "", which does not equal "21" and so takes the else branch.
        prog = prefs.getString(key.key(1972), "");
        prefs.edit();

        CardView kkp = grade.findViewById(R.id.kkp);
        // For example, a stored "21" hides the kkp card and skips the 1948 value; "22" or "" shows
        // the card and fills matkul_kkp.
        if(prog.equals("21")){
            kkp.setVisibility(View.GONE);
            TextView ippe = grade.findViewById(R.id.ipk_cl);
            // Key 1953 holds the matkul value the activity copies from subkey 3001.
            ippe.setText(prefs.getString(key.key(1953), ""));

            TextView ma = grade.findViewById(R.id.matkul_a);
            // Grade pairs are laid out as matkul_x from the first preference key and sks_x from
            // the next one, for example 1930 and 1931 for A.
            ma.setText(prefs.getString(key.key(1930), ""));
            TextView sa = grade.findViewById(R.id.sks_a);
            sa.setText(prefs.getString(key.key(1931), ""));

            TextView mam = grade.findViewById(R.id.matkul_amin);
            mam.setText(prefs.getString(key.key(1936), ""));
            TextView sam = grade.findViewById(R.id.sks_amin);
            sam.setText(prefs.getString(key.key(1937), ""));

            TextView mbp = grade.findViewById(R.id.matkul_bplus);
            mbp.setText(prefs.getString(key.key(1942), ""));
            TextView sbp = grade.findViewById(R.id.sks_bplus);
            sbp.setText(prefs.getString(key.key(1943), ""));

            TextView mb = grade.findViewById(R.id.matkul_b);
            mb.setText(prefs.getString(key.key(1932), ""));
            TextView sb = grade.findViewById(R.id.sks_b);
            sb.setText(prefs.getString(key.key(1933), ""));

            TextView mbm = grade.findViewById(R.id.matkul_bmin);
            mbm.setText(prefs.getString(key.key(1938), ""));
            TextView sbm = grade.findViewById(R.id.sks_bmin);
            sbm.setText(prefs.getString(key.key(1939), ""));

            TextView mcp = grade.findViewById(R.id.matkul_cplus);
            mcp.setText(prefs.getString(key.key(1944), ""));
            TextView scp = grade.findViewById(R.id.sks_cplus);
            scp.setText(prefs.getString(key.key(1945), ""));

            TextView mc = grade.findViewById(R.id.matkul_c);
            mc.setText(prefs.getString(key.key(1934), ""));
            TextView sc = grade.findViewById(R.id.sks_c);
            sc.setText(prefs.getString(key.key(1935), ""));

            TextView mcm = grade.findViewById(R.id.matkul_cmin);
            mcm.setText(prefs.getString(key.key(1940), ""));
            TextView scm = grade.findViewById(R.id.sks_cmin);
            scm.setText(prefs.getString(key.key(1941), ""));

            TextView md = grade.findViewById(R.id.matkul_d);
            md.setText(prefs.getString(key.key(1963), ""));
            TextView sd = grade.findViewById(R.id.sks_d);
            sd.setText(prefs.getString(key.key(1964), ""));

            TextView me = grade.findViewById(R.id.matkul_e);
            me.setText(prefs.getString(key.key(1965), ""));
            TextView se = grade.findViewById(R.id.sks_e);
            se.setText(prefs.getString(key.key(1966), ""));

            TextView mg = grade.findViewById(R.id.matkul_gagal);
            // The gagal row shows the pair the activity stored from its strip section (1946 and
            // 1947).
            mg.setText(prefs.getString(key.key(1946), ""));
            TextView sg = grade.findViewById(R.id.sks_gagal);
            sg.setText(prefs.getString(key.key(1947), ""));
            // Writes "-" back to the preferences when the value is empty, so the stored value and
            // the one shown in matkul_ta agree.
            if(prefs.getString(key.key(1949),"").equals("")) {
                prefsEditor = prefs.edit();
                prefsEditor.putString(key.key(1949), "-");
                prefsEditor.commit();
                TextView mta = grade.findViewById(R.id.matkul_ta);
                mta.setText(prefs.getString(key.key(1949), "-"));
            }else{
                TextView mta = grade.findViewById(R.id.matkul_ta);
                mta.setText(prefs.getString(key.key(1949), ""));
            }
        }else{
            // Fills the same fields as the "21" branch, plus the matkul_kkp line below.
            TextView ippe = grade.findViewById(R.id.ipk_cl);
            ippe.setText(prefs.getString(key.key(1953), ""));

            TextView ma = grade.findViewById(R.id.matkul_a);
            ma.setText(prefs.getString(key.key(1930), ""));
            TextView sa = grade.findViewById(R.id.sks_a);
            sa.setText(prefs.getString(key.key(1931), ""));

            TextView mam = grade.findViewById(R.id.matkul_amin);
            mam.setText(prefs.getString(key.key(1936), ""));
            TextView sam = grade.findViewById(R.id.sks_amin);
            sam.setText(prefs.getString(key.key(1937), ""));

            TextView mbp = grade.findViewById(R.id.matkul_bplus);
            mbp.setText(prefs.getString(key.key(1942), ""));
            TextView sbp = grade.findViewById(R.id.sks_bplus);
            sbp.setText(prefs.getString(key.key(1943), ""));

            TextView mb = grade.findViewById(R.id.matkul_b);
            mb.setText(prefs.getString(key.key(1932), ""));
            TextView sb = grade.findViewById(R.id.sks_b);
            sb.setText(prefs.getString(key.key(1933), ""));

            TextView mbm = grade.findViewById(R.id.matkul_bmin);
            mbm.setText(prefs.getString(key.key(1938), ""));
            TextView sbm = grade.findViewById(R.id.sks_bmin);
            sbm.setText(prefs.getString(key.key(1939), ""));

            TextView mcp = grade.findViewById(R.id.matkul_cplus);
            mcp.setText(prefs.getString(key.key(1944), ""));
            TextView scp = grade.findViewById(R.id.sks_cplus);
            scp.setText(prefs.getString(key.key(1945), ""));

            TextView mc = grade.findViewById(R.id.matkul_c);
            mc.setText(prefs.getString(key.key(1934), ""));
            TextView sc = grade.findViewById(R.id.sks_c);
            sc.setText(prefs.getString(key.key(1935), ""));

            TextView mcm = grade.findViewById(R.id.matkul_cmin);
            mcm.setText(prefs.getString(key.key(1940), ""));
            TextView scm = grade.findViewById(R.id.sks_cmin);
            scm.setText(prefs.getString(key.key(1941), ""));

            TextView md = grade.findViewById(R.id.matkul_d);
            md.setText(prefs.getString(key.key(1963), ""));
            TextView sd = grade.findViewById(R.id.sks_d);
            sd.setText(prefs.getString(key.key(1964), ""));

            TextView me = grade.findViewById(R.id.matkul_e);
            me.setText(prefs.getString(key.key(1965), ""));
            TextView se = grade.findViewById(R.id.sks_e);
            se.setText(prefs.getString(key.key(1966), ""));

            TextView mg = grade.findViewById(R.id.matkul_gagal);
            mg.setText(prefs.getString(key.key(1946), ""));
            TextView sg = grade.findViewById(R.id.sks_gagal);
            sg.setText(prefs.getString(key.key(1947), ""));
            // Same dash substitution as for 1949, applied to the value shown in matkul_kkp.
            if(prefs.getString(key.key(1948),"").equals("")) {
                prefsEditor = prefs.edit();
                prefsEditor.putString(key.key(1948), "-");
                prefsEditor.commit();
                TextView mkkp = grade.findViewById(R.id.matkul_kkp);
                mkkp.setText(prefs.getString(key.key(1948), ""));
            }else{
                TextView mkkp = grade.findViewById(R.id.matkul_kkp);
                mkkp.setText(prefs.getString(key.key(1948), ""));
            }
            if(prefs.getString(key.key(1949),"").equals("")) {
                prefsEditor = prefs.edit();
                prefsEditor.putString(key.key(1949), "-");
                prefsEditor.commit();
                TextView mta = grade.findViewById(R.id.matkul_ta);
                mta.setText(prefs.getString(key.key(1949), "-"));
            }else{
                TextView mta = grade.findViewById(R.id.matkul_ta);
                mta.setText(prefs.getString(key.key(1949), ""));
            }
        }

        return grade;
    }
}
