/*
 * Holds six String fields that are public and also have getters and setters, so callers may use
 * either path, and both reach the same field. No constructor is declared, so the default one
 * leaves every field null until it is set.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MDafBayar {
    public String no_b;
    public String tahun_b;
    public String smt_b;
    public String Periode;
    public String strtaun;
    public String strsmt;


    public String getNo_b() {
        return no_b;
    }

    /**
     * Setter parameter names differ from the field names here; each setter still writes only the
     * field its paired getter reads.
     */
    public void setNo_b(String str_nomorb) {
        no_b = str_nomorb;
    }

    public String getTahun_b() {
        return tahun_b;
    }

    public void setTahun_b(String str_tahun) {
        tahun_b = str_tahun;
    }

    public String getSmt_b() {
        return smt_b;
    }

    public void setSmt_b(String str_smt) {
        smt_b = str_smt;
    }

    public String getPeriode() {
        return Periode;
    }

    public void setPeriode(String str_prd) {
        Periode = str_prd;
    }

    public String getStrtaun() {
        return strtaun;
    }

    public void setStrtaun(String tast) {
        this.strtaun = tast;
    }

    public String getStrsmt() {
        return strsmt;
    }

    public void setStrsmt(String smstrx) {
        this.strsmt = smstrx;
    }
}
