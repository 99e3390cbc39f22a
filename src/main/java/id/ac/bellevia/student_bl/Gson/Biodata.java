/*
 * Holds a token and xnim from the constructor; afterwards only xnim has a getter and setter.
 */
package id.ac.bellevia.student_bl.Gson;

public class Biodata {
    private String token;
    private String xnim;

    public String getXnim() {
        return xnim;
    }

    public void setXnim(String xnim) {
        this.xnim = xnim;
    }

    public Biodata(String token, String xnim) {
        this.token = token;
        this.xnim = xnim;
    }
}
