/*
 * Holds xtoken, xnim, xuser_key and xuser_type, passed to the constructor in that order;
 * afterwards xnim alone has a getter and setter.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_bayarP {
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

    public Seeder_bayarP(String xtoken, String xnim, String xuser_key, String xuser_type) {
        this.xtoken = xtoken;
        this.xnim = xnim;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
    }
}
