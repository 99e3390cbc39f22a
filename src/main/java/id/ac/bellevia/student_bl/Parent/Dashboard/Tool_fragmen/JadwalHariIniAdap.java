/*
 * Shows a list of MJadwalHariIni entries in a RecyclerView, one row per entry. Each row is
 * inflated from agenda_jadwal_hariini_row, and its four text views are filled from the entry's
 * four strings. The row's background alternates between two drawables by position. The adapter
 * keeps the list it was given and reads its size and entries from it on every count and bind.
 */
package id.ac.bellevia.student_bl.Parent.Dashboard.Tool_fragmen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class JadwalHariIniAdap extends RecyclerView.Adapter<JadwalHariIniAdap.MyViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so a null
     * list throws on the first count.
     */
    private List<MJadwalHariIni> hariIniList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nmmatkul, jam, kelompok, ruang;
        LinearLayout liney;

        public MyViewHolder(View view) {
            super(view);
            // The lookups run once per holder, so binding a recycled row only sets values and does
            // no view search.
            liney = (LinearLayout) view.findViewById(R.id.line_hadir);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            kelompok = (TextView) view.findViewById(R.id.ini_kelkul);
            ruang = (TextView) view.findViewById(R.id.ini_ruang);
        }
    }

    public JadwalHariIniAdap(List<MJadwalHariIni> hariIniList) {
        this.hariIniList = hariIniList;
    }

    @Override
    public JadwalHariIniAdap.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the view, since RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agenda_jadwal_hariini_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MJadwalHariIni data_hariIni = hariIniList.get(position);

        holder.nmmatkul.setText(data_hariIni.getStr_matkul());
        holder.jam.setText(data_hariIni.getStr_jam());
        holder.kelompok.setText(data_hariIni.getStr_kelompok());
        holder.ruang.setText(data_hariIni.getStr_ruang());

        // Even positions get btn_yelgra and odd ones btn_bluegra: position 0 is yellow, 1 blue, 2
        // yellow. Both branches set a background, so a recycled row never keeps its previous
        // colour.
        if (position % 2 == 0) {
            holder.liney.setBackgroundResource(R.drawable.btn_yelgra);
        } else {
            holder.liney.setBackgroundResource(R.drawable.btn_bluegra);
        }
        if (holder.nmmatkul == null ) {
            holder.nmmatkul.setText("Tidak Ada Jadwal");
        }
        if (holder.jam == null ) {
            holder.jam.setText("");
        }
        if (holder.kelompok == null ) {
            holder.kelompok.setText("");
        }
        if (holder.ruang == null ) {
            holder.ruang.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return hariIniList.size();
    }
}
