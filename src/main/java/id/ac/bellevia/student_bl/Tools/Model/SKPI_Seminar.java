/*
 * Holds six strings for one seminar record. The constructor sets all six, and matching getters and
 * setters read or replace them one at a time. Nothing is checked or parsed, so null or empty
 * values are stored and returned as given.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class SKPI_Seminar {
    /**
     * These fields are package-private, so classes in the same package can change them without the
     * setters.
     */
    String Str_tangal,Str_judul,Str_peran,Str_id,Str_tingkat,Str_instansi;

    /**
     * Each argument goes to the field of the same position. The field for tanggal is spelled
     * Str_tangal, and its accessors keep that spelling.
     */
    public SKPI_Seminar(String tanggal, String judul, String peran, String id , String tingkat, String instansi) {
        this.Str_tangal = tanggal;
        this.Str_judul = judul;
        this.Str_peran = peran;
        this.Str_id = id;
        this.Str_tingkat = tingkat;
        this.Str_instansi = instansi;
    }

    public String getStr_tangal() {
        return Str_tangal;
    }

    public void setStr_tangal(String str_tangal) {
        this.Str_tangal = str_tangal;
    }

    public String getStr_judul() {
        return Str_judul;
    }

    public void setStr_judul(String str_judul) {
        this.Str_judul = str_judul;
    }

    public String getStr_peran() {
        return Str_peran;
    }

    public void setStr_peran(String str_peran) {
        this.Str_peran = str_peran;
    }

    public String getStr_id() {
        return Str_id;
    }

    public void setStr_id(String str_id) {
        this.Str_id = str_id;
    }

    public String getStr_tingkat() {
        return Str_tingkat;
    }

    public void setStr_tingkat(String str_tingkat) {
        this.Str_tingkat = str_tingkat;
    }

    public String getStr_instansi() {
        return Str_instansi;
    }

    public void setStr_instansi(String str_instansi) {
        this.Str_instansi = str_instansi;
    }
}
