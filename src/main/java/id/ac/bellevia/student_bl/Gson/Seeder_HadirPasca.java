/*
 * Holds seven string fields, ending with xperiode, that the constructor sets and nothing exposes.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_HadirPasca {
    private String xtoken;
    private String xnim;
    private String xuser_key;
    private String xuser_type;
    private String xkelompok;
    private String xkode_matkul;
    private String xperiode;

    /**
     * Arguments follow the field order exactly, ending with xkelompok, xkode_matkul and xperiode.
     */
    public Seeder_HadirPasca(String xtoken, String xnim, String xuser_key, String xuser_type, String xkelompok, String xkode_matkul, String xperiode) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
        this.xkelompok = xkelompok;
        this.xkode_matkul = xkode_matkul;
        this.xperiode = xperiode;

    }
}
