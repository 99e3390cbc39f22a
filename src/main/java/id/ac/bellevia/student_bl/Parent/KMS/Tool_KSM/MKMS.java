/*
 * Holds one row for KMSAdapter: a title and three credit counts, all stored as text exactly as
 * given, with no parsing or checks. The constructor takes them in the order judul, sksambil,
 * skslulus, skstotal. All four are String, so a swapped argument still compiles and shows in the
 * wrong column.
 */
package id.ac.bellevia.student_bl.Parent.KMS.Tool_KSM;

public class MKMS {
    private String judul, sksambil, skslulus, skstotal;

    public MKMS(String judul, String sksambil, String skslulus, String skstotal) {
        this.judul = judul;
        this.sksambil = sksambil;
        this.skslulus = skslulus;
        this.skstotal = skstotal;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getSksambil() {
        return sksambil;
    }

    public void setSksambil(String sksambil) {
        this.sksambil = sksambil;
    }

    public String getSkslulus() {
        return skslulus;
    }

    public void setSkslulus(String skslulus) {
        this.skslulus = skslulus;
    }

    public String getSkstotal() {
        return skstotal;
    }

    public void setSkstotal(String skstotal) {
        this.skstotal = skstotal;
    }
}
