/*
 * Shows MKelasPengganti entries in a RecyclerView using the kuliah_pengganti_row layout, one row
 * per entry. Each bind copies the course code, name, time, date and group into text views. No
 * background or colour is set per position, so every row keeps the layout's styling. The list
 * given to the constructor is held by reference, and its size is the row count.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MKelasPengganti;

import java.util.List;

public class KulPengAdap extends RecyclerView.Adapter<KulPengAdap.MyViewHolder>{
    private List<MKelasPengganti> penggantiList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ruang, nmmatkul, jam, tgl, kode, kel;
        CardView kartu;
        View liney;

        public MyViewHolder(View view) {
            super(view);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            // The date from getTglkul is shown in the view with id ini_harikul.
            tgl = (TextView) view.findViewById(R.id.ini_harikul);
            liney = (View) view.findViewById(R.id.indic);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkulkul);
            kel = (TextView) view.findViewById(R.id.ini_kelkul);
        }
    }


    public KulPengAdap(List<MKelasPengganti> penggantiList) {
        this.penggantiList = penggantiList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kuliah_pengganti_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All five fields are written on every bind, so a recycled row shows only the current
        // entry's text.
        MKelasPengganti movie = penggantiList.get(position);
        holder.kode.setText(movie.getKodekul());
        holder.nmmatkul.setText(movie.getNakul());
        holder.jam.setText(movie.getJamkul());
        holder.tgl.setText(movie.getTglkul());
        holder.kel.setText(movie.getKel());
    }

    @Override
    public int getItemCount() {
        return penggantiList.size();
    }
}
