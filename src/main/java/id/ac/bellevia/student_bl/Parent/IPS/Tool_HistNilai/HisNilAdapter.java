/*
 * Shows one row per MHistNil in a RecyclerView. Each row inflates parent_row_nilsem_matkul, and
 * the view holder looks up its nine text views and row container once. onBindViewHolder then
 * copies the item's nine strings into those views and tints the row by position. The adapter keeps
 * the list reference it was given, so code that changes that list must notify the adapter.
 */
package id.ac.bellevia.student_bl.Parent.IPS.Tool_HistNilai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class HisNilAdapter extends RecyclerView.Adapter<HisNilAdapter.MyViewHolder> {

    /**
     * Same list object passed to the constructor; getItemCount and onBindViewHolder both read it,
     * so a position is only valid while the list still has that many entries.
     */
    private List<MHistNil> nilsemlist;
    public HisNilAdapter(List<MHistNil> moviesList) {
        this.nilsemlist = moviesList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView abs,tgs,uts,uas,grade,nmmatkul,sks,kelompok,kode;
        LinearLayout lntest;

        /**
         * The lookups run once per inflated row and are reused on every rebind, which is why
         * binding never calls findViewById.
         */
        public MyViewHolder(View view) {
            super(view);
            lntest = (LinearLayout) view.findViewById(R.id.nil);
            nmmatkul = (TextView) view.findViewById(R.id.nama_matkulsem);
            kode = (TextView) view.findViewById(R.id.ini_kodenil);
            kelompok = (TextView) view.findViewById(R.id.kel_nil);
            abs = (TextView) view.findViewById(R.id.ab_nil);
            tgs = (TextView) view.findViewById(R.id.tgs_nil);
            uts = (TextView) view.findViewById(R.id.uts_nil);
            uas = (TextView) view.findViewById(R.id.uas_nil);
            sks = (TextView) view.findViewById(R.id.sks_nil);
            grade = (TextView) view.findViewById(R.id.grade);
        }
    }

    @Override
    public HisNilAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_row_nilsem_matkul, parent, false);

        return new HisNilAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HisNilAdapter.MyViewHolder holder, int position) {
        MHistNil hisnilhis_list = nilsemlist.get(position);
        holder.kode.setText(hisnilhis_list.getStr_kode());
        holder.nmmatkul.setText(hisnilhis_list.getStr_matkul());
        holder.abs.setText(hisnilhis_list.getStr_abs());
        holder.tgs.setText(hisnilhis_list.getStr_tgs());
        holder.uts.setText(hisnilhis_list.getStr_uts());
        holder.uas.setText(hisnilhis_list.getStr_uas());
        holder.kelompok.setText(hisnilhis_list.getStr_kel());
        holder.sks.setText(hisnilhis_list.getStr_sks());
        holder.grade.setText(hisnilhis_list.getStr_grade());
        // alternate row colours
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.lightblue);
        } else {
            holder.lntest.setBackgroundResource(R.color.abityellish);
        }
    }
    @Override
    public int getItemCount() {
        return nilsemlist.size();
    }
}
