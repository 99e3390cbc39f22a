package lanrovex.Message;

/** Messages for INP codes. No code of this prefix has its own text yet. */
public class Input {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("INP")) {
            return "Data yang dimasukkan tidak valid (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
