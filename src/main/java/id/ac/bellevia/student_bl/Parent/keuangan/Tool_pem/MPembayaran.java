/*
 * Holds four string values for one payment row. PembayaranAdapter shows nomer, tahun and smester,
 * while kd_smes is only stored and exposed through its getter and setter.
 */
package id.ac.bellevia.student_bl.Parent.keuangan.Tool_pem;

public class MPembayaran {
    private String nomer;
    private String tahun;
    private String smester;
    private String kd_smes;

    /**
     * Takes all four values at once and has no no-argument form, so each field holds whatever the
     * caller passed in, null included.
     */
    public MPembayaran(String nomer, String tahun, String smester, String kd_smes) {
        this.nomer = nomer;
        this.tahun = tahun;
        this.smester = smester;
        this.kd_smes = kd_smes;
    }

    public String getNomer() {
        return nomer;
    }

    public void setNomer(String nomer) {
        this.nomer = nomer;
    }

    public String getTahun() {
        return tahun;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public String getSmester() {
        return smester;
    }

    public void setSmester(String smester) {
        this.smester = smester;
    }

    public String getKd_smes() {
        return kd_smes;
    }

    public void setKd_smes(String kd_smes) {
        this.kd_smes = kd_smes;
    }
}
