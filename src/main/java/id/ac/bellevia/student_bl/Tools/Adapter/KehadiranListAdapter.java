/*
 * Lists MKehadiranList attendance records in a RecyclerView, one hadir_list_row each, showing the
 * meeting, the date and the status text. The status string picks a text colour and a colour for
 * the gen stripe. Row backgrounds alternate between lightblue and white. The holder remembers the
 * layout's original status colour and stripe so that each bind can restore them before it applies
 * a status.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MKehadiranList;

import java.util.List;

public class KehadiranListAdapter extends RecyclerView.Adapter<KehadiranListAdapter.MyViewHolder>{
    private List<MKehadiranList> hadirsaja;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView pert, tgl, ket;
        LinearLayout lntest;
        View garis;
        ColorStateList ketDefault;
        Drawable garisDefault;

        public MyViewHolder(View view) {
            super(view);
            garis = (View) view.findViewById(R.id.gen);
            lntest = (LinearLayout) view.findViewById(R.id.line_hadir);
            pert = (TextView) view.findViewById(R.id.hadir_pert);
            tgl = (TextView) view.findViewById(R.id.tanggal_hadir);
            ket = (TextView) view.findViewById(R.id.ket_hadir);
            // Captured before any bind changes them; once a recycled row has been recoloured,
            // these are the only record of the layout's original look.
            ketDefault = ket.getTextColors();
            garisDefault = garis.getBackground();
        }
    }


    public KehadiranListAdapter(List<MKehadiranList> hadirsaja) {
        this.hadirsaja = hadirsaja;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hadir_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MKehadiranList movie = hadirsaja.get(position);
        // Reads the same element as movie; its status string drives the colour choice below.
        String kehadiran = hadirsaja.get(position).getStr_ket();
        holder.pert.setText(movie.getStr_pert());
        holder.tgl.setText(movie.getStr_tgl());
        holder.ket.setText(movie.getStr_ket());
        // Matching ignores case, so "HADIR" and "hadir" are treated alike. Each of Hadir, Sakit,
        // Izin and Alpha sets both the text colour and the gen stripe. Any other status keeps
        // the layout's original text colour and stripe.
        holder.ket.setTextColor(holder.ketDefault);
        holder.garis.setBackgroundDrawable(holder.garisDefault);
        // The four checks are separate if statements, but a string can equal at most one of these
        // words, so at most one branch runs. For example, "sakit" gives text colour #0984e3 and
        // the bluish stripe.
        if (kehadiran.equalsIgnoreCase("Hadir")){
            holder.ket.setTextColor(Color.parseColor("#00b894"));
            holder.garis.setBackgroundResource(R.color.greeny);
        }
        if (kehadiran.equalsIgnoreCase("Sakit")){
            holder.ket.setTextColor(Color.parseColor("#0984e3"));
            holder.garis.setBackgroundResource(R.color.bluish);
        }
        if (kehadiran.equalsIgnoreCase("Izin")){
            holder.ket.setTextColor(Color.parseColor("#2d3436"));
            holder.garis.setBackgroundResource(R.color.bleki);
        }
        if (kehadiran.equalsIgnoreCase("Alpha")){
            holder.ket.setTextColor(Color.parseColor("#d63031"));
            holder.garis.setBackgroundResource(R.color.redy);
        }

        // Even positions use lightblue and odd positions use white, so positions 0, 1 and 2 read
        // lightblue, white, lightblue. Both branches set a colour, so a reused row never keeps an
        // outdated one.
        if (position % 2 == 0) {
            holder.lntest.setBackgroundResource(R.color.lightblue);
        }
        else {
            holder.lntest.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return hadirsaja.size();
    }
}
