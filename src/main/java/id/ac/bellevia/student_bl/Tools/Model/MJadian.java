/*
 * Carries six String values that the constructor sets at once, each with a getter and a setter for
 * later reads and changes. There is no no-argument constructor, so every instance is created with
 * all six values supplied, though any of them may be null. No value is parsed or checked.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MJadian {
    private String Str_kode;
    private String Str_nm_matakuliah;
    private String Str_tgl;
    private String Str_jam;
    private String Str_ruang;
    private String Str_kel;

    /**
     * Parameter kelompok is stored in Str_kel; each other parameter goes to the field that shares
     * its name, so Str_tgl keeps whatever text the caller passed, unparsed.
     */
    public MJadian(String kode, String nm_matakuliah, String tgl, String jam, String ruang, String kelompok) {
        Str_kode = kode;
        Str_nm_matakuliah = nm_matakuliah;
        Str_tgl = tgl;
        Str_jam = jam;
        Str_ruang = ruang;
        Str_kel = kelompok;

    }

    public String getStr_kel() {
        return Str_kel;
    }

    public void setStr_kel(String str_kel) {
        Str_kel = str_kel;
    }

    public String getStr_kode() {
        return Str_kode;
    }

    public void setStr_kode(String str_kode) {
        Str_kode = str_kode;
    }

    public String getStr_nm_matakuliah() {
        return Str_nm_matakuliah;
    }

    public void setStr_nm_matakuliah(String str_nm_matakuliah) {
        Str_nm_matakuliah = str_nm_matakuliah;
    }

    public String getStr_tgl() {
        return Str_tgl;
    }

    public void setStr_tgl(String str_tgl) {
        Str_tgl = str_tgl;
    }

    public String getStr_jam() {
        return Str_jam;
    }

    public void setStr_jam(String str_jam) {
        Str_jam = str_jam;
    }

    public String getStr_ruang() {
        return Str_ruang;
    }

    public void setStr_ruang(String str_ruang) {
        Str_ruang = str_ruang;
    }
}
