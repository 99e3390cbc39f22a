/*
 * Shows a list of MJadwalHariIni entries in a RecyclerView, one row per entry inflated from
 * agenda_jadwal_hariini_row. Each row displays the course, time, group and room. Its LinearLayout
 * background alternates between two drawables according to whether the position is even or odd.
 * The adapter holds the caller's list by reference, so getItemCount and every bind read the list's
 * current contents.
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

public class JadwalHariIniAdap extends RecyclerView.Adapter<JadwalHariIniAdap.MyViewHolder>{
    private List<MJadwalHariIni> hariIniList;

    /**
     * Looks up the row's views once, when the row is inflated, so each later bind only has to set
     * text and a background.
     */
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


    public JadwalHariIniAdap(List<MJadwalHariIni> hariIniList) {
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
        MJadwalHariIni movie = hariIniList.get(position);
        holder.nmmatkul.setText(movie.getStr_matkul());
        holder.jam.setText(movie.getStr_jam());
        holder.kelompok.setText(movie.getStr_kelompok());
        holder.ruang.setText(movie.getStr_ruang());

        // Even positions get btn_yelgra and odd positions get btn_bluegra: position 0 gives
        // btn_yelgra and position 3 gives btn_bluegra. Both branches set a background, so a
        // recycled row never keeps the background from its earlier position.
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
