/*
 * Binds payment history entries into cards, each with header text fields, a total and up to
 * sixteen account lines. The header values come from bayarlist, and each entry's account lines
 * come from listItemBayar under the row position written as a decimal string, so the two
 * collections must be built in step. onBindViewHolder fills the sixteen fixed slots in order from
 * that list, sums their amounts and writes the sum into the total field. The holder caches every
 * view once per inflated row, so a bind only sets text, color and visibility.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.dummy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BayaranAdapter extends RecyclerView.Adapter<BayaranAdapter.MyViewHolder> {
    private List<MBayarVer2> bayarlist;
    /**
     * Maps a position string such as "0" or "3" to the account items of the bayarlist entry at
     * that position. The adapter only reads this map and never changes it.
     */
    private HashMap<String, List<ItemPembayaran>> listItemBayar;

    /**
     * Static, so it holds no reference to the adapter. Slot n uses account_n as the card to hide
     * or show, nma_accn for the account name and jml_accn for the formatted amount.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout bg;
        private TextView jum;
        private TextView tgl_bay;
        private TextView tgl_trans;
        private TextView no_buk;
        private CardView account_1, account_2, account_3, account_4, account_5, account_6, account_7, account_8, account_9, account_10;
        private CardView account_11, account_12,account_13, account_14, account_15, account_16;
        private TextView nma_acc1, jml_acc1, nma_acc2, jml_acc2, nma_acc3, jml_acc3, nma_acc4, jml_acc4, nma_acc5, jml_acc5;
        private TextView nma_acc6, jml_acc6, nma_acc7, jml_acc7, nma_acc8, jml_acc8, nma_acc9, jml_acc9, nma_acc10, jml_acc10;
        private TextView nma_acc11, jml_acc11, nma_acc12, jml_acc12,nma_acc13, jml_acc13, nma_acc14, jml_acc14, nma_acc15, jml_acc15, nma_acc16, jml_acc16;
        public MyViewHolder(View view){
            super(view);
            bg = (LinearLayout) view.findViewById(R.id.linehispem);
            jum = (TextView) view.findViewById(R.id.total_bayaran);
            tgl_bay = (TextView) view.findViewById(R.id.tglbayar);
            tgl_trans = (TextView) view.findViewById(R.id.tglcetak);
            no_buk = (TextView) view.findViewById(R.id.nobukti);
            // The sixteen cards and text pairs map to ids cd_1 to cd_16, nama_bay1 to nama_bay16
            // and ini_jumlah1 to ini_jumlah16 in the inflated layout. An id absent from the layout
            // leaves its field null, and the first bind that touches that field throws.
            account_1 = (CardView) view.findViewById(R.id.cd_1);
            account_2 = (CardView) view.findViewById(R.id.cd_2);
            account_3 = (CardView) view.findViewById(R.id.cd_3);
            account_4 = (CardView) view.findViewById(R.id.cd_4);
            account_5 = (CardView) view.findViewById(R.id.cd_5);
            account_6 = (CardView) view.findViewById(R.id.cd_6);
            account_7 = (CardView) view.findViewById(R.id.cd_7);
            account_8 = (CardView) view.findViewById(R.id.cd_8);
            account_9 = (CardView) view.findViewById(R.id.cd_9);
            account_10 = (CardView) view.findViewById(R.id.cd_10);
            account_11 = (CardView) view.findViewById(R.id.cd_11);
            account_12 = (CardView) view.findViewById(R.id.cd_12);
            account_13 = (CardView) view.findViewById(R.id.cd_13);
            account_14 = (CardView) view.findViewById(R.id.cd_14);
            account_15 = (CardView) view.findViewById(R.id.cd_15);
            account_16 = (CardView) view.findViewById(R.id.cd_16);
            nma_acc1 = (TextView) view.findViewById(R.id.nama_bay1);
            jml_acc1 = (TextView) view.findViewById(R.id.ini_jumlah1);
            nma_acc2 = (TextView) view.findViewById(R.id.nama_bay2);
            jml_acc2 = (TextView) view.findViewById(R.id.ini_jumlah2);
            nma_acc3 = (TextView) view.findViewById(R.id.nama_bay3);
            jml_acc3 = (TextView) view.findViewById(R.id.ini_jumlah3);
            nma_acc4 = (TextView) view.findViewById(R.id.nama_bay4);
            jml_acc4 = (TextView) view.findViewById(R.id.ini_jumlah4);
            nma_acc5 = (TextView) view.findViewById(R.id.nama_bay5);
            jml_acc5 = (TextView) view.findViewById(R.id.ini_jumlah5);
            nma_acc6 = (TextView) view.findViewById(R.id.nama_bay6);
            jml_acc6 = (TextView) view.findViewById(R.id.ini_jumlah6);
            nma_acc7 = (TextView) view.findViewById(R.id.nama_bay7);
            jml_acc7 = (TextView) view.findViewById(R.id.ini_jumlah7);
            nma_acc8 = (TextView) view.findViewById(R.id.nama_bay8);
            jml_acc8 = (TextView) view.findViewById(R.id.ini_jumlah8);
            nma_acc9 = (TextView) view.findViewById(R.id.nama_bay9);
            jml_acc9 = (TextView) view.findViewById(R.id.ini_jumlah9);
            nma_acc10 = (TextView) view.findViewById(R.id.nama_bay10);
            jml_acc10 = (TextView) view.findViewById(R.id.ini_jumlah10);
            nma_acc11 = (TextView) view.findViewById(R.id.nama_bay11);
            jml_acc11 = (TextView) view.findViewById(R.id.ini_jumlah11);
            nma_acc12 = (TextView) view.findViewById(R.id.nama_bay12);
            jml_acc12 = (TextView) view.findViewById(R.id.ini_jumlah12);
            nma_acc13 = (TextView) view.findViewById(R.id.nama_bay13);
            jml_acc13= (TextView) view.findViewById(R.id.ini_jumlah13);
            nma_acc14= (TextView) view.findViewById(R.id.nama_bay14);
            jml_acc14 = (TextView) view.findViewById(R.id.ini_jumlah14);
            nma_acc15 = (TextView) view.findViewById(R.id.nama_bay15);
            jml_acc15 = (TextView) view.findViewById(R.id.ini_jumlah15);
            nma_acc16 = (TextView) view.findViewById(R.id.nama_bay16);
            jml_acc16 = (TextView) view.findViewById(R.id.ini_jumlah16);
        }
    }
    /**
     * Stores both collections by reference. For each index i of bayarlist, listItemBayar needs the
     * key Integer.toString(i), or binding that row fails.
     */
    public BayaranAdapter(List<MBayarVer2> bayarlist, HashMap<String, List<ItemPembayaran>> listItemBayar){
        this.bayarlist = bayarlist;
        this.listItemBayar = listItemBayar;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_histori__pembayaran_row2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        // posItem counts the slots as they are tried, and jum_akhir accumulates the amounts of the
        // slots that are shown.
        int posItem = 0;
        int jum_akhir = 0;
        MBayarVer2 mbv = bayarlist.get(position);
        // This subtotal is replaced at the end of this method by the sum of the shown account
        // amounts, so the stored subtotal is not what the card finally displays.
        holder.jum.setText(mbv.getStr_subtotal());
        holder.tgl_bay.setText(mbv.getStr_tglbayar());
        holder.tgl_trans.setText(mbv.getStr_tgltrans());
        holder.no_buk.setText(mbv.getStr_nobukti());
        // Even positions (0, 2, ...) get the first color and odd positions get the second. Both
        // branches set a color because a recycled holder otherwise keeps its previous row's
        // background.
        if (position % 2 == 0){
            holder.bg.setBackgroundColor(0xffc4d8ff);
        } else {
            holder.bg.setBackgroundColor(0xff47bde4);
        }

        // Looks up this row's items by the position as a string; for example, position 4 reads key
        // "4". If the map lacks that key, get returns null and the size call below throws a
        // NullPointerException.
        List<ItemPembayaran> item_pay = listItemBayar.get(Integer.toString(position));
        // Each slot is hidden first and shown only when enough items exist. This stops a recycled
        // holder that showed more lines for an earlier row from keeping stale cards visible.
        holder.account_1.setVisibility(View.GONE);
        // The pre-increment makes posItem the 1-based slot number before the test. With 3 items,
        // slots 1 to 3 pass (3 >= 1, 2, 3), while slot 4 fails on 3 >= 4, and so does every later
        // slot.
        if (item_pay.size() >= ++posItem) {
            holder.account_1.setVisibility(View.VISIBLE);
            holder.nma_acc1.setText(item_pay.get(0).nama_acc);
            // jumlah_acc must be a plain decimal integer within int range, or Integer.parseInt
            // throws NumberFormatException. Locale.US grouping turns "1500000" into "Rp.
            // 1,500,000".
            holder.jml_acc1.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(0).jumlah_acc))));
            // Adds the same amount to the running total. The string is parsed a second time here,
            // once for display and once for the sum.
            jum_akhir += Integer.parseInt(item_pay.get(0).jumlah_acc);
        }
        holder.account_2.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_2.setVisibility(View.VISIBLE);
            // From slot 2 on, posItem - 1 is the 0-based list index, here index 1. Slot 1 uses
            // index 0 directly, which is the same value.
            holder.nma_acc2.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc2.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_3.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_3.setVisibility(View.VISIBLE);
            holder.nma_acc3.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc3.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_4.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_4.setVisibility(View.VISIBLE);
            holder.nma_acc4.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc4.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_5.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_5.setVisibility(View.VISIBLE);
            holder.nma_acc5.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc5.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_6.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_6.setVisibility(View.VISIBLE);
            holder.nma_acc6.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc6.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_7.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_7.setVisibility(View.VISIBLE);
            holder.nma_acc7.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc7.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_8.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_8.setVisibility(View.VISIBLE);
            holder.nma_acc8.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc8.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_9.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_9.setVisibility(View.VISIBLE);
            holder.nma_acc9.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc9.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_10.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_10.setVisibility(View.VISIBLE);
            holder.nma_acc10.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc10.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_11.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_11.setVisibility(View.VISIBLE);
            holder.nma_acc11.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc11.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_12.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_12.setVisibility(View.VISIBLE);
            holder.nma_acc12.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc12.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_13.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_13.setVisibility(View.VISIBLE);
            holder.nma_acc13.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc13.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_14.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_14.setVisibility(View.VISIBLE);
            holder.nma_acc14.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc14.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_15.setVisibility(View.GONE);
        if (item_pay.size() >= ++posItem) {
            holder.account_15.setVisibility(View.VISIBLE);
            holder.nma_acc15.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc15.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }
        holder.account_16.setVisibility(View.GONE);
        // This is the last slot. Items past the sixteenth are neither shown nor added, so with 18
        // items the total covers only the first 16.
        if (item_pay.size() >= ++posItem) {
            holder.account_16.setVisibility(View.VISIBLE);
            holder.nma_acc16.setText(item_pay.get(posItem - 1).nama_acc);
            holder.jml_acc16.setText(String.format("Rp. %s", NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc))));
            jum_akhir += Integer.parseInt(item_pay.get(posItem - 1).jumlah_acc);
        }

        // jum_akhir is an int, so sums above 2,147,483,647 wrap around. For example, items
        // "150000" and "250000" give 400000 and the text "Rp. 400,000".
        String akhir = "Rp. " + NumberFormat.getNumberInstance(Locale.US).format(jum_akhir);
        // Overwrites the subtotal set from mbv at the start of the bind. With an empty item list,
        // jum_akhir stays 0 and the card shows "Rp. 0".
        holder.jum.setText(akhir);

    }
    @Override
    public int getItemCount(){
        // The row count follows bayarlist only, so listItemBayar keys at or beyond this size are
        // never read.
        return bayarlist.size();
    }
}
