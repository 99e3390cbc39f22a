/*
 * Shows SKPI_Seminar items in a RecyclerView. Each slot inflates skpi_seminar_row and caches five
 * text views plus the indic strip. Each bind copies the item's judul, peran, tangal, tingkat and
 * instansi into them. The strip alternates colour by position so neighbouring rows are told apart.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Seminar;

import java.util.List;

public class SKPI_Seminar_Adapter extends RecyclerView.Adapter<SKPI_Seminar_Adapter.MyViewHolder> {

    private List<SKPI_Seminar> skpilist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, peran, tgl, tingkat, ins;
        View lntest;
        public MyViewHolder(View view) {
            super(view);
            // Every view that onBindViewHolder writes is looked up here, so a missing ID in
            // skpi_seminar_row fails at bind time.
            lntest = view.findViewById(R.id.indic);
            judul = view.findViewById(R.id.ini_judul);
            peran = view.findViewById(R.id.ini_peran);
            tgl = view.findViewById(R.id.ini_taun);
            tingkat = view.findViewById(R.id.ini_tingkat);
            ins = view.findViewById(R.id.ini_ins);
        }
    }

    public SKPI_Seminar_Adapter(List<SKPI_Seminar> skpilist) {
        this.skpilist = skpilist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent gives layout params; RecyclerView adds the row itself, so the row is not
        // attached here.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skpi_seminar_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SKPI_Seminar skpi = skpilist.get(position);
        holder.judul.setText(skpi.getStr_judul());
        holder.peran.setText(skpi.getStr_peran());
        holder.tgl.setText(skpi.getStr_tangal());
        holder.tingkat.setText(skpi.getStr_tingkat());
        holder.ins.setText(skpi.getStr_instansi());

        // Because holders are recycled, both colours are set explicitly: even positions such as 0
        // and 2 use DarkBlue and odd ones use Yellow.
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
        // The list is kept by reference, so the count follows the caller's list after a notify
        // call.
        return skpilist.size();
    }

}
