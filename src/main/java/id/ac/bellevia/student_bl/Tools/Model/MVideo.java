/*
 * Holds three String values set by the constructor, which is declared after the accessors. Each
 * value can be read through a getter and replaced through a setter, and no value is validated.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MVideo {
    private String Str_namakeg;
    private String Str_linkkeg;
    private String Str_jamkeg;

    public String getStr_namakeg() {
        return Str_namakeg;
    }

    public void setStr_namakeg(String str_namakeg) {
        Str_namakeg = str_namakeg;
    }

    public String getStr_linkkeg() {
        return Str_linkkeg;
    }

    public void setStr_linkkeg(String str_linkkeg) {
        Str_linkkeg = str_linkkeg;
    }

    public String getStr_jamkeg() {
        return Str_jamkeg;
    }

    public void setStr_jamkeg(String str_jamkeg) {
        Str_jamkeg = str_jamkeg;
    }


    /**
     * This is the only constructor, so every instance starts with all three values supplied.
     */
    public MVideo(String str_namakeg, String str_linkkeg, String str_jamkeg) {
        Str_namakeg = str_namakeg;
        Str_linkkeg = str_linkkeg;
        Str_jamkeg = str_jamkeg;
    }
}
