/*
 * Holds xtoken, xnim, xuser_key and xuser_type, taken in field order by the constructor;
 * afterwards only xnim can be read or replaced.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_Jadwal {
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

    public Seeder_Jadwal(String xtoken, String xnim, String xuser_key, String xuser_type) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
    }
}
