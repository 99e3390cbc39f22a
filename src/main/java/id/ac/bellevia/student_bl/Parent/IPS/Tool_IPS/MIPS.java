package id.ac.bellevia.student_bl.Parent.IPS.Tool_IPS;

/** One semester's IPS as the parent's IPS list and chart show it. */
public class MIPS {
    private String nomer, judul, ips;

    public MIPS(String nomer, String judul, String ips) {
        this.nomer = nomer;
        this.judul = judul;
        this.ips = ips;
    }

    public String getNomer() {
        return nomer;
    }

    public String getJudul() {
        return judul;
    }

    public String getIps() {
        return ips;
    }
}
