/*
 * Carries five String values set by its one constructor, each with a getter and a setter. The
 * fields are package-private, so code in the same package can also read and write them without the
 * accessors. Nothing is parsed or checked, and a null argument stays null.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class SKPI_Akademik {
    String Str_tangal;
    String Str_judul;
    String Str_prestasi;
    String Str_id;
    String Str_tingkat;


    /**
     * Arguments are assigned in order to the fields with matching names, from Str_tangal first to
     * Str_tingkat last.
     */
    public SKPI_Akademik(String str_tangal, String str_judul, String str_prestasi, String str_id, String str_tingkat) {
        Str_tangal = str_tangal;
        Str_judul = str_judul;
        Str_prestasi = str_prestasi;
        Str_id = str_id;
        Str_tingkat = str_tingkat;
    }

    public String getStr_tangal() {
        return Str_tangal;
    }

    public void setStr_tangal(String str_tangal) {
        Str_tangal = str_tangal;
    }

    public String getStr_judul() {
        return Str_judul;
    }

    public void setStr_judul(String str_judul) {
        Str_judul = str_judul;
    }

    public String getStr_prestasi() {
        return Str_prestasi;
    }

    public void setStr_prestasi(String str_prestasi) {
        Str_prestasi = str_prestasi;
    }

    public String getStr_id() {
        return Str_id;
    }

    public void setStr_id(String str_id) {
        Str_id = str_id;
    }

    public String getStr_tingkat() {
        return Str_tingkat;
    }

    public void setStr_tingkat(String str_tingkat) {
        Str_tingkat = str_tingkat;
    }
}
