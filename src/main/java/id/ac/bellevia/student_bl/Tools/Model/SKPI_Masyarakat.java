/*
 * Holds five String values that its one constructor sets together, with a getter and a setter for
 * each. The fields are package-private, so code in the same package can bypass the accessors. The
 * two Str_tgl fields are independent strings; nothing here compares or parses them.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class SKPI_Masyarakat {
    String Str_tgl_mulai;
    String Str_tgl_selesai;
    String Str_judul;
    String Str_peran;
    String Str_id;

    /**
     * Parameters map onto the fields by name and position, with Str_id last.
     */
    public SKPI_Masyarakat(String str_tgl_mulai, String str_tgl_selesai, String str_judul, String str_peran, String str_id) {
        Str_tgl_mulai = str_tgl_mulai;
        Str_tgl_selesai = str_tgl_selesai;
        Str_judul = str_judul;
        Str_peran = str_peran;
        Str_id = str_id;
    }

    public String getStr_tgl_mulai() {
        return Str_tgl_mulai;
    }

    public void setStr_tgl_mulai(String str_tgl_mulai) {
        Str_tgl_mulai = str_tgl_mulai;
    }

    public String getStr_tgl_selesai() {
        return Str_tgl_selesai;
    }

    public void setStr_tgl_selesai(String str_tgl_selesai) {
        Str_tgl_selesai = str_tgl_selesai;
    }

    public String getStr_judul() {
        return Str_judul;
    }

    public void setStr_judul(String str_judul) {
        Str_judul = str_judul;
    }

    public String getStr_peran() {
        return Str_peran;
    }

    public void setStr_peran(String str_peran) {
        Str_peran = str_peran;
    }

    public String getStr_id() {
        return Str_id;
    }

    public void setStr_id(String str_id) {
        Str_id = str_id;
    }
}
