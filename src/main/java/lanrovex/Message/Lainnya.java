/*
 * Turns a PLA status code into the Indonesian text shown to the user. Any code it doesn't know
 * falls back to a text that repeats the code.
 */
package lanrovex.Message;

/** Messages for PLA codes (general platform codes). */
public class Lainnya {
    public String GetMessage(String code) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (code == null) {
            return "Kode tidak dikenal: null";
        }
        switch (code) {
            // The three success codes, PLA0004 to PLA0006, share one text, and so do PLA0024 and
            // PLA0031 below.
            case "PLA0004": return "Berhasil";
            case "PLA0005": return "Berhasil";
            case "PLA0006": return "Berhasil";
            case "PLA0010": return "NIM atau password salah";
            case "PLA0011": return "Permintaan tidak lengkap";
            case "PLA0012": return "Kuota sudah penuh";
            case "PLA0013": return "Data tidak ditemukan";
            case "PLA0014": return "Tidak ada data";
            case "PLA0022": return "Data berhasil disimpan";
            case "PLA0024": return "Sesi Anda telah berakhir, silakan login kembali";
            case "PLA0031": return "Sesi Anda telah berakhir, silakan login kembali";
            case "PLA0032": return "Sesi Anda telah kedaluwarsa, silakan login kembali";
            case "PLA0033": return "Akun Anda sedang digunakan di perangkat lain, silakan login kembali";
            case "PLA0099": return "Versi aplikasi terbaru telah tersedia, silakan perbarui aplikasi Anda";
            case "PLA9999": return "Terjadi kesalahan pada server";
            // For example, "PLA0099X" matches no case and yields "Kode tidak dikenal: PLA0099X".
            default: return "Kode tidak dikenal: " + code;
        }
    }
}
