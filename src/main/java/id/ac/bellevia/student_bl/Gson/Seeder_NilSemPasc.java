/*
 * Holds xtoken, xnim, xuser_key and xuser_type plus xperiode, set by the constructor in field
 * order; afterwards xnim alone can be read or replaced.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_NilSemPasc {
    private String xtoken;
    private String xnim;
    private String xuser_key;
    private String xuser_type;
    private String xperiode;

    public String getXnim() {
        return xnim;
    }

    public void setXnim(String xnim) {
        this.xnim = xnim;
    }

    public Seeder_NilSemPasc(String xtoken, String xnim, String xuser_key, String xuser_type, String xperiode) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
        this.xperiode = xperiode;
    }
}
