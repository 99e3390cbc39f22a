/*
 * Holds the five strings of one exam-schedule row (kode, nm_matakuliah, tgl, jam and ruang), which
 * JUjianAdapter reads through the getters and writes into text views unchanged. No field is
 * checked or parsed.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal.Tool_JadUjian;

public class MJadian {
    private String Str_kode,Str_nm_matakuliah,Str_tgl,Str_jam,Str_ruang;

    /**
     * All five parameters are Strings, so swapping two arguments still compiles and only shows up
     * as text in the wrong column.
     */
    public MJadian(String Str_kode,String Str_nm_matakuliah, String Str_tgl, String Str_jam, String Str_ruang) {
        this.Str_kode = Str_kode;
        this.Str_nm_matakuliah = Str_nm_matakuliah;
        this.Str_tgl = Str_tgl;
        this.Str_jam = Str_jam;
        this.Str_ruang = Str_ruang;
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
