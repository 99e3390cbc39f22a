/*
 * Holds a token and xnim, set once by the constructor, with no accessors.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_token {
    private String token;
    private String xnim;

    public Seeder_token(String token, String xnim) {
        this.token = token;
        this.xnim = xnim;
    }
}
