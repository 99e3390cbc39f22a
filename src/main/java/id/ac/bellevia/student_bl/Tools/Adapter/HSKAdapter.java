/*
 * Shows a list of MHsk grade records. Each bind copies six text values into an hsk_row row. The
 * row background alternates by position: position 0 gets DarkBlue, position 1 Yellow, position 2
 * DarkBlue again. Both branches always set a colour, so a recycled view never keeps its old
 * background.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MHsk;

import java.util.List;

public class HSKAdapter extends RecyclerView.Adapter<HSKAdapter.MyViewHolder> {

    /**
     * The constructor stores this list as given and reads it directly on every bind and count, so
     * any change needs a notify call.
     */
    private List<MHsk> haeskalist;

    public HSKAdapter(List<MHsk> haeskalist) {
        this.haeskalist = haeskalist;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView matkul, kode, pred, sks, am, m;
        View lntest;

        public MyViewHolder(View view) {
            super(view);
            lntest = view.findViewById(R.id.haeskaya);
            matkul = view.findViewById(R.id.ini_matkulhsk);
            kode = view.findViewById(R.id.ini_kode);
            pred = view.findViewById(R.id.ini_predikat);
            sks = view.findViewById(R.id.ini_sks);
            am = view.findViewById(R.id.angka_mutu);
            m = view.findViewById(R.id.mutu);

        }
    }


    @Override
    public HSKAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hsk_row, parent, false);

        return new HSKAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HSKAdapter.MyViewHolder holder, int position) {
        MHsk hsk = haeskalist.get(position);
        holder.matkul.setText(hsk.getStr_matkul());
        holder.kode.setText(hsk.getStr_kode());
        holder.pred.setText(hsk.getStr_pred());
        holder.sks.setText(hsk.getStr_sks());
        holder.am.setText(hsk.getStr_am());
        holder.m.setText(hsk.getStr_m());

        // Parity picks the colour: for example, 4 % 2 is 0, giving DarkBlue, and 7 % 2 is 1,
        // giving Yellow.
        if (position % 2 == 0){
            holder.lntest.setBackgroundResource(R.color.DarkBlue);
        }else {
            holder.lntest.setBackgroundResource(R.color.Yellow);
        }


    }

    @Override
    public int getItemCount() {
        return haeskalist.size();
    }
}
