/*
 * Shows SKPI_Masyarakat items in a RecyclerView. Each slot inflates skpi_masyarakat_row, and the
 * holder caches its four text views plus the indic strip. Each bind fills judul, peran and the
 * start and end dates from the item, then colours the strip by whether the position is even or
 * odd.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Masyarakat;

import java.util.List;

public class SKPI_Masyarakat_Adapter extends RecyclerView.Adapter<SKPI_Masyarakat_Adapter.MyViewHolder> {

    private List<SKPI_Masyarakat> skpilist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, peran, tglmulai, tglselesai;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            // This layout is also inflated by SKPI_Organisasi_Adapter, so renaming these IDs
            // affects both adapters.
            lntest = view.findViewById(R.id.indic);
            judul = view.findViewById(R.id.ini_judul);
            peran = view.findViewById(R.id.ini_peran);
            tglmulai = view.findViewById(R.id.ini_tglmulai);
            tglselesai = view.findViewById(R.id.ini_tglselesai);
        }
    }

    public SKPI_Masyarakat_Adapter(List<SKPI_Masyarakat> skpilist) {
        this.skpilist = skpilist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only lends
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skpi_masyarakat_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SKPI_Masyarakat skpi = skpilist.get(position);
        holder.judul.setText(skpi.getStr_judul());
        holder.peran.setText(skpi.getStr_peran());
        holder.tglmulai.setText(skpi.getStr_tgl_mulai());
        holder.tglselesai.setText(skpi.getStr_tgl_selesai());

        // Setting a colour in both branches clears whatever a recycled holder showed before.
        // Position 0 gets DarkBlue, 1 gets Yellow, 2 gets DarkBlue, and so on.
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
        // Reads the size of the stored list reference on each call.
        return skpilist.size();
    }

}
