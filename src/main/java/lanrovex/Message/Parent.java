package lanrovex.Message;

/** Messages for PAR codes. No code of this prefix has its own text yet. */
public class Parent {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("PAR")) {
            return "Terjadi kesalahan pada layanan orang tua (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
