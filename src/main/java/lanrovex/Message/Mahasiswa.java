/*
 * Turns an MHS status code into user text; null and unknown codes get the "Kode tidak dikenal"
 * fallback.
 */
package lanrovex.Message;

/** Messages for MHS codes (student academic rules). */
public class Mahasiswa {
    public String GetMessage(String code) {
        if (code == null) {
            return "Kode tidak dikenal: null";
        }
        // Matching is exact and case-sensitive, so "mhs0001" falls to the default.
        switch (code) {
            case "MHS0001": return "Kode presensi tidak dikenal";
            case "MHS0023": return "Maaf, Anda tidak bisa melihat nilai karena jumlah pembayaran Anda kurang dari syarat minimal pembayaran";
            default: return "Kode tidak dikenal: " + code;
        }
    }
}
