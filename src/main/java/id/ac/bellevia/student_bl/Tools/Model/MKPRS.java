/*
 * Pairs two String values with a list of Strings and an optional third String. The two
 * constructors differ only in whether kelompok is set; the three-argument one leaves it null until
 * setKelompok is called. The list passed in is stored as the same reference, and getArr_Kel
 * returns that reference, so a change made to the list through either side shows through both.
 */
package id.ac.bellevia.student_bl.Tools.Model;

import java.util.ArrayList;

public class MKPRS {
    private String kelompok;
    private String Str_kdmatkul;
    private String Str_nmmatkul;
    private ArrayList<String> Arr_Kel;

    public MKPRS(String str_kdmatkul, String str_nmmatkul, ArrayList<String> arr_Kel) {
        Str_kdmatkul = str_kdmatkul;
        Str_nmmatkul = str_nmmatkul;
        Arr_Kel = arr_Kel;
    }

    public MKPRS(String str_kdmatkul, String str_nmmatkul, String kel, ArrayList<String> arr_Kel) {
        Str_kdmatkul = str_kdmatkul;
        Str_nmmatkul = str_nmmatkul;
        kelompok = kel;
        Arr_Kel = arr_Kel;
    }

    public String getKelompok() {
        return kelompok;
    }

    public void setKelompok(String kelompok) {
        this.kelompok = kelompok;
    }

    public String getStr_kdmatkul() {
        return Str_kdmatkul;
    }

    public String getStr_nmmatkul() {
        return Str_nmmatkul;
    }

    public ArrayList<String> getArr_Kel() {
        return Arr_Kel;
    }
}
