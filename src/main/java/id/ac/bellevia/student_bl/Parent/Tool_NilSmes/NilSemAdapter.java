/*
 * Lists MNilSem course results in a RecyclerView using the row_nilsem_matkul_parent layout.
 * MyViewHolder resolves a row's views once, when the row is inflated. onBindViewHolder copies the
 * record at each position into those views and sets a striped background. The list passed to the
 * constructor is read in place, so its owner must notify the adapter after changing it.
 */
package id.ac.bellevia.student_bl.Parent.Tool_NilSmes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class NilSemAdapter extends RecyclerView.Adapter<NilSemAdapter.MyViewHolder> {
    private List<MNilSem> nilsemlist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nmmatkul, kode, abs, tgs, uts, uas,kelompok, sks, grade;
        LinearLayout lntest;

        /**
         * Views are looked up by id once per inflated row, so binding does no lookups. Each id
         * must exist in row_nilsem_matkul_parent; otherwise the field is null and the matching
         * setText in onBindViewHolder throws.
         */
        public MyViewHolder(View view) {
            super(view);
            lntest = (LinearLayout) view.findViewById(R.id.line_nilsem_matkul);
            nmmatkul = (TextView) view.findViewById(R.id.nama_matkulsem);
            kode = (TextView) view.findViewById(R.id.ini_kodenil);
            kelompok = (TextView)view.findViewById(R.id.kel_nil) ;
            abs = (TextView) view.findViewById(R.id.ab_nil);
            tgs = (TextView) view.findViewById(R.id.tgs_nil);
            uts = (TextView) view.findViewById(R.id.uts_nil);
            uas = (TextView) view.findViewById(R.id.uas_nil);
            sks = (TextView) view.findViewById(R.id.sks_nil);
        }
    }

    public NilSemAdapter(List<MNilSem> bayarlist) {
        this.nilsemlist = bayarlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nilsem_matkul_parent, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MNilSem item = nilsemlist.get(position);
        holder.kode.setText(item.getStr_kode());
        holder.nmmatkul.setText(item.getStr_matkul());
        holder.abs.setText(item.getStr_abs());
        holder.tgs.setText(item.getStr_tgs());
        holder.uts.setText(item.getStr_uts());
        holder.uas.setText(item.getStr_uas());
        holder.kelompok.setText(item.getStr_kel());
        holder.sks.setText(item.getStr_sks());
        // Position 0 gets lightblue, position 1 abityellish, and so on alternately. The background
        // is set on every bind because a recycled row keeps its previous background.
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
