/*
 * Carries four String values set by the constructor, which is the only way to build one. Each
 * value can be read or replaced through its getter and setter, and nothing is validated.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MDospemKKN {
    private String Str_kel;
    private String Str_namdkkn;
    private String Str_lokkkn;
    private String Str_Ketkkn;

    public String getStr_kel() {
        return Str_kel;
    }

    public void setStr_kel(String str_kel) {
        Str_kel = str_kel;
    }

    public String getStr_namdkkn() {
        return Str_namdkkn;
    }

    public void setStr_namdkkn(String str_namdkkn) {
        Str_namdkkn = str_namdkkn;
    }

    public String getStr_lokkkn() {
        return Str_lokkkn;
    }

    public void setStr_lokkkn(String str_lokkkn) {
        Str_lokkkn = str_lokkkn;
    }

    public String getStr_Ketkkn() {
        return Str_Ketkkn;
    }

    public void setStr_Ketkkn(String str_ketkkn) {
        Str_Ketkkn = str_ketkkn;
    }

    /**
     * The sole constructor: its arguments map one to one, in order, onto the four fields, so
     * swapped arguments would be stored swapped without any error.
     */
    public MDospemKKN(String str_kel, String str_namdkkn, String str_lokkkn, String str_ketkkn) {
        Str_kel = str_kel;
        Str_namdkkn = str_namdkkn;

        Str_lokkkn = str_lokkkn;
        Str_Ketkkn = str_ketkkn;
    }
}
