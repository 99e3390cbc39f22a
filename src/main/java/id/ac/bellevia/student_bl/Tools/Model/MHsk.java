/*
 * Holds six String values that the constructor sets together, each readable by a getter and
 * replaceable by a setter. No arithmetic happens here: a value such as "3" stays a String, and any
 * numeric use needs parsing by the caller.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MHsk {
    private String Str_matkul;
    private String Str_kode;
    private String Str_pred;
    private String Str_sks;
    private String Str_am;
    private String Str_m;

    public String getStr_am() {
        return Str_am;
    }

    public void setStr_am(String str_am) {
        Str_am = str_am;
    }

    public String getStr_m() {
        return Str_m;
    }

    public void setStr_m(String str_m) {
        Str_m = str_m;
    }

    /**
     * Parameters am and m go into Str_am and Str_m; the other four parameters map onto the fields
     * that share their names.
     */
    public MHsk(String str_matkul, String str_kode, String str_pred, String str_sks, String am, String m) {
        Str_matkul = str_matkul;
        Str_kode = str_kode;
        Str_pred = str_pred;
        Str_sks = str_sks;
        Str_am = am;
        Str_m = m;

    }

    public String getStr_matkul() {
        return Str_matkul;
    }

    public void setStr_matkul(String str_matkul) {
        Str_matkul = str_matkul;
    }

    public String getStr_kode() {
        return Str_kode;
    }

    public void setStr_kode(String str_kode) {
        Str_kode = str_kode;
    }

    public String getStr_pred() {
        return Str_pred;
    }

    public void setStr_pred(String str_pred) {
        Str_pred = str_pred;
    }

    public String getStr_sks() {
        return Str_sks;
    }

    public void setStr_sks(String str_sks) {
        Str_sks = str_sks;
    }
}
