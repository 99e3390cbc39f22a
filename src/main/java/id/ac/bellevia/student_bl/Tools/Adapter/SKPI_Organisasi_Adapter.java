/*
 * Shows SKPI_Organisasi items in a RecyclerView using the same skpi_masyarakat_row layout and view
 * IDs as the Masyarakat adapter. On each bind, the organisasi name goes into the judul view, and
 * the masuk and akhir dates go into the start and end fields. The indic strip alternates DarkBlue
 * and Yellow by position.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Organisasi;

import java.util.List;

public class SKPI_Organisasi_Adapter extends RecyclerView.Adapter<SKPI_Organisasi_Adapter.MyViewHolder> {

    private List<SKPI_Organisasi> skpilist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, peran, tglmulai, tglselesai;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            // These IDs must exist in skpi_masyarakat_row, the layout inflated below, or the
            // lookups return null.
            lntest = view.findViewById(R.id.indic);
            judul = view.findViewById(R.id.ini_judul);
            peran = view.findViewById(R.id.ini_peran);
            tglmulai = view.findViewById(R.id.ini_tglmulai);
            tglselesai = view.findViewById(R.id.ini_tglselesai);
        }
    }

    public SKPI_Organisasi_Adapter(List<SKPI_Organisasi> skpilist) {
        this.skpilist = skpilist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with SKPI_Masyarakat_Adapter, so changing it changes both lists.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skpi_masyarakat_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SKPI_Organisasi skpi = skpilist.get(position);
        holder.judul.setText(skpi.getStr_organisasi());
        holder.peran.setText(skpi.getStr_peran());
        holder.tglmulai.setText(skpi.getStr_tgl_masuk());
        holder.tglselesai.setText(skpi.getStr_tgl_akhir());

        // Reused holders get their colour reset on each bind: even positions (0, 2) are DarkBlue
        // and odd positions (1, 3) are Yellow.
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
        // Counts the list passed to the constructor; the caller's later edits appear after the
        // adapter is notified.
        return skpilist.size();
    }

}
