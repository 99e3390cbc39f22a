/*
 * Feeds a RecyclerView from a list of MNilSem items. onCreateViewHolder inflates a
 * nilsem_matkul_row, MyViewHolder caches its text views, and onBindViewHolder copies one item's
 * strings into them each time a slot is shown or reused. Rows alternate background colours by
 * position, and tapping the uas field opens AngketNilai. Only the list constructor sets the list
 * that binding and counting read, so that constructor must be used before the adapter is attached.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.AngketNilai;
import id.ac.bellevia.student_bl.Tools.Model.MNilSem;

import java.util.List;

public class NilSemAdapter extends  RecyclerView.Adapter<NilSemAdapter.MyViewHolder> {

    private Context context;
    private List<MNilSem> nilsemlist;

    /**
     * Runs findViewById once per inflated row instead of on every bind; lntest is the row
     * container that gets recoloured.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nmmatkul,kode, tgs, uts, uas, kelompok, abs, sks;
        public ImageView lingkar;
        LinearLayout lntest;
        public MyViewHolder(View view) {
            super(view);
            lntest = view.findViewById(R.id.nil);

            nmmatkul = view.findViewById(R.id.nama_baypas);
            kode = view.findViewById(R.id.ini_kodenil);
            kelompok= view.findViewById(R.id.kel_nil);
            abs = view.findViewById(R.id.ab_nil);
            tgs = view.findViewById(R.id.tgs_nil);
            uts = view.findViewById(R.id.uts_nil);
            uas = view.findViewById(R.id.uas_nil);
            sks = view.findViewById(R.id.sks_nil);

        }
    }

    public NilSemAdapter(Context context) {
        this.context = context;
    }

    public NilSemAdapter(List<MNilSem> nilsemlist) {
        this.nilsemlist = nilsemlist;
    }

    @Override
    public NilSemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves the adding of the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nilsem_matkul_row, parent, false);

        return new NilSemAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NilSemAdapter.MyViewHolder holder, int position) {
        final MNilSem mhs = nilsemlist.get(position);
        holder.kode.setText(mhs.getStr_kode());
        holder.nmmatkul.setText(mhs.getStr_matkul());
        holder.abs.setText(mhs.getStr_abs());
        holder.tgs.setText(mhs.getStr_tgs());
        holder.uts.setText(mhs.getStr_uts());
        holder.uas.setText(mhs.getStr_uas());
        holder.kelompok.setText(mhs.getStr_kel());
        holder.sks.setText(mhs.getStr_sks());

        // Both branches set a colour so that a recycled holder never keeps the last row's shade:
        // positions 0 and 2 get lightblue, and positions 1 and 3 get abityellish.
        if(position%2 == 0)
        {
            holder.lntest.setBackgroundResource(R.color.lightblue);

        }
        else
        {
            holder.lntest.setBackgroundResource(R.color.abityellish);
        }
        // Each bind replaces the listener. The listener ignores the row's data, so every row opens
        // the same AngketNilai screen from the tapped view's context.
        holder.uas.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AngketNilai.class);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows the caller's list once the adapter
        // is notified.
        return nilsemlist.size();
    }
}
