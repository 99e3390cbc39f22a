/*
 * Shows a list of MKMS records in a RecyclerView, one parent_row_kms row per record.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the record at the given position. The adapter only reads the list it
 * was given, so whoever changes that list must notify the adapter.
 */
package id.ac.bellevia.student_bl.Parent.KMS.Tool_KSM;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class KMSAdapter extends RecyclerView.Adapter<KMSAdapter.MyViewHolder> {

    /**
     * This is the caller's list, held as given and read directly by getItemCount and
     * onBindViewHolder, so it must not be null.
     */
    private List<MKMS> kms;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView judul,sks1,sks2,sks3,nomer;
        LinearLayout latar;

        public MyViewHolder(View view) {
            super(view);
            latar = (LinearLayout) view.findViewById(R.id.line_kms);
            nomer = (TextView) view.findViewById(R.id.nomer);
            judul = (TextView) view.findViewById(R.id.judul);
            sks1 = (TextView) view.findViewById(R.id.sksambil);
            sks2 = (TextView) view.findViewById(R.id.skslulus);
            sks3 = (TextView)view.findViewById(R.id.totalsks);

        }
    }

    public KMSAdapter(List<MKMS> kms) {
        this.kms = kms;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_row_kms, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MKMS mkms = kms.get(position);
        holder.judul.setText(mkms.getJudul());
        // Each count gets the suffix " SKS". The getters return strings, so "20" shows as "20 SKS"
        // and a null shows as "null SKS".
        holder.sks1.setText(mkms.getSksambil() + " SKS");
        holder.sks2.setText(mkms.getSkslulus() + " SKS");
        holder.sks3.setText(mkms.getSkstotal() + " SKS");
        // Row numbers start at 1, so position 0 shows "1".
        holder.nomer.setText(String.valueOf(position + 1));
        // Rows are striped by position parity: even positions get the first opaque ARGB colour and
        // odd positions the second. The colour is set on every bind because a recycled holder
        // keeps the colour from its last use.
        if (position % 2 == 0) {
            holder.latar.setBackgroundColor(0xFFE5E5E5);
        } else {
            holder.latar.setBackgroundColor(0xFFC7D4E5);
        }

    }

    @Override
    public int getItemCount() {
        return kms.size();
    }
}
