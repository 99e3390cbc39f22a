/*
 * Plain holder for one course-schedule row with seven string fields. MatkulAdapter reads them
 * through the getters and shows them as they are, and the setters replace a field without any
 * check.
 */
package id.ac.bellevia.student_bl.Parent.Jadwal.Tool_Jadkul;

public class Matakuliah {
    /**
     * Str_sks is kept as a String, not a number, so it is shown exactly as given and is never used
     * in arithmetic here.
     */
    private String Str_kode,Str_nm_matakuliah,Str_hari,Str_jam,Str_kelompok,Str_ruang,Str_sks;

    /**
     * Parameter order is kode, nm_matakuliah, hari, jam, kelompok, ruang, sks. Every argument is a
     * String, so a caller that swaps two of them gets no compile error, only values in the wrong
     * columns on screen.
     */
    public Matakuliah(String kode, String nm_matakuliah, String hari, String jam, String kelompok, String ruang,String sks) {
        this.Str_kode = kode;
        this.Str_nm_matakuliah = nm_matakuliah;
        this.Str_hari = hari;
        this.Str_jam = jam;
        this.Str_kelompok = kelompok;
        this.Str_ruang = ruang;
        this.Str_sks=sks;
    }

    public String getStr_kode() {
        return Str_kode;
    }

    public void setStr_kode(String kode) {
        this.Str_kode = kode;
    }

    public String getStr_nm_matakuliah() {
        return Str_nm_matakuliah;
    }

    public void setStr_nm_matakuliah(String nm_matakuliah) {
        this.Str_nm_matakuliah = nm_matakuliah;
    }

    public String getStr_hari() {
        return Str_hari;
    }

    public void setStr_hari(String hari) {
        this.Str_hari = hari;
    }

    public String getStr_jam() {
        return Str_jam;
    }

    public void setStr_jam(String jam) {
        this.Str_jam = jam;
    }

    public String getStr_kelompok() {
        return Str_kelompok;
    }

    public void setStr_kelompok(String kelompok) {
        this.Str_kelompok = kelompok;
    }

    public String getStr_ruang() {
        return Str_ruang;
    }

    public void setStr_ruang(String ruang) {
        this.Str_ruang = ruang;
    }
    public String getStr_sks() {
        return Str_sks;
    }

    public void setStr_sks(String str_sks) {
        this.Str_sks = str_sks;
    }
}
