/*
 * Binds payment history records to RecyclerView rows. Each MBayarVer2 fills the header fields of
 * one inflated histori__pembayaran_row, and the ItemPembayaran list stored under that row's
 * position fills up to sixteen account cards. onCreateViewHolder inflates a row, and MyViewHolder
 * looks up every child view once. onBindViewHolder then writes the texts, hides unused cards and
 * sums the shown amounts into the total field. The list and the map are both kept from the
 * constructor, so their entries must line up by position.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.ItemPembayaran;
import id.ac.bellevia.student_bl.Tools.Model.MBayarVer2;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BayaranAdapter extends RecyclerView.Adapter<BayaranAdapter.MyViewHolder>{

    /**
     * One header record per row; its size alone sets the row count.
     */
    private List<MBayarVer2> bayarlist;
    /**
     * Keys are row positions written as decimal strings ("0", "1", ...), not record ids.
     * onBindViewHolder expects an entry for every position below bayarlist.size().
     */
    private HashMap<String, List<ItemPembayaran>>listItemBayar;

    /**
     * Stores the caller's list and map by reference, so later changes to them are seen on the next
     * bind.
     */
    public BayaranAdapter(List<MBayarVer2> bayarlist, HashMap<String, List<ItemPembayaran>> listparrent) {
        this.bayarlist = bayarlist;
        this.listItemBayar = listparrent;
    }

    @NonNull
    @Override
    public BayaranAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets its layout params apply.
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.histori__pembayaran_row,parent,false);
        return new BayaranAdapter.MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull BayaranAdapter.MyViewHolder holder, int position) {

        MBayarVer2 m = bayarlist.get(position);

        holder.tahun.setText(m.getStr_tahunajar());
        holder.smes.setText(m.getStr_smt());
        // This subtotal text is replaced at the end of the method by the total computed from the
        // account items.
        holder.jum.setText(m.getStr_subtotal());
        holder.tgl_bay.setText(m.getStr_tglbayar());
        holder.tgl_trans.setText(m.getStr_tgltrans());
        holder.no_buk.setText(m.getStr_nobukti());
        // Alternating backgrounds: positions 0, 2, 4 get lightblue and 1, 3, 5 get abityellish.
        // Both branches set a colour, so a recycled row never keeps the old one.
        if (position % 2 == 0)
            holder.bayarline.setBackgroundResource(R.color.lightblue);
        else
            holder.bayarline.setBackgroundResource(R.color.abityellish);

        // Position 3 reads the key "3", so the map must be filled with the same ordering as
        // bayarlist.
        List<ItemPembayaran> listcard = listItemBayar.get(Integer.toString(position));

        // Running sum of the shown amounts. Each amount string such as "Rp1.500.000" becomes
        // "1500000" after "Rp" and the dots are removed, and is then parsed. Text left with other
        // characters, such as a space or a comma, makes Integer.parseInt throw
        // NumberFormatException.
        int totalall =0;

        // Each card is hidden first and shown only when the list has an item for it. This matters
        // because a recycled holder may still show cards from a longer list bound earlier. Card n
        // shows item n-1, and items past the sixteenth are neither shown nor added to the total.
        holder.account_1.setVisibility(View.GONE);
        if (listcard.size()>=1){
            int ax=0;
            holder.account_1.setVisibility(View.VISIBLE);
            holder.nma_acc1.setText(listcard.get(ax).nama_acc);
            holder.jml_acc1.setText(listcard.get(ax).jumlah_acc);
            // Example: items "Rp1.000.000" and "Rp250.000" add 1000000 and 250000, giving totalall
            // 1250000.
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_2.setVisibility(View.GONE);
        // Same pattern as the first card; only the card, the TextViews and the index change.
        if (listcard.size()>=2){
            int ax=1;
            holder.account_2.setVisibility(View.VISIBLE);
            holder.nma_acc2.setText(listcard.get(ax).nama_acc);
            holder.jml_acc2.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_3.setVisibility(View.GONE);
        if (listcard.size()>=3){
            int ax=2;
            holder.account_3.setVisibility(View.VISIBLE);
            holder.nma_acc3.setText(listcard.get(ax).nama_acc);
            holder.jml_acc3.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_4.setVisibility(View.GONE);
        if (listcard.size()>=4){
            int ax=3;
            holder.account_4.setVisibility(View.VISIBLE);
            holder.nma_acc4.setText(listcard.get(ax).nama_acc);
            holder.jml_acc4.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_5.setVisibility(View.GONE);
        if (listcard.size()>=5){
            int ax=4;
            holder.account_5.setVisibility(View.VISIBLE);
            holder.nma_acc5.setText(listcard.get(ax).nama_acc);
            holder.jml_acc5.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_6.setVisibility(View.GONE);
        if (listcard.size()>=6){
            int ax=5;
            holder.account_6.setVisibility(View.VISIBLE);
            holder.nma_acc6.setText(listcard.get(ax).nama_acc);
            holder.jml_acc6.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_7.setVisibility(View.GONE);
        if (listcard.size()>=7){
            int ax=6;
            holder.account_7.setVisibility(View.VISIBLE);
            holder.nma_acc7.setText(listcard.get(ax).nama_acc);
            holder.jml_acc7.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_8.setVisibility(View.GONE);
        if (listcard.size()>=8){
            int ax=7;
            holder.account_8.setVisibility(View.VISIBLE);
            holder.nma_acc8.setText(listcard.get(ax).nama_acc);
            holder.jml_acc8.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_9.setVisibility(View.GONE);
        if (listcard.size()>=9){
            int ax=8;
            holder.account_9.setVisibility(View.VISIBLE);
            holder.nma_acc9.setText(listcard.get(ax).nama_acc);
            holder.jml_acc9.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_10.setVisibility(View.GONE);
        if (listcard.size()>=10){
            int ax=9;
            holder.account_10.setVisibility(View.VISIBLE);
            holder.nma_acc10.setText(listcard.get(ax).nama_acc);
            holder.jml_acc10.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_11.setVisibility(View.GONE);
        if (listcard.size()>=11){
            int ax=10;
            holder.account_11.setVisibility(View.VISIBLE);
            holder.nma_acc11.setText(listcard.get(ax).nama_acc);
            holder.jml_acc11.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_12.setVisibility(View.GONE);
        if (listcard.size()>=12){
            int ax=11;
            holder.account_12.setVisibility(View.VISIBLE);
            holder.nma_acc12.setText(listcard.get(ax).nama_acc);
            holder.jml_acc12.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_13.setVisibility(View.GONE);
        if (listcard.size()>=13){
            int ax=12;
            holder.account_13.setVisibility(View.VISIBLE);
            holder.nma_acc13.setText(listcard.get(ax).nama_acc);
            holder.jml_acc13.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_14.setVisibility(View.GONE);
        if (listcard.size()>=14){
            int ax=13;
            holder.account_14.setVisibility(View.VISIBLE);
            holder.nma_acc14.setText(listcard.get(ax).nama_acc);
            holder.jml_acc14.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_15.setVisibility(View.GONE);
        if (listcard.size()>=15){
            int ax=14;
            holder.account_15.setVisibility(View.VISIBLE);
            holder.nma_acc15.setText(listcard.get(ax).nama_acc);
            holder.jml_acc15.setText(listcard.get(ax).jumlah_acc);
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }
        holder.account_16.setVisibility(View.GONE);
        if (listcard.size()>=16){
            int ax=15;
            holder.account_16.setVisibility(View.VISIBLE);
            holder.nma_acc16.setText(listcard.get(ax).nama_acc);
            holder.jml_acc16.setText(listcard.get(ax).jumlah_acc);
            // The sixteenth card is the last; any seventeenth item is ignored in both display and
            // sum.
            totalall +=Integer.parseInt(listcard.get(ax).jumlah_acc.replace("Rp","").replace(".",""));
        }

        // Create a new locale
        Locale indonesia = new Locale("in", "ID");
        // Create a formatter based on its currency
        NumberFormat indonesianFormatter =
                NumberFormat.getCurrencyInstance(indonesia);
        // The Indonesian currency format writes a ",00" decimal part, which the replace drops, so
        // the field shows the whole-rupiah total.
        String APA = indonesianFormatter.format(totalall).replace(",00","");
        // Overwrites the subtotal set earlier, so the header shows the sum of the listed items
        // instead.
        holder.jum.setText(APA);
    }

    @Override
    public int getItemCount() {
        // The map is not consulted here; a row whose key is missing fails only when it is bound.
        return  bayarlist.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache view lookups for one
     * inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tahun,smes,jum,tgl_bay,tgl_trans,no_buk,
                jml_acc1,jml_acc2,jml_acc3,jml_acc4,jml_acc5,
                jml_acc6,jml_acc7,jml_acc8,jml_acc9,jml_acc10,
                jml_acc11,jml_acc12,jml_acc13,jml_acc14,jml_acc15,jml_acc16,
                nma_acc1,nma_acc2,nma_acc3,nma_acc4,nma_acc5,
                nma_acc6,nma_acc7,nma_acc8,nma_acc9,nma_acc10,
                nma_acc11,nma_acc12,nma_acc13,nma_acc14,nma_acc15,nma_acc16,
                stat;
        private LinearLayout bayarline;
        private CardView account_1,account_2,account_3,account_4,account_5,
                account_6,account_7,account_8,account_9,account_10,
                account_11,account_12,account_13,account_14,account_15,account_16;
        View gene;

        /**
         * Every lookup runs once per inflated row rather than on each bind. The casts require
         * these ids in the layout to be the stated widget types.
         */
        public MyViewHolder(View v){
            super(v);
            gene = v.findViewById(R.id.gen);
            bayarline = (LinearLayout) v.findViewById(R.id.bayarline);
            tahun = (TextView)v.findViewById(R.id.thnajar);
            smes = (TextView)v.findViewById(R.id.semester_bayar);
            jum = (TextView)v.findViewById(R.id.total_bayaran);
            tgl_bay = (TextView)v.findViewById(R.id.tglbayar);
            tgl_trans = (TextView)v.findViewById(R.id.tglcetak);
            no_buk = (TextView)v.findViewById(R.id.nobukti);

            // Card cd_N pairs with nama_bayN and ini_jumlahN below; binding fills pair N from item
            // N-1 of the row's list.
            account_1 = (CardView)v.findViewById(R.id.cd_1);
            account_2 = (CardView)v.findViewById(R.id.cd_2);
            account_3 = (CardView)v.findViewById(R.id.cd_3);
            account_4 = (CardView)v.findViewById(R.id.cd_4);
            account_5 = (CardView)v.findViewById(R.id.cd_5);
            account_6 = (CardView)v.findViewById(R.id.cd_6);
            account_7 = (CardView)v.findViewById(R.id.cd_7);
            account_8 = (CardView)v.findViewById(R.id.cd_8);
            account_9 = (CardView)v.findViewById(R.id.cd_9);
            account_10 = (CardView)v.findViewById(R.id.cd_10);
            account_11 = (CardView)v.findViewById(R.id.cd_11);
            account_12 = (CardView)v.findViewById(R.id.cd_12);
            account_13 = (CardView)v.findViewById(R.id.cd_13);
            account_14 = (CardView)v.findViewById(R.id.cd_14);
            account_15 = (CardView)v.findViewById(R.id.cd_15);
            account_16 = (CardView)v.findViewById(R.id.cd_16);

            nma_acc1 = (TextView)v.findViewById(R.id.nama_bay1);
            jml_acc1 = (TextView)v.findViewById(R.id.ini_jumlah1);

            nma_acc2 = (TextView)v.findViewById(R.id.nama_bay2);
            jml_acc2 = (TextView)v.findViewById(R.id.ini_jumlah2);

            nma_acc3 = (TextView)v.findViewById(R.id.nama_bay3);
            jml_acc3 = (TextView)v.findViewById(R.id.ini_jumlah3);

            nma_acc4 = (TextView)v.findViewById(R.id.nama_bay4);
            jml_acc4 = (TextView)v.findViewById(R.id.ini_jumlah4);

            nma_acc5 = (TextView)v.findViewById(R.id.nama_bay5);
            jml_acc5 = (TextView)v.findViewById(R.id.ini_jumlah5);

            nma_acc6 = (TextView)v.findViewById(R.id.nama_bay6);
            jml_acc6 = (TextView)v.findViewById(R.id.ini_jumlah6);

            nma_acc7 = (TextView)v.findViewById(R.id.nama_bay7);
            jml_acc7 = (TextView)v.findViewById(R.id.ini_jumlah7);

            nma_acc8 = (TextView)v.findViewById(R.id.nama_bay8);
            jml_acc8 = (TextView)v.findViewById(R.id.ini_jumlah8);


            nma_acc9 = (TextView)v.findViewById(R.id.nama_bay9);
            jml_acc9 = (TextView)v.findViewById(R.id.ini_jumlah9);

            nma_acc10 = (TextView)v.findViewById(R.id.nama_bay10);
            jml_acc10 = (TextView)v.findViewById(R.id.ini_jumlah10);

            nma_acc11 = (TextView)v.findViewById(R.id.nama_bay11);
            jml_acc11 = (TextView)v.findViewById(R.id.ini_jumlah11);

            nma_acc12 = (TextView)v.findViewById(R.id.nama_bay12);
            jml_acc12 = (TextView)v.findViewById(R.id.ini_jumlah12);

            nma_acc13 = (TextView)v.findViewById(R.id.nama_bay13);
            jml_acc13 = (TextView)v.findViewById(R.id.ini_jumlah13);

            nma_acc14 = (TextView)v.findViewById(R.id.nama_bay14);
            jml_acc14 = (TextView)v.findViewById(R.id.ini_jumlah14);

            nma_acc15 = (TextView)v.findViewById(R.id.nama_bay15);
            jml_acc15 = (TextView)v.findViewById(R.id.ini_jumlah15);

            nma_acc16 = (TextView)v.findViewById(R.id.nama_bay16);
            jml_acc16 = (TextView)v.findViewById(R.id.ini_jumlah16);
        }
    }
}
