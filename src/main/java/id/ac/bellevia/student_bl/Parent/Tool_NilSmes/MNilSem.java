/*
 * Holds one course's results as nine strings, each with a getter and setter, and stores whatever
 * is passed, nulls included.
 */
package id.ac.bellevia.student_bl.Parent.Tool_NilSmes;

public class MNilSem {
    /**
     * Every field is text, so scores and credits are never checked as numbers here. NilSemAdapter
     * copies them straight into TextViews.
     */
    private String Str_kode, Str_matkul, Str_abs, Str_tgs, Str_uts, Str_uas, Str_kel, Str_sks, Str_grade;

    /**
     * Arguments go in the order kode, matkul, abs, tgs, uts, uas, kel, sks, grade. All of them are
     * String, so a swapped pair still compiles and ends up in the wrong field and screen column.
     */
    public MNilSem(String str_kode, String str_matkul, String str_abs, String str_tgs, String str_uts, String str_uas, String str_kel, String str_sks, String str_grade) {
        Str_kode = str_kode;
        Str_matkul = str_matkul;
        Str_abs = str_abs;
        Str_tgs = str_tgs;
        Str_uts = str_uts;
        Str_uas = str_uas;
        Str_kel = str_kel;
        Str_sks = str_sks;
        Str_grade = str_grade;
    }

    public String getStr_kode() {
        return Str_kode;
    }

    public void setStr_kode(String str_kode) {
        Str_kode = str_kode;
    }

    public String getStr_matkul() {
        return Str_matkul;
    }

    public void setStr_matkul(String str_matkul) {
        Str_matkul = str_matkul;
    }

    public String getStr_abs() {
        return Str_abs;
    }

    public void setStr_abs(String str_abs) {
        Str_abs = str_abs;
    }

    public String getStr_tgs() {
        return Str_tgs;
    }

    public void setStr_tgs(String str_tgs) {
        Str_tgs = str_tgs;
    }

    public String getStr_uts() {
        return Str_uts;
    }

    public void setStr_uts(String str_uts) {
        Str_uts = str_uts;
    }

    public String getStr_uas() {
        return Str_uas;
    }

    public void setStr_uas(String str_uas) {
        Str_uas = str_uas;
    }

    public String getStr_kel() {
        return Str_kel;
    }

    public void setStr_kel(String str_kel) {
        Str_kel = str_kel;
    }

    public String getStr_sks() {
        return Str_sks;
    }

    public void setStr_sks(String str_sks) {
        Str_sks = str_sks;
    }

    public String getStr_grade() {
        return Str_grade;
    }

    public void setStr_grade(String str_grade) {
        Str_grade = str_grade;
    }
}
