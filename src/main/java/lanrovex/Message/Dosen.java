package lanrovex.Message;

/** Messages for DOS codes. No code of this prefix has its own text yet. */
public class Dosen {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("DOS")) {
            return "Terjadi kesalahan pada data dosen (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
