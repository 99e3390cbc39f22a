/*
 * Holds xtoken, xnim, xuser_key and xuser_type; afterwards only xnim can be read or replaced.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_hsk {
    private String xtoken;
    private String xnim;
    private String xuser_key;
    private String xuser_type;

    public String getXnim() {
        return xnim;
    }

    public void setXnim(String xnim) {
        this.xnim = xnim;
    }

    /**
     * Takes xuser_type before xuser_key, the reverse of Seeder_Jadwal; the assignments still put
     * each value in its own field.
     */
    public Seeder_hsk(String xtoken, String xnim, String xuser_type, String xuser_key) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
    }
}
