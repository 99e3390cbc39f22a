package lanrovex.Message;

/** Messages for REK codes. No code of this prefix has its own text yet. */
public class Rektorat {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("REK")) {
            return "Terjadi kesalahan pada layanan rektorat (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
