/*
 * Shows MVideo items in a RecyclerView. Each slot inflates row_video, the holder caches the name,
 * link and time text views plus a separator view, and each bind writes the item's namakeg, linkkeg
 * and jamkeg strings. The separator is coloured by whether the position is even or odd.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MVideo;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    private List<MVideo> videoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nmmvid, linkvid, wakvid;
        View garis;
        public MyViewHolder(View view) {
            super(view);
            // garis is held as a plain View since only its background is set.
            garis = view.findViewById(R.id.gen);
            nmmvid = view.findViewById(R.id.vid_nama);
            linkvid = view.findViewById(R.id.vid_link);
            wakvid = view.findViewById(R.id.vid_waktu);
        }
    }

    public VideoAdapter(List<MVideo> videoList) {
        this.videoList = videoList;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row and the parent only supplies layout
        // params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video, parent, false);

        return new VideoAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.MyViewHolder holder, int position) {
        final MVideo skpi = videoList.get(position);
        holder.nmmvid.setText(skpi.getStr_namakeg());
        holder.linkvid.setText(skpi.getStr_linkkeg());
        holder.wakvid.setText(skpi.getStr_jamkeg());

        // Both colours are set so a recycled holder is repainted: position 0 is bluish, 1 is
        // colorOrange, 2 is bluish.
        if(position%2 == 0)
        {
            holder.garis.setBackgroundResource(R.color.bluish);

        }
        else
        {
            holder.garis.setBackgroundResource(R.color.colorOrange);
        }

    }

    @Override
    public int getItemCount() {
        // Returns the size of the list given to the constructor, read fresh on each call.
        return videoList.size();
    }

}
