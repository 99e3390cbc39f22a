/*
 * Holds up to nine String values for one entry and offers two ways to build it. The nine-argument
 * constructor sets every field; the seven-argument one sets all but Str_dosen1 and Str_dosen2,
 * which then stay null. The first seven fields have getters and setters, while the last two have
 * getters only, so once built they cannot be changed through this class. Values are kept as given,
 * with no parsing.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class Matakuliah {
    private String Str_kode;
    private String Str_nm_matakuliah;
    private String Str_hari;
    private String Str_jam;
    private String Str_kelompok;
    private String Str_ruang;
    private String Str_sks;
    private String Str_dosen1;
    private String Str_dosen2;

    /**
     * Parameters dsn1 and dsn2 fill Str_dosen1 and Str_dosen2; the other seven match their fields
     * by name and order.
     */
    public Matakuliah(String str_kode, String str_nm_matakuliah, String str_hari, String str_jam, String str_kelompok, String str_ruang, String str_sks, String dsn1, String dsn2) {
        Str_kode = str_kode;
        Str_nm_matakuliah = str_nm_matakuliah;
        Str_hari = str_hari;
        Str_jam = str_jam;
        Str_kelompok = str_kelompok;
        Str_ruang = str_ruang;
        Str_sks = str_sks;

        Str_dosen1 = dsn1;
        Str_dosen2 = dsn2;

    }

    /**
     * Leaves Str_dosen1 and Str_dosen2 null, so their getters return null for instances built
     * here, and callers reading them must handle that.
     */
    public Matakuliah(String str_kode, String str_nm_matakuliah, String str_hari, String str_jam, String str_kelompok, String str_ruang, String str_sks) {
        Str_kode = str_kode;
        Str_nm_matakuliah = str_nm_matakuliah;
        Str_hari = str_hari;
        Str_jam = str_jam;
        Str_kelompok = str_kelompok;
        Str_ruang = str_ruang;
        Str_sks = str_sks;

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

    public String getStr_kelompok() {
        return Str_kelompok;
    }

    public void setStr_kelompok(String str_kelompok) {
        Str_kelompok = str_kelompok;
    }

    public String getStr_ruang() {
        return Str_ruang;
    }

    public void setStr_ruang(String str_ruang) {
        Str_ruang = str_ruang;
    }

    public String getStr_sks() {
        return Str_sks;
    }

    public void setStr_sks(String str_sks) {
        Str_sks = str_sks;
    }

    public String getStr_dosen1() { return Str_dosen1; }

    public String getStr_dosen2() { return Str_dosen2; }
}
