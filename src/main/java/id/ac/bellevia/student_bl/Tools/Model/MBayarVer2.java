/*
 * Holds seven String fields that start as null, because the only constructor takes no arguments.
 * Each field is filled through its own setter and read back through its getter. Values are stored
 * exactly as passed, with no parsing or checks, so a field that is never set stays null.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MBayarVer2 {
    private String Str_nobukti;
    private String Str_smt;
    private String Str_sts;
    private String Str_subtotal;
    private String Str_tahunajar;
    private String Str_tglbayar;
    private String Str_tgltrans;


    /**
     * Leaves every field null; the getters return null until the matching setters have been
     * called.
     */
    public MBayarVer2() {
    }

    public String getStr_tgltrans() {
        return Str_tgltrans;
    }

    public void setStr_tgltrans(String str_tgltrans) {
        Str_tgltrans = str_tgltrans;
    }

    public String getStr_tahunajar() {
        return Str_tahunajar;
    }

    public void setStr_tahunajar(String str_tahunajar) {
        Str_tahunajar = str_tahunajar;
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

    public void setStr_tglbayar(String str_tglbayar) {
        Str_tglbayar = str_tglbayar;
    }

    public String getStr_nobukti() {
        return Str_nobukti;
    }

    public void setStr_nobukti(String str_nobukti) {
        Str_nobukti = str_nobukti;
    }

    public String getStr_smt() {
        return Str_smt;
    }

    public void setStr_smt(String str_smt) {
        Str_smt = str_smt;
    }

    public String getStr_sts() {
        return Str_sts;
    }

    public void setStr_sts(String str_sts) {
        Str_sts = str_sts;
    }
}
