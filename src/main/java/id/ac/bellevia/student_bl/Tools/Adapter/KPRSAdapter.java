/*
 * Lets the user pick a group for each MKPRS course in a RecyclerView. Each row shows the course
 * code and name plus a Spinner filled from the entry's getArr_Kel options. The spinner starts on
 * the entry's current kelompok, and each selection is written back into that same MKPRS object, so
 * the caller's list ends up holding the chosen groups. The Context is used only to build each
 * spinner's ArrayAdapter.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MKPRS;

import java.util.List;

public class KPRSAdapter extends RecyclerView.Adapter<KPRSAdapter.MyViewHolder>{
    private List<MKPRS> mkprsList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nmmatkul, kode;
        private Spinner spinner_kelompok;
        private View lntest;

        public MyViewHolder(View view) {
            super(view);
            lntest = (View) view.findViewById(R.id.row);
            nmmatkul = (TextView) view.findViewById(R.id.nama);
            kode = (TextView) view.findViewById(R.id.kode);
            spinner_kelompok = (Spinner) view.findViewById(R.id.kelompok);
        }
    }


    public KPRSAdapter(List<MKPRS> moviesList, Context context) {
        this.mkprsList = moviesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_row_krss, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MKPRS movie = mkprsList.get(position);
        holder.kode.setText(movie.getStr_kdmatkul());
        holder.nmmatkul.setText(movie.getStr_nmmatkul());

        // A new ArrayAdapter is built on every bind, so a recycled spinner shows only this entry's
        // options. Items use spinner_item_black and the dropdown uses the platform's
        // simple_spinner_dropdown_item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item_black, movie.getArr_Kel());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner_kelompok.setAdapter(adapter);

        // Preselect the group already chosen for this course
        if (!movie.getKelompok().equals("--")){
            // Reached only when kelompok is not "--". The first option equal to kelompok is
            // selected: with options A, B and C and a kelompok of B, index 1 is selected. If no
            // option matches, the spinner keeps its default item.
            for (int i=0; i<movie.getArr_Kel().size(); i++){
                String set = movie.getKelompok();
                if (set.equals(movie.getArr_Kel().get(i))){
                    holder.spinner_kelompok.setSelection(i);
                    break;
                }
            }
        }

        // The listener is set again on every bind, so a recycled spinner writes to the entry it
        // now shows and not to the one it showed before.
        holder.spinner_kelompok.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = adapterView.getItemAtPosition(i).toString();
                movie.setKelompok(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mkprsList.size();
    }
}
