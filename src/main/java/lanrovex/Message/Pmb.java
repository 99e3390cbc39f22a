package lanrovex.Message;

/** Messages for PMB codes. No code of this prefix has its own text yet. */
public class Pmb {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("PMB")) {
            return "Terjadi kesalahan pada layanan PMB (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
