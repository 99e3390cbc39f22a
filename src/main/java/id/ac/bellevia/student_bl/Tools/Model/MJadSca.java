/*
 * Holds nine String fields, each with a getter and a setter. No constructor is declared, so the
 * default one starts every field as null; each value appears only after its setter is called, and
 * a getter called before that returns null. The class stores values as given and never checks,
 * trims or converts them.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MJadSca {
    private String Str_kode;
    private String Str_nm_matakuliah;
    private String Str_hari;
    private String Str_jam;
    private String Str_kelompok;
    private String Str_ruang;
    private String Str_sks;
    private String Str_dsn1;
    private String Str_dsn2;

    /**
     * The accessors appear in a different order from the fields, but each pair reads and writes
     * only its own field.
     */
    public String getStr_ruang() {
        return Str_ruang;
    }

    public void setStr_ruang(String str_ruang) {
        Str_ruang = str_ruang;
    }

    public String getStr_nm_matakuliah() {
        return Str_nm_matakuliah;
    }

    public void setStr_nm_matakuliah(String str_nm_matakuliah) {
        Str_nm_matakuliah = str_nm_matakuliah;
    }

    public String getStr_kelompok() {
        return Str_kelompok;
    }

    public void setStr_kelompok(String str_kelompok) {
        Str_kelompok = str_kelompok;
    }

    public String getStr_kode() {
        return Str_kode;
    }

    public void setStr_kode(String str_kode) {
        Str_kode = str_kode;
    }

    public String getStr_sks() {
        return Str_sks;
    }

    public void setStr_sks(String str_sks) {
        Str_sks = str_sks;
    }

    /**
     * Str_dsn1 and Str_dsn2 are separate slots; setting one leaves the other unchanged, so either
     * may stay null.
     */
    public String getStr_dsn1() {
        return Str_dsn1;
    }

    public void setStr_dsn1(String str_dsn1) {
        Str_dsn1 = str_dsn1;
    }

    public String getStr_dsn2() {
        return Str_dsn2;
    }

    public void setStr_dsn2(String str_dsn2) {
        Str_dsn2 = str_dsn2;
    }

    public String getStr_hari() {
        return Str_hari;
    }

    public void setStr_hari(String str_hari) {
        Str_hari = str_hari;
    }

    public String getStr_jam() {
        return Str_jam;
    }

    public void setStr_jam(String str_jam) {
        Str_jam = str_jam;
    }
}
