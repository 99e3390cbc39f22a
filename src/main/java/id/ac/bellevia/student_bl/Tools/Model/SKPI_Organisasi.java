/*
 * Carries five String values set by its one constructor, each readable through a getter and
 * replaceable through a setter. The fields are package-private, so other code in the package may
 * change them directly too. Str_tgl_masuk and Str_tgl_akhir are stored as independent strings;
 * nothing here compares, parses or validates them.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class SKPI_Organisasi {
    String Str_tgl_masuk;
    String Str_tgl_akhir;
    String Str_organisasi;
    String Str_peran;
    String Str_id;

    /**
     * Each argument goes to the field of the same name, in declared order, and null arguments are
     * kept as null.
     */
    public SKPI_Organisasi(String str_tgl_masuk, String str_tgl_akhir, String str_organisasi, String str_peran, String str_id) {
        Str_tgl_masuk = str_tgl_masuk;
        Str_tgl_akhir = str_tgl_akhir;
        Str_organisasi = str_organisasi;
        Str_peran = str_peran;
        Str_id = str_id;
    }

    public String getStr_tgl_masuk() {
        return Str_tgl_masuk;
    }

    public void setStr_tgl_masuk(String str_tgl_masuk) {
        Str_tgl_masuk = str_tgl_masuk;
    }

    public String getStr_tgl_akhir() {
        return Str_tgl_akhir;
    }

    public void setStr_tgl_akhir(String str_tgl_akhir) {
        Str_tgl_akhir = str_tgl_akhir;
    }

    public String getStr_organisasi() {
        return Str_organisasi;
    }

    public void setStr_organisasi(String str_organisasi) {
        Str_organisasi = str_organisasi;
    }

    public String getStr_peran() {
        return Str_peran;
    }

    public void setStr_peran(String str_peran) {
        Str_peran = str_peran;
    }

    public String getStr_id() {
        return Str_id;
    }

    public void setStr_id(String str_id) {
        Str_id = str_id;
    }
}
