/*
 * Holds xtoken, xnim, xuser_key and xuser_type plus xsmt and xtahun_ajar, passed to the
 * constructor in field order; afterwards only xnim has a getter and setter.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_Ujian {
    private String xtoken;
    private String xnim;
    private String xuser_key;
    private String xuser_type;
    private String xsmt;
    private String xtahun_ajar;

    public String getXnim() {
        return xnim;
    }

    public void setXnim(String xnim) {
        this.xnim = xnim;
    }

    public Seeder_Ujian(String xtoken, String xnim, String xuser_key, String xuser_type, String xsmt, String xtahun_ajar) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
        this.xsmt = xsmt;
        this.xtahun_ajar = xtahun_ajar;
    }
}
