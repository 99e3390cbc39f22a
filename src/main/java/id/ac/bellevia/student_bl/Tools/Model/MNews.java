/*
 * Holds three String values given to the constructor. Getters come first and setters after, and
 * each setter replaces only its own field. The fields are package-private, so code in the same
 * package can also reach them directly.
 */
package id.ac.bellevia.student_bl.Tools.Model;

public class MNews {
    String judul;
    String link;
    String tgl_update;

    public MNews(String judul, String link, String tgl_update) {
        this.judul = judul;
        this.link = link;
        this.tgl_update = tgl_update;
    }

    public String getJudul() {
        return judul;
    }

    public String getLink() {
        return link;
    }

    public String getTgl_update() {
        return tgl_update;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTgl_update(String tgl_update) {
        this.tgl_update = tgl_update;
    }
}
