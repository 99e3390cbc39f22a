/*
 * Binds MBayar entries to rows of parent_row_history_pembayaran, one row per list element, showing
 * the amount as "Rp " followed by dot-grouped digits.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.Tool_HPem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.text.DecimalFormat;
import java.util.List;

public class BayarAdapter extends RecyclerView.Adapter<BayarAdapter.MyViewHolder> {

    /**
     * Kept as given; the caller changes it and notifies the adapter.
     */
    private List<MBayar> bayarlist;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView bayar, acc, jum, tgl, bukti;
        RelativeLayout lntest;

        public MyViewHolder(View itemView) {
            super(itemView);
            lntest = itemView.findViewById(R.id.bayar_line);
            bayar = itemView.findViewById(R.id.nama_matkulsem);
            acc = itemView.findViewById(R.id.no_ac);
            jum = itemView.findViewById(R.id.ini_jumlah);
            tgl = itemView.findViewById(R.id.tgl);
            bukti = itemView.findViewById(R.id.nobukti);
        }
    }

    public BayarAdapter(List<MBayar> bayarlist) {
        this.bayarlist = bayarlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_row_history_pembayaran, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
        MBayar mBayar = bayarlist.get(position);
        // Str_jumlah must parse as an int, so a non-numeric value or one above 2147483647 throws
        // NumberFormatException while binding.
        String uang = decimalFormat.format(Integer.parseInt(mBayar.getStr_jumlah()));
        // The pattern groups by thousands, e.g. "1500000" becomes "1,500,000" and then
        // "1.500.000". The grouping symbol comes from the default locale, so it may already be a
        // dot.
        String jmlh = uang.replace(",", ".");
        holder.bayar.setText(mBayar.getStr_bayar());
        holder.acc.setText(mBayar.getStr_acc());
        holder.jum.setText("Rp "+ jmlh);
        holder.bukti.setText(mBayar.getNo_bukti());
        holder.tgl.setText(mBayar.getTgl());
    }

    @Override
    public int getItemCount() {
        return bayarlist.size();
    }
}
