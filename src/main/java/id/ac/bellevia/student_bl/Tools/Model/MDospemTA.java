/*
 * Read-only record of five String values: the constructor sets them and only getters follow, so a
 * built instance cannot be changed through its own methods.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MDospemTA {
    private String Str_nip;
    private String Str_nama;
    private String Str_isi;
    private String Str_max;
    private String Str_status;


    /**
     * Arguments are stored in order, whether or not they are null.
     */
    public MDospemTA(String str_nip, String str_nama, String str_isi, String str_max, String str_status) {
        Str_nip = str_nip;
        Str_nama = str_nama;
        Str_isi = str_isi;
        Str_max = str_max;
        Str_status = str_status;
    }

    public String getStr_nip() {
        return Str_nip;
    }

    public String getStr_nama() {
        return Str_nama;
    }

    public String getStr_isi() {
        return Str_isi;
    }

    public String getStr_max() {
        return Str_max;
    }

    public String getStr_status() {
        return Str_status;
    }
}
