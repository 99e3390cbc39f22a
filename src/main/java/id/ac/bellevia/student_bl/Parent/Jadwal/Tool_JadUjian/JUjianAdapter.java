/*
 * Binds a list of MJadian records to RecyclerView rows for the exam schedule. onCreateViewHolder
 * inflates parent_row_jadwal_ujian, MyViewHolder looks up the row's container and five text views
 * once, and onBindViewHolder copies the record at the bound position into those views. The adapter
 * keeps the list reference it was given, so whoever changes that list must notify the adapter.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal.Tool_JadUjian;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class JUjianAdapter extends RecyclerView.Adapter<JUjianAdapter.MyViewHolder> {
    private List<MJadian> ujianList;

    /**
     * Caches the row's views so each bind skips findViewById. lntest is used only to set the row
     * background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lntest;
        public TextView kode,nmmatkul,tgl,jam,ruang;
        public MyViewHolder(View view) {
            super(view);
            lntest = (LinearLayout) view.findViewById(R.id.linearujian);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkuuj);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkuluji);
            tgl = (TextView) view.findViewById(R.id.ini_hariuji);
            jam = (TextView) view.findViewById(R.id.ini_jamuji);
            ruang = (TextView) view.findViewById(R.id.ini_ruanguji);
        }
    }

    public JUjianAdapter(List<MJadian> ujianList) {
        this.ujianList = ujianList;
    }

    @Override
    public JUjianAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.parent_row_jadwal_ujian, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JUjianAdapter.MyViewHolder holder, int position) {
        // get throws if position is outside the list. RecyclerView only asks for positions below
        // getItemCount.
        MJadian jadian = ujianList.get(position);
        holder.kode.setText(jadian.getStr_kode());
        holder.nmmatkul.setText(jadian.getStr_nm_matakuliah());
        holder.tgl.setText(jadian.getStr_tgl());
        holder.jam.setText(jadian.getStr_jam());
        holder.ruang.setText(jadian.getStr_ruang());
        // Alternates row colors by position: rows 0 and 2 are lightblue and row 1 is
        // colorLightGray. Both branches set a color because a recycled holder keeps the background
        // of the row it showed before.
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.lightblue);
        }else {
            holder.lntest.setBackgroundResource(R.color.colorLightGray);
        }
    }

    @Override
    public int getItemCount() {
        return ujianList.size();
    }
}
