/*
 * Renders a list of Matakuliah course schedule entries, one jadwal_kuliah_row per entry. Each bind
 * copies nine string fields into the row's text views: code, course name, group, day, time, room,
 * credits and two lecturers. It then colours a thin indicator view according to the position. The
 * adapter keeps the caller's list, so the row count is that list's size at each layout pass.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.Matakuliah;

import java.util.List;

public class JadwalKulAdapter extends RecyclerView.Adapter<JadwalKulAdapter.MyViewHolder>{
    private List<Matakuliah> matkulist;

    /**
     * Holds the nine text views and the indic view, each found once per inflated row; the room
     * text goes into the view with id ini_ruanguji.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nmmatkul, jam, kelompok, ruang, dos1, dos2, hari, kode, sks;
        View lntest;

        public MyViewHolder(View view) {
            super(view);
            lntest = (View) view.findViewById(R.id.indic);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkulkul);
            kelompok = (TextView) view.findViewById(R.id.ini_kelkul);
            hari = (TextView) view.findViewById(R.id.ini_harikul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            ruang = (TextView) view.findViewById(R.id.ini_ruanguji);
            sks = (TextView) view.findViewById(R.id.ini_skskul);
            dos1 = (TextView) view.findViewById(R.id.namdos1);
            dos2 = (TextView) view.findViewById(R.id.namdos2);
        }
    }


    public JadwalKulAdapter(List<Matakuliah> moviesList) {
        this.matkulist = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jadwal_kuliah_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every field is set on every bind, so a recycled row never shows text left over from
        // another entry.
        Matakuliah movie = matkulist.get(position);
        holder.kode.setText(movie.getStr_kode());
        holder.nmmatkul.setText(movie.getStr_nm_matakuliah());
        holder.kelompok.setText(movie.getStr_kelompok());
        holder.hari.setText(movie.getStr_hari());
        holder.jam.setText(movie.getStr_jam());
        holder.ruang.setText(movie.getStr_ruang());
        holder.sks.setText(movie.getStr_sks());
        holder.dos1.setText(movie.getStr_dosen1());
        holder.dos2.setText(movie.getStr_dosen2());

        // Even rows colour the indicator DarkBlue and odd rows colour it Yellow, so positions 0, 1
        // and 2 show DarkBlue, Yellow and DarkBlue.
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.DarkBlue);
        }
        else {
            holder.lntest.setBackgroundResource(R.color.Yellow);
        }
    }

    @Override
    public int getItemCount() {
        return matkulist.size();
    }
}
