/*
 * Carries three String values given to the constructor; each has a getter and a setter, so an
 * instance is built whole and can then be changed one field at a time. No field is checked or
 * converted.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MBayarPasc {
    private String Str_nama;
    private String Str_tgl;
    private String Str_jum;

    public MBayarPasc(String str_nama, String str_tgl, String str_jum) {
        Str_nama = str_nama;
        Str_tgl = str_tgl;
        Str_jum = str_jum;
    }

    public String getStr_nama() {
        return Str_nama;
    }

    public void setStr_nama(String str_nama) {
        Str_nama = str_nama;
    }

    public String getStr_tgl() {
        return Str_tgl;
    }

    public void setStr_tgl(String str_tgl) {
        Str_tgl = str_tgl;
    }

    public String getStr_jum() {
        return Str_jum;
    }

    public void setStr_jum(String str_jum) {
        Str_jum = str_jum;
    }
}
