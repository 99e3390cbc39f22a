/*
 * Read-only holder of five String values set by the constructor, with only getters after it. The
 * fields are package-private, so other classes in this package can still change them directly
 * without going through any method.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MKelasPengganti {
    String nakul;
    String jamkul;
    String tglkul;
    String kodekul;
    String kel;

    public MKelasPengganti(String nakul, String jamkul, String tglkul, String kodekul, String kel){
        this.nakul = nakul;
        this.jamkul = jamkul;
        this.tglkul = tglkul;
        this.kodekul = kodekul;
        this.kel = kel;
    }

    public String getKel() {
        return kel;
    }

    public String getKodekul() {
        return kodekul;
    }

    public String getNakul() {
        return nakul;
    }

    public String getJamkul() {
        return jamkul;
    }

    public String getTglkul() {
        return tglkul;
    }
}
