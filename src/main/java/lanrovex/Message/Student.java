package lanrovex.Message;

/** Messages for STD codes. No code of this prefix has its own text yet. */
public class Student {
    public String GetMessage(String code) {
        if (code != null && code.startsWith("STD")) {
            return "Terjadi kesalahan pada data mahasiswa (kode: " + code + ")";
        }
        return "Kode tidak dikenal: " + code;
    }
}
