/*
 * Shows a list of MPembayaran records in a RecyclerView, with one parent_row_pembayaran row per
 * record. The holder looks up its three TextViews once, when a row is inflated. Each bind then
 * copies nomer, tahun and smester from the record at that position into those views.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.Tool_pem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class PembayaranAdapter extends RecyclerView.Adapter<PembayaranAdapter.MyViewHolder> {
    private List<MPembayaran> pemb;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nomer, tahun, semester;

        public MyViewHolder(View view) {
            super(view);
            nomer = (TextView) view.findViewById(R.id.nomer);
            tahun = (TextView) view.findViewById(R.id.thn);
            semester = (TextView) view.findViewById(R.id.smes);
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list reach the screen only after
     * the caller notifies the adapter.
     */
    public PembayaranAdapter(List<MPembayaran> pemb) {
        this.pemb = pemb;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_row_pembayaran, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        // RecyclerView passes a position below getItemCount, so this get stays in range while the
        // list is unchanged between notify calls.
        MPembayaran pembayaran = pemb.get(position);
        holder.tahun.setText(pembayaran.getTahun());
        holder.semester.setText(pembayaran.getSmester());
        holder.nomer.setText(pembayaran.getNomer());
    }

    @Override
    public int getItemCount(){
        return pemb.size();
    }
}
