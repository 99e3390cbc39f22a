/*
 * Shows a list of MDafBayar entries as daftar_bayar_row rows. Each row gets number, year and
 * semester text and a background that alternates by position. The constructor keeps the caller's
 * list, onCreateViewHolder inflates a row, and onBindViewHolder fills the holder's three TextViews
 * for the given position.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MDafBayar;

import java.util.List;

public class DBayarAdapter extends RecyclerView.Adapter<DBayarAdapter.MyViewHolder>{

    private List<MDafBayar> dbayarlist;

    /**
     * Inner, not static, so each holder also keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView nomor, tahun, smt;
        View genView;

        public MyViewHolder(View v){
            super(v);
            genView = v.findViewById(R.id.gen);
            nomor = (TextView) v.findViewById(R.id.no_bay);
            tahun = (TextView) v.findViewById(R.id.tahun_bay);
            smt = (TextView) v.findViewById(R.id.smes_bay);
        }
    }

    public DBayarAdapter(List<MDafBayar> dbayarlist){
        this.dbayarlist = dbayarlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daftar_bayar_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        MDafBayar mdby = dbayarlist.get(position);
        holder.nomor.setText(mdby.getNo_b());
        holder.tahun.setText(mdby.getStrtaun());
        holder.smt.setText(mdby.getStrsmt());

        // Even positions get DarkBlue and odd ones Yellow. Both branches set a colour, so a
        // recycled row is always recoloured.
        if (position % 2 == 0)
            holder.genView.setBackgroundResource(R.color.DarkBlue);
        else
            holder.genView.setBackgroundResource(R.color.Yellow);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in; an empty list shows no rows.
        return dbayarlist.size();
    }

}
