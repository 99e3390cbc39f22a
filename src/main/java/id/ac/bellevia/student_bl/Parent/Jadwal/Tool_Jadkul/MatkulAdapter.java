/*
 * Feeds a list of Matakuliah records into RecyclerView rows for the course schedule.
 * onCreateViewHolder inflates jadwal_kuliah_row, MyViewHolder resolves the container and seven
 * text views once, and onBindViewHolder fills them from the record at the bound position and sets
 * an alternating background. The list is held by reference, so its owner must call the notify
 * methods after changing it.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal.Tool_Jadkul;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class MatkulAdapter extends RecyclerView.Adapter<MatkulAdapter.MyViewHolder> {
    private List<Matakuliah> matkulList;

    /**
     * The looked-up views live as long as the holder and are reused across binds. Each id must
     * exist in jadwal_kuliah_row, otherwise findViewById returns null and setText fails at bind
     * time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lntest;
        public TextView nmmatkul,hari,jam,kelompok,ruang,kode,sks;
        public MyViewHolder(View view) {
            super(view);
            lntest = (LinearLayout) view.findViewById(R.id.linearbgst);
            nmmatkul = (TextView) view.findViewById(R.id.ini_matkulkul);
            hari = (TextView) view.findViewById(R.id.ini_harikul);
            jam = (TextView) view.findViewById(R.id.ini_jamkul);
            kelompok = (TextView) view.findViewById(R.id.ini_kelkul);
            ruang = (TextView) view.findViewById(R.id.ini_ruanguji);
            kode = (TextView) view.findViewById(R.id.ini_kdmatkulkul);
            sks = (TextView) view.findViewById(R.id.ini_skskul);
        }
    }

    public MatkulAdapter(List<Matakuliah> matkulList) {
        this.matkulList = matkulList;
    }

    @Override
    public MatkulAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.jadwal_kuliah_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MatkulAdapter.MyViewHolder holder, int position) {
        // Each Matakuliah getter feeds one text view. The values are strings and are shown
        // unchanged, including sks.
        Matakuliah matakuliah = matkulList.get(position);
        holder.nmmatkul.setText(matakuliah.getStr_nm_matakuliah());
        holder.hari.setText(matakuliah.getStr_hari());
        holder.jam.setText(matakuliah.getStr_jam());
        holder.kelompok.setText(matakuliah.getStr_kelompok());
        holder.ruang.setText(matakuliah.getStr_ruang());
        holder.kode.setText(matakuliah.getStr_kode());
        holder.sks.setText(matakuliah.getStr_sks());
        // Even positions get LightyDarkBlue and odd ones abityellish, so positions 0, 2 and 4
        // share one color. Setting the color in both branches overwrites whatever a recycled
        // holder showed before.
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.LightyDarkBlue);
        }else {
            holder.lntest.setBackgroundResource(R.color.abityellish);
        }
    }

    @Override
    public int getItemCount() {
        return matkulList.size();
    }
}
