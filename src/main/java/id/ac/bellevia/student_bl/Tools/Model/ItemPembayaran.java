/*
 * Holds two public String fields that callers read and write directly, with no checks.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class ItemPembayaran {
    public String nama_acc;
    public String jumlah_acc;

    public ItemPembayaran() {

    }
}
