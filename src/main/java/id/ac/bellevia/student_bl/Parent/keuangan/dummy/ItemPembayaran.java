/*
 * Holds one account line of a payment, a name and an amount both kept as text, which
 * BayaranAdapter reads straight from the public fields.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.dummy;

public class ItemPembayaran {
    public String nama_acc;
    /**
     * Must hold a decimal integer string such as "250000", because BayaranAdapter passes it to
     * Integer.parseInt.
     */
    public String jumlah_acc;

    public String getNama_acc() {
        return nama_acc;
    }

    public void setNama_acc(String nama_acc) {
        this.nama_acc = nama_acc;
    }

    public String getJumlah_acc() {
        return jumlah_acc;
    }

    public void setJumlah_acc(String jumlah_acc) {
        this.jumlah_acc = jumlah_acc;
    }

}
