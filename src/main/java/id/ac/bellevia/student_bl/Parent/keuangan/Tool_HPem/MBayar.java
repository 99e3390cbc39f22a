/*
 * Holds one payment row as five strings set in the constructor, each with a getter and setter;
 * BayarAdapter reads them when binding a row.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.Tool_HPem;

public class MBayar {

    /**
     * Str_jumlah is kept as text, but BayarAdapter parses it as an int, so it must hold plain
     * digits within int range.
     */
    private String Str_bayar, Str_acc, Str_jumlah, tgl, no_bukti;

    public MBayar(String str_bayar, String str_acc, String str_jumlah, String tgl, String no_bukti) {
        Str_bayar = str_bayar;
        Str_acc = str_acc;
        Str_jumlah = str_jumlah;
        this.tgl = tgl;
        this.no_bukti = no_bukti;
    }

    public String getStr_bayar() {
        return Str_bayar;
    }

    public void setStr_bayar(String str_bayar) {
        Str_bayar = str_bayar;
    }

    public String getStr_acc() {
        return Str_acc;
    }

    public void setStr_acc(String str_acc) {
        Str_acc = str_acc;
    }

    public String getStr_jumlah() {
        return Str_jumlah;
    }

    public void setStr_jumlah(String str_jumlah) {
        Str_jumlah = str_jumlah;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getNo_bukti() {
        return no_bukti;
    }

    public void setNo_bukti(String no_bukti) {
        this.no_bukti = no_bukti;
    }
}
