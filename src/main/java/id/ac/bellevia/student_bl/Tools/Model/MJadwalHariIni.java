/*
 * Holds four String values, all supplied at construction, each readable and replaceable through
 * its getter and setter. The only constructor takes all four, so an instance cannot be built
 * empty, though null arguments are stored as null. No value is converted or validated.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MJadwalHariIni {
    private String Str_matkul;
    private String Str_jam;
    private String Str_kelompok;
    private String Str_ruang;

    public MJadwalHariIni(String str_matkul, String str_jam, String str_kelompok, String str_ruang) {
        Str_matkul = str_matkul;
        Str_jam = str_jam;
        Str_kelompok = str_kelompok;
        Str_ruang = str_ruang;
    }

    public String getStr_matkul() {
        return Str_matkul;
    }

    public void setStr_matkul(String str_matkul) {
        Str_matkul = str_matkul;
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
}
