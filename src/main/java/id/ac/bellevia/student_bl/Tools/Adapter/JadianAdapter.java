/*
 * Shows an exam schedule from a list of MJadian items. Each bind copies code, course name, date,
 * time, room and group into a jadwal_ujian_row row. The indicator view alternates colour by
 * position, with even rows DarkBlue and odd rows Yellow. Because every bind sets one of the two
 * colours, recycled views always show the right colour for their new position.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MJadian;

import java.util.List;

public class JadianAdapter extends RecyclerView.Adapter<JadianAdapter.MyViewHolder> {

    /**
     * The list is kept as given without a copy, and the adapter reads it on every bind and count.
     */
    private List<MJadian> ujianList;

    public JadianAdapter(List<MJadian> ujianList) {
        this.ujianList = ujianList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView kode, nmmatkul, tgl, jam, ruang, kel;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            lntest = view.findViewById(R.id.indic);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkuuj);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkuluji);
            tgl = (TextView) view.findViewById(R.id.ini_hariuji);
            jam = (TextView) view.findViewById(R.id.ini_jamuji);
            ruang = (TextView) view.findViewById(R.id.ini_ruanguji);
            kel = (TextView) view.findViewById(R.id.kel_uj);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jadwal_ujian_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MJadian ujian = ujianList.get(position);
        holder.kode.setText(ujian.getStr_kode());
        holder.nmmatkul.setText(ujian.getStr_nm_matakuliah());
        holder.tgl.setText(ujian.getStr_tgl());
        holder.jam.setText(ujian.getStr_jam());
        holder.ruang.setText(ujian.getStr_ruang());
        holder.kel.setText(ujian.getStr_kel());

        // For example, position 0 gives 0 % 2 = 0, so DarkBlue, and position 5 gives 5 % 2 = 1, so
        // Yellow.
        if (position % 2 == 0){
            holder.lntest.setBackgroundResource(R.color.DarkBlue);
        }else {
            holder.lntest.setBackgroundResource(R.color.Yellow);
        }

    }

    @Override
    public int getItemCount() {
        return ujianList.size();
    }
}
