/*
 * Holds xnim, xpassword, xuser_key and xuser_type, taken in that order by the constructor, with no
 * accessors.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_Login {
    private String xnim;
    private String xpassword;
    private String xuser_key;
    private String xuser_type;

    public Seeder_Login(String xnim, String xpassword, String xuser_key, String xuser_type) {
        this.xnim = xnim;
        this.xpassword = xpassword;
        this.xuser_key = xuser_key;
        this.xuser_type = xuser_type;
    }
}
