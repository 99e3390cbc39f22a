/*
 * Fills RecyclerView rows from a list of MJadSca schedule entries, using the jadwal_pasca_row
 * layout. For each position it writes the code, course name, group, day, time, room, credits and
 * two lecturer names into text views. It then tints the row's linearbgst container according to
 * the position. The list is stored by reference in the constructor and read on each count and
 * bind.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MJadSca;

import java.util.List;

public class JadwalPascaAdapter extends RecyclerView.Adapter<JadwalPascaAdapter.MyViewHolder>{
    private List<MJadSca> pascalist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text views for the nine fields, plus the container whose background alternates; all are
         * looked up once, in the constructor.
         */
        public TextView nmmatkul, jam, kelompok, ruang, dosen1 ,dosen2, hari, kode, sks;
        LinearLayout lntest;

        public MyViewHolder(View view) {
            super(view);
            lntest = (LinearLayout) view.findViewById(R.id.linearbgst);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkulkul);
            kelompok = (TextView) view.findViewById(R.id.ini_kelkul);
            hari = (TextView) view.findViewById(R.id.ini_harikul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            ruang = (TextView) view.findViewById(R.id.ini_ruanguji);
            sks = (TextView) view.findViewById(R.id.ini_skskul);
            dosen1 = (TextView) view.findViewById(R.id.dosen1);
            dosen2 = (TextView) view.findViewById(R.id.dosen2);

        }
    }


    public JadwalPascaAdapter(List<MJadSca> moviesList) {
        this.pascalist = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jadwal_pasca_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The lecturer names come from getStr_dsn1 and getStr_dsn2 and go into the dosen1 and
        // dosen2 views.
        MJadSca movie = pascalist.get(position);
        holder.kode.setText(movie.getStr_kode());
        holder.nmmatkul.setText(movie.getStr_nm_matakuliah());
        holder.kelompok.setText(movie.getStr_kelompok());
        holder.hari.setText(movie.getStr_hari());
        holder.jam.setText(movie.getStr_jam());
        holder.ruang.setText(movie.getStr_ruang());
        holder.sks.setText(movie.getStr_sks());
        holder.dosen1.setText(movie.getStr_dsn1());
        holder.dosen2.setText(movie.getStr_dsn2());

        // Position parity chooses the colour resource: position 0 gives lightblue, 1 gives
        // abityellish and 4 gives lightblue again. Both branches assign a colour, so a recycled
        // row always gets the colour for its new position.
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.lightblue);
        }
        else {
            holder.lntest.setBackgroundResource(R.color.abityellish);
        }
    }

    @Override
    public int getItemCount() {
        return pascalist.size();
    }
}
