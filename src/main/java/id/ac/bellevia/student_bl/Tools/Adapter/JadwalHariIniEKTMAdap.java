/*
 * Binds a list of MJadwalHariIni entries to RecyclerView rows in the same way as
 * JadwalHariIniAdap, with the same row layout, the same four text fields and the same alternating
 * backgrounds. The constructor stores a reference to the caller's list rather than a copy. Changes
 * the caller makes to that list appear once the RecyclerView is notified of them.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MJadwalHariIni;

import java.util.List;

public class JadwalHariIniEKTMAdap extends RecyclerView.Adapter<JadwalHariIniEKTMAdap.MyViewHolder>{
    /**
     * Backing list: an adapter position is an index into it, and its size is the row count.
     */
    private List<MJadwalHariIni> hariIniList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nmmatkul, jam, kelompok, ruang;
        CardView kartu;
        LinearLayout liney;

        public MyViewHolder(View view) {
            super(view);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            kelompok = (TextView) view.findViewById(R.id.ini_kelkul);
            ruang = (TextView) view.findViewById(R.id.ini_ruang);
            liney = (LinearLayout) view.findViewById(R.id.line_hadir);
        }
    }


    public JadwalHariIniEKTMAdap(List<MJadwalHariIni> hariIniList) {
        this.hariIniList = hariIniList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agenda_jadwal_hariini_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the entry at the position RecyclerView asks for, which must be below getItemCount,
        // the list's current size.
        MJadwalHariIni movie = hariIniList.get(position);
        holder.nmmatkul.setText(movie.getStr_matkul());
        holder.jam.setText(movie.getStr_jam());
        holder.kelompok.setText(movie.getStr_kelompok());
        holder.ruang.setText(movie.getStr_ruang());

        // Position parity picks the drawable: position 2 gives btn_yelgra and position 5 gives
        // btn_bluegra. Both branches set it, so a reused row is always repainted.
        if (position % 2 == 0) {
            holder.liney.setBackgroundResource(R.drawable.btn_yelgra);
        }
        else {
            holder.liney.setBackgroundResource(R.drawable.btn_bluegra);
        }
    }

    @Override
    public int getItemCount() {
        return hariIniList.size();
    }
}
