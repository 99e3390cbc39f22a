/*
 * Lists grade-point rows from MIPS items, each with a number, a title and the value itself, plus a
 * colour tag chosen from the value's range. On each bind it reads one saved setting from shared
 * preferences, and when that setting is not "0" it replaces the time label with "Periode". The
 * Context for that read is captured in onCreateViewHolder, so a holder has to be created before
 * any bind can use it.
 */
package id.ac.bellevia.student_bl.Parent.IPS.Tool_IPS;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class IPSAdapter extends RecyclerView.Adapter<IPSAdapter.MyViewHolder> {
    private appKey key ;
    private SharedPreferences sp;
    /**
     * Set from the parent in onCreateViewHolder and only read in onBindViewHolder; it stays null
     * until the first holder is created.
     */
    private Context context;
    private List<MIPS> kms;
    public IPSAdapter(List<MIPS> moviesList) {
        this.kms = moviesList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nomer,tahunsmesnya,ipsnya,waktunya;
        public View tag;

        public MyViewHolder(View view) {
            super(view);
            nomer = (TextView) view.findViewById(R.id.nomer);
            tahunsmesnya = (TextView) view.findViewById(R.id.smestahun);
            ipsnya = (TextView) view.findViewById(R.id.ipstextview);
            tag = view.findViewById(R.id.genips);
            waktunya = (TextView) view.findViewById(R.id.penunjukwaktu);
        }
    }


    @Override
    public IPSAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_row_ips, parent, false);
        context = parent.getContext();
        return new IPSAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IPSAdapter.MyViewHolder holder, int position) {
        key = new appKey();
        // The preference is looked up again on every bind. A missing value reads as empty text,
        // which is not "0" and so selects "Periode".
        sp = context.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
        final String lok = sp.getString(key.key(216),"");
        MIPS ks = kms.get(position);
        // When lok is "0" nothing is written, so the label keeps the layout's own text.
        if (!"0".equals(lok)) {
            holder.waktunya.setText("Periode");
        }
        holder.tahunsmesnya.setText(ks.getJudul());
        holder.ipsnya.setText(ks.getIps());
        holder.nomer.setText(ks.getNomer());
        // colour tag by grade point range
        double segaris =Double.parseDouble(ks.getIps());
        // getIps must hold a number, because parseDouble throws on null or non-numeric text and
        // that aborts the bind. The bands are about 0.2 wide from 4.0 down to 2.0, so 3.45 gets
        // c8. Values above 4.0, below 2.0 or NaN all fall through to c0.
        if (segaris <= 4.0 && segaris >= 3.8)
        {
            // Lower bounds are inclusive: 3.8 itself gets c10 while 3.79 drops to c9, and exactly
            // 4.0 is still c10.
            holder.tag.setBackgroundResource(R.color.c10);
        }
        else if (segaris < 3.8 && segaris >= 3.6)
        {
            holder.tag.setBackgroundResource(R.color.c9);
        }
        else if (segaris < 3.6 && segaris >= 3.4)
        {
            holder.tag.setBackgroundResource(R.color.c8);
        }
        else if (segaris < 3.4 && segaris >= 3.2)
        {
            holder.tag.setBackgroundResource(R.color.c7);
        }
        else if (segaris < 3.2 && segaris >= 3.0)
        {
            holder.tag.setBackgroundResource(R.color.c6);
        }
        else if (segaris < 3.0 && segaris >= 2.8)
        {
            holder.tag.setBackgroundResource(R.color.c5);
        }
        else if (segaris < 2.8 && segaris >= 2.6)
        {
            holder.tag.setBackgroundResource(R.color.c4);
        }
        else if (segaris < 2.6 && segaris >= 2.4)
        {
            holder.tag.setBackgroundResource(R.color.c3);
        }
        else if (segaris < 2.4 && segaris >= 2.2)
        {
            holder.tag.setBackgroundResource(R.color.c2);
        }
        else if (segaris < 2.2 && segaris >= 2.0)
        {
            holder.tag.setBackgroundResource(R.color.c1);
        }
        else
        {
            holder.tag.setBackgroundResource(R.color.c0);
        }

    }

    @Override
    public int getItemCount() {
        return kms.size();
    }
}
