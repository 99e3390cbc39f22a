/*
 * Carries three String values set by its one constructor, each readable through a getter and
 * replaceable through a setter. Values are stored as passed, with no checks.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MKehadiranList {
    private String Str_pert;
    private String Str_tgl;
    private String Str_ket;

    /**
     * Null arguments are kept as null.
     */
    public MKehadiranList(String str_pert, String str_tgl, String str_ket) {
        Str_pert = str_pert;
        Str_tgl = str_tgl;
        Str_ket = str_ket;
    }

    public String getStr_pert() {
        return Str_pert;
    }

    public void setStr_pert(String str_pert) {
        Str_pert = str_pert;
    }

    public String getStr_tgl() {
        return Str_tgl;
    }

    public void setStr_tgl(String str_tgl) {
        Str_tgl = str_tgl;
    }

    public String getStr_ket() {
        return Str_ket;
    }

    public void setStr_ket(String str_ket) {
        Str_ket = str_ket;
    }
}
