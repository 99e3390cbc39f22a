/*
 * Holds eight string fields, set once by the constructor, with no accessors.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_Hadir {
    private String xtoken;
    private String xkelompok;
    private String xnim;
    private String xkode_matkul;
    private String xuser_key;
    private String xuser_type;
    private String xsmt;
    private String xtahun_ajar;

    /**
     * Argument order differs from field order: xuser_key and xuser_type come before xkelompok and
     * xkode_matkul, so callers must pass them in that sequence.
     */
    public Seeder_Hadir(String xtoken, String xnim, String xuser_key, String xuser_type, String xkelompok, String xkode_matkul, String xsmt, String xtahun_ajar) {
        this.xtoken = xtoken;
        this.xkelompok = xkelompok;
        this.xnim = xnim;
        this.xkode_matkul = xkode_matkul;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
        this.xsmt = xsmt;
        this.xtahun_ajar = xtahun_ajar;
    }
}
