/*
 * Read-only holder of four String values: the constructor sets them and only getters follow,
 * though the package-private fields stay writable from the same package.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class SKPI_Penelitian {
    String Str_tahun;
    String Str_judul;
    String Str_peran;
    String Str_id;

    public SKPI_Penelitian(String str_tahun, String str_judul, String str_peran, String str_id) {
        Str_tahun = str_tahun;
        Str_judul = str_judul;
        Str_peran = str_peran;
        Str_id = str_id;
    }

    public String getStr_tahun() {
        return Str_tahun;
    }

    public String getStr_judul() {
        return Str_judul;
    }

    public String getStr_peran() {
        return Str_peran;
    }

    public String getStr_id() {
        return Str_id;
    }
}
