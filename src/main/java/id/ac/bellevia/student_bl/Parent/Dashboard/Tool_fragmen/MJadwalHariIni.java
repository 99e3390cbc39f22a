/*
 * Holds four strings for one row: the adapter writes them to the row's nmmatkul, jam, kelompok and
 * ruang text views, in that order. Setters let a caller change an entry after it is built.
 */
package id.ac.bellevia.student_bl.Parent.Dashboard.Tool_fragmen;

public class MJadwalHariIni {
    private String Str_matkul;
    private String Str_jam;
    private String Str_kelompok;
    private String Str_ruang;

    /**
     * Stores each argument exactly as given, with no check, so a null here reaches setText as is.
     */
    public MJadwalHariIni(String Str_matkul, String Str_jam, String Str_kelompok, String Str_ruang) {
        this.Str_matkul = Str_matkul;
        this.Str_jam = Str_jam;
        this.Str_kelompok = Str_kelompok;
        this.Str_ruang = Str_ruang;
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
