/*
 * Holds the main screen's data as LiveData inside an AndroidViewModel, so the values outlive
 * configuration changes: today's schedule, news items, replacement classes, a loading flag and
 * four display strings. Each setter calls setValue on its holder. Each getter returns the
 * MutableLiveData itself, so whoever observes it can also write to it.
 */
package id.ac.bellevia.student_bl.Student;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import id.ac.bellevia.student_bl.Tools.Model.MJadwalHariIni;
import id.ac.bellevia.student_bl.Tools.Model.MKelasPengganti;
import id.ac.bellevia.student_bl.Tools.Model.MNews;

import java.util.List;

public class MainActViewModel extends AndroidViewModel {

    /**
     * Every holder starts empty, so getValue() returns null until the matching setter has run.
     */
    private MutableLiveData<List<MJadwalHariIni>> jsonJadwalToday = new MutableLiveData<>();
    private MutableLiveData<List<MNews>> jsonJadwalAkademik = new MutableLiveData<>();
    private MutableLiveData<List<MKelasPengganti>> jsonJadwalKelasPengganti = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoad = new MutableLiveData<>();

    private MutableLiveData<String> ipk = new MutableLiveData<>();
    private MutableLiveData<String> skslul = new MutableLiveData<>();
    private MutableLiveData<String> skstot = new MutableLiveData<>();
    private MutableLiveData<String> nama  = new MutableLiveData<>();

    public MainActViewModel(Application application) {
        super(application);

    }

    public MutableLiveData<List<MJadwalHariIni>> getJsonjadwal(){
        return jsonJadwalToday;
    }
    /**
     * setValue must run on the main thread, because LiveData throws otherwise; the same holds for
     * every setter here.
     */
    public void setJsonjadwal(List<MJadwalHariIni> json){
        jsonJadwalToday.setValue(json);
    }

    public MutableLiveData<List<MNews>> getJsonJadwalAkademik() {
        return jsonJadwalAkademik;
    }
    public void setJsonJadwalAkademik(List<MNews> json) {
        jsonJadwalAkademik.setValue(json);
    }

    public MutableLiveData<Boolean> getIsLoad(){
        return isLoad;
    }
    public void setIsLoad(Boolean isL){
        isLoad.setValue(isL);
    }

    public MutableLiveData<String> getIpk(){ return ipk; }
    public void setIpk(String ipks){ ipk.setValue(ipks); }

    public MutableLiveData<String> getSkslul(){ return skslul; }
    public void setSkslul(String skslul1){ skslul.setValue(skslul1); }

    public MutableLiveData<String> getSkstot(){ return skstot;}
    public void setSkstot(String skstot1){skstot.setValue(skstot1);}

    public MutableLiveData<String> getNama(){ return nama;}
    public void setNama(String nvm){nama.setValue(nvm);}

    public MutableLiveData<List<MKelasPengganti>> getJsonJadwalKelasPengganti() {
        return jsonJadwalKelasPengganti;
    }
    /**
     * Empties the held list in place instead of replacing it, so observers get no callback and the
     * list the caller passed in is cleared too; getValue() is null until setJsonjadwal has run, so
     * that call must come first.
     */
    public void clearJsonJadwal(){
        jsonJadwalToday.getValue().clear();
    }
    public void setJsonJadwalKelasPengganti(List<MKelasPengganti> jsonJadwalKelasPengganti) {
        this.jsonJadwalKelasPengganti.setValue(jsonJadwalKelasPengganti);
    }
    /**
     * Same in-place clear as clearJsonJadwal, and it likewise needs setJsonJadwalKelasPengganti to
     * have run first.
     */
    public void clearJsonKp(){
        jsonJadwalKelasPengganti.getValue().clear();
    }
}
