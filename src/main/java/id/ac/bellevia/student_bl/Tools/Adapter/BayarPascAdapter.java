/*
 * Shows a list of MBayarPasc records in a RecyclerView, one pembayaranpasc_row per record. The
 * holder looks up the row's child views once when a row is inflated, and each bind copies the
 * record's getStr_nama, getStr_jum and getStr_tgl strings into three of those text views. The
 * adapter keeps the list it was given and reads its size and items directly, so later changes to
 * that list appear only after the adapter is notified.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MBayarPasc;

import java.util.List;

public class BayarPascAdapter extends RecyclerView.Adapter<BayarPascAdapter.MyViewHolder> {

    private List<MBayarPasc> bayarpascs;

    /**
     * Caches the row's child views so a recycled row is rebound without repeating findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bayar, jum, tgl_ver, acc;
        View gene;
        LinearLayout lntest;

        public MyViewHolder(View itemView) {
            super(itemView);

            lntest = (LinearLayout) itemView.findViewById(R.id.bayar_line);
            bayar = (TextView) itemView.findViewById(R.id.nama_baypas);
            jum = (TextView) itemView.findViewById(R.id.ini_jumlah);
            tgl_ver = (TextView) itemView.findViewById(R.id.tgl_byr);
            gene = (View) itemView.findViewById(R.id.gen);
        }
    }

    public BayarPascAdapter(List<MBayarPasc> bayarpascs){
        this.bayarpascs = bayarpascs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pembayaranpasc_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position lies in 0 to getItemCount()-1, so get stays in range while the list is
        // unchanged.
        MBayarPasc bayarpasc = bayarpascs.get(position);
        holder.bayar.setText(bayarpasc.getStr_nama());
        holder.jum.setText(bayarpasc.getStr_jum());
        holder.tgl_ver.setText(bayarpasc.getStr_tgl());
    }

    @Override
    public int getItemCount() {
        return bayarpascs.size();
    }
}
