/*
 * Holds token, xkelompok, xnim and xkdmatkul with no accessors.
 */
package id.ac.bellevia.student_bl.Gson;

public class Seeder_NilSemMat {
    private String token;
    private String xkelompok;
    private String xnim;
    private String xkdmatkul;

    /**
     * Takes xnim before xkelompok, though the fields declare xkelompok first.
     */
    public Seeder_NilSemMat(String token, String xnim, String xkelompok, String xkdmatkul) {
        this.token = token;
        this.xkelompok = xkelompok;
        this.xnim = xnim;
        this.xkdmatkul = xkdmatkul;

    }
}
