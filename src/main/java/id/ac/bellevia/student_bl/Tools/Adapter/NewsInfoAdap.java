/*
 * Displays MNews items in a RecyclerView, one info_akademik_row per item, with the title and the
 * value of getTgl_update in two text views. The constructor keeps the caller's list, and
 * getItemCount returns that list's current size.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MNews;

import java.util.List;

public class NewsInfoAdap extends RecyclerView.Adapter<NewsInfoAdap.MyViewHolder>{
    private List<MNews> newsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView judul, tgl_pub;
        View liney;

        public MyViewHolder(View view) {
            super(view);
            judul = (TextView) view.findViewById(R.id.judul_info); //Judul News
            tgl_pub = (TextView) view.findViewById(R.id.ingfo); //Tanggal Publish News
        }
    }


    public NewsInfoAdap(List<MNews> newsList) {
        this.newsList = newsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_akademik_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both fields are set on every bind, so a reused row never keeps a previous item's title
        // or date.
        MNews movie = newsList.get(position);
        holder.judul.setText(movie.getJudul());
        holder.tgl_pub.setText(movie.getTgl_update());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return newsList.size();
    }
}
