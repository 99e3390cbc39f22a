/*
 * Holds the four header strings of one payment history entry, each null until its setter is
 * called. BayaranAdapter shows the two dates and the nobukti value as given.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.dummy;

public class MBayarVer2 {
    /**
     * BayaranAdapter shows this value only until the same bind replaces it with the sum of the
     * entry's account amounts.
     */
    private String Str_subtotal;
    private String Str_tglbayar;
    private String Str_nobukti;
    private String Str_tgltrans;

    public String getStr_tgltrans() {
        return Str_tgltrans;
    }

    public void setStr_tgltrans(String str_tgltrans) {
        Str_tgltrans = str_tgltrans;
    }

    public String getStr_subtotal() {
        return Str_subtotal;
    }

    public void setStr_subtotal(String str_subtotal) {
        Str_subtotal = str_subtotal;
    }

    public String getStr_tglbayar() {
        return Str_tglbayar;
    }
    public void setStr_tglbayar(String str_tglbayar){
        Str_tglbayar = str_tglbayar;
    }
    public String getStr_nobukti(){
        return Str_nobukti;
    }
    public void setStr_nobukti(String str_no){
        Str_nobukti = str_no;
    }
}
