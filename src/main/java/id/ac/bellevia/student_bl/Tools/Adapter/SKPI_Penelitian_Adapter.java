/*
 * Shows SKPI_Penelitian items in a RecyclerView. Each slot inflates skpi_penelitian_row, the
 * holder caches three text views and the indic strip, and each bind writes the item's judul, peran
 * and tahun into them and colours the strip by row parity.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Penelitian;

import java.util.List;

public class SKPI_Penelitian_Adapter extends RecyclerView.Adapter<SKPI_Penelitian_Adapter.MyViewHolder> {

    private List<SKPI_Penelitian> skpilist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, peran, taun;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            // The views are looked up once here, so a bind only sets text and does no tree search.
            lntest = view.findViewById(R.id.indic);
            judul = view.findViewById(R.id.ini_judul);
            peran = view.findViewById(R.id.ini_peran);
            taun = view.findViewById(R.id.ini_taun);
        }
    }

    public SKPI_Penelitian_Adapter(List<SKPI_Penelitian> skpilist) {
        this.skpilist = skpilist;
    }

    @Override
    public SKPI_Penelitian_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so attachToRoot stays false while parent supplies
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skpi_penelitian_row, parent, false);

        return new SKPI_Penelitian_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SKPI_Penelitian_Adapter.MyViewHolder holder, int position) {
        final SKPI_Penelitian skpi = skpilist.get(position);
        holder.judul.setText(skpi.getStr_judul());
        holder.peran.setText(skpi.getStr_peran());
        holder.taun.setText(skpi.getStr_tahun());

        // Both branches assign a colour so a reused holder is always repainted: positions 0 and 2
        // become DarkBlue, and positions 1 and 3 become Yellow.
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
        // Reflects the current size of the list reference given at construction.
        return skpilist.size();
    }

}
