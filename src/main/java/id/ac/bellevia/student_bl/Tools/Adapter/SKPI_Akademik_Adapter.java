/*
 * Shows SKPI_Akademik items in a RecyclerView. Each slot inflates skpi_akademik_row, its holder
 * looks up the text views once, and each bind copies the item's judul, prestasi, tangal and
 * tingkat strings into them. It also paints the indic strip by row parity.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Akademik;

import java.util.List;

public class SKPI_Akademik_Adapter extends RecyclerView.Adapter<SKPI_Akademik_Adapter.MyViewHolder> {

    private List<SKPI_Akademik> skpilist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, peran, tgl, tingkat, ins;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            // indic is typed as a plain View because only its background is changed.
            lntest = view.findViewById(R.id.indic);
            judul = view.findViewById(R.id.ini_judul);
            peran = view.findViewById(R.id.ini_prestasi);
            tgl = view.findViewById(R.id.ini_taun);
            tingkat = view.findViewById(R.id.ini_tingkat);
        }
    }

    public SKPI_Akademik_Adapter(List<SKPI_Akademik> skpilist) {
        this.skpilist = skpilist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without the row being attached; RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skpi_akademik_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SKPI_Akademik akd = skpilist.get(position);
        holder.judul.setText(akd.getStr_judul());
        holder.peran.setText(akd.getStr_prestasi());
        holder.tgl.setText(akd.getStr_tangal());
        holder.tingkat.setText(akd.getStr_tingkat());

        // Holders are reused, so both colours are set explicitly: even positions (0, 2, …) get
        // DarkBlue and odd ones get Yellow.
        if(position%2 == 0)
        {
            holder.lntest.setBackgroundResource(R.color.DarkBlue);

        }
        else
        {
            holder.lntest.setBackgroundResource(R.color.Yellow);
        }
    }

    @Override
    public int getItemCount() {
        // The list is stored by reference and not copied, so the count reflects the caller's list
        // whenever RecyclerView asks.
        return skpilist.size();
    }
}
