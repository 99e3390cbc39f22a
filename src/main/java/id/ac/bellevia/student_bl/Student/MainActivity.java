/*
 * Hosts the student home screen: a bottom navigation bar swaps three fragments in one content
 * frame, and two network calls start when the activity is created. A worker thread posts the
 * stored credentials and a device key to one endpoint to get a location code. Meanwhile mulai()
 * runs the cektoken task against another endpoint under a watchdog timer. The token result decides
 * whether the user stays, is offered a retry, or has nim and token cleared and is sent to the
 * login screen. The SharedPreferences file named by ak.key(1000) is the shared store: credentials
 * are read from it, and some keys are blanked in onDestroy.
 */
package id.ac.bellevia.student_bl.Student;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Jadwal_Kuliah;
import id.ac.bellevia.student_bl.Student.HomeFragments.Account.AccF;
import id.ac.bellevia.student_bl.Student.HomeFragments.Akademik.AkademikF;
import id.ac.bellevia.student_bl.Student.HomeFragments.Beranda.BerandaF;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Handler mHandler = new Handler();

    /**
     * The first back press sets this and a delayed Runnable resets it after 2000 ms; a second
     * press while it is true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Only removed from mHandler in onDestroy; onBackPressed posts its own Runnable on a new
     * Handler for the reset.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    private SharedPreferences sp;
    private String danim,imei1, currentVersion;
    private String semes,tahoon,str_smt,str_thn;
    private AlarmManager alarmManager ;
    private JSONObject json,json_biodata;
    private JSONObject json_3,json2,data,time,toks;
    /**
     * lok receives the location code that loc() writes from its worker thread.
     */
    private String codee,lok,sjen;

    private appKey ak;
    CustomProgress customProgress;
    CustomProgressPop pop;
    private GenerateMessage pesan;
    /**
     * The running cektoken; the watchdog in mulai() checks its status and cancels it on timeout.
     */
    private AsyncTask start;
    private Handler handler;
    public MainActViewModel viewModel;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ak = new appKey();
        this.pesan = new GenerateMessage();
        //SharedPreferences
        this.sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
        sjen = sp.getString(ak.key(1956),"");
        danim = sp.getString(ak.key(1001),"");
        pop = CustomProgressPop.getInstance();
        customProgress = CustomProgress.getInstance();
        handler = new Handler();
        // Scoped to this activity, so the same instance survives rotation and is returned to any
        // caller asking with this activity.
        viewModel = ViewModelProviders.of(this).get(MainActViewModel.class);

        // setStatusBarColor needs API 21; on older devices the default status bar is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }

        final BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Each tap builds a new fragment, replaces whatever fills content_frame,
                        // and records the switch on the back stack.
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        switch (item.getItemId()) {
                            case R.id.navigation_home:
                                BerandaF berandaF = new BerandaF();
                                transaction.remove(berandaF).replace(R.id.content_frame,berandaF)
                                        .commit();
                                break;

                            case R.id.navigation_perkuli:
                                AkademikF akademikF = new AkademikF();
                                transaction.remove(akademikF).replace(R.id.content_frame,akademikF)
                                        .commit();
                                break;

                            case R.id.navigation_account:
                                AccF accF = new AccF();
                                transaction.remove(accF).replace(R.id.content_frame,accF).commit();
                                break;

                            default:
                        }

                        // Returning true marks the tapped item as selected, even for ids outside
                        // the three cases.
                        return true;
                    }
                });
        // Only on first creation; after recreation the fragment manager restores the fragment that
        // was in content_frame, and this replace would discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new BerandaF()).commit();
        }
        // With this listener set, tapping the current tab no longer reaches the selection
        // listener, so the fragment is not rebuilt.
        navView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(MenuItem item) {

            }
        });
        // loc() runs on a background thread alongside the token check, so the UI does not wait
        // for its request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loc();
            }
        }).start();
        mulai();

    }

    /**
     * Starts the token check and a watchdog. If the check has not finished after
     * Utilities.rto() ms, it counts as timed out. The user can then retry or close the
     * activity.
     */
    private void mulai(){
        // Each call starts a new task and a new watchdog, so a retry from either dialog gets a
        // fresh timeout.
        start = new cektoken().execute();

        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // A task that already ran onPostExecute is FINISHED and the watchdog stays silent;
                // a cancelled task skips onPostExecute, so only this dialog appears.
                if (start.getStatus() != AsyncTask.Status.FINISHED) {
                    pop.hideProgress();
                    // cancel(true) may interrupt the worker thread and ensures onPostExecute is
                    // not called for this task.
                    start.cancel(true);
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mulai();
                                }
                            }).setNegativeButton("Kembali ke Menu Awal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.this.finish();
                        }
                    }).show();
                }
            };
        }, Utilities.rto());
    }


    public void bayar(View v){
        Toast.makeText(this, "Belum Tersedia", Toast.LENGTH_LONG).show();
    }
    /**
     * Opens the Jadwal_Kuliah activity on top of this one.
     */
    public void jadwals(View v) {
        Intent ijdw = new Intent(this, Jadwal_Kuliah.class);
        startActivity(ijdw);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        // Keys 1003 and 1005 to 1007 are set to empty strings rather than removed, so readers that
        // use an empty default see the same result; nim and token under 1001 and 1002 are left in
        // place.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(ak.key(1003),"");
        edit.putString(ak.key(1005),"");
        edit.putString(ak.key(1006),"");
        edit.putString(ak.key(1007),"");
        edit.apply();

        FragmentManager fragmentManager = getSupportFragmentManager();

        if(fragmentManager.findFragmentByTag("Beranda") != null){
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("Beranda"));
        }

        if(fragmentManager.findFragmentByTag("Akademik") != null){
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("Akademik"));
        }

        if(fragmentManager.findFragmentByTag("Profile") != null){
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("Profile"));
        }

    }
    /**
     * Request body shape: Gson turns the field names into JSON keys xnim, xtoken, xuser_key and
     * xuser_type. token is never assigned in this class, and Gson skips null fields by default, so
     * it is left out.
     */
    public class Param{
        String xnim,xtoken,xuser_key,xuser_type,token;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not pop the fragment back stack
        // filled by the navigation listener; it only drives the double-press exit.
        getSupportFragmentManager();
        // Double click to exit
        if (doubleBackToExitPressedOnce) {
           this.finish();
        }
        // The flag and the hint open a 2000 ms window; a second press inside it takes the finish()
        // branch above.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Tekan kembali untuk keluar", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

public void loc(){

    try {

        // permitAll lifts StrictMode's network-on-main-thread check for the calling thread only,
        // which here is the worker thread started in onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Reassigns sp from the worker thread to the same preferences file already opened in
        // onCreate.
        this.sp = getApplicationContext().getSharedPreferences(ak.key(1000), 0);
        // Above API 28 the device key is the string stored under ak.key(3). On API 28 and below,
        // Utilities.imei is used, and a blank result falls back to Utilities.public_ip. Example:
        // on API 29 only the stored string is read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            imei1 = sp.getString(ak.key(3),"");
        }
        else {
            imei1 = Utilities.imei(this);
            if(imei1.trim().equals(""))
                imei1 = Utilities.public_ip();
        }
        Gson gson = new Gson();
        Param xparam = new Param();
        xparam.xtoken = sp.getString(ak.key(1002),"");
        xparam.xnim = sp.getString(ak.key(1001),"");
        xparam.xuser_key = imei1;
        xparam.xuser_type = ak.key(88);
        String xstrparam = gson.toJson(xparam);
        List<NameValuePair> nvp = new ArrayList<>();
        // The whole JSON string goes through ak.encode and is sent as a single form field named
        // ak.key(2003).
        nvp.add(new BasicNameValuePair(ak.key(2003), ak.encode(xstrparam)));
        JSONObject json = new JsonParser().GetJSONObjectEncrypted(ak.url(38), nvp);
        // Only a status equal to ak.key(999) sets lok; any other status leaves it null, and a
        // missing key or failed request ends in the catch below.
        if(json.getString(ak.key(44)).equals(ak.key(999)))
            {
                lok = json.getJSONObject(ak.key(2004)).getString("kode_lokasi");
            }

    } catch (Exception e) {
        // Failures are only logged; lok stays unset and nothing is shown to the user.
        e.printStackTrace();
        Log.e("E_Da","Ewow");
    }

}
/**
 * Called by cektoken when the token is accepted; its body is empty, so acceptance leaves the user
 * on this screen with no further request.
 */
public void gettime(){
}

    /**
     * Checks the stored nim and token against ak.url(88). A failed request is swallowed and leaves
     * json null. onPostExecute then offers a retry and keeps the stored credentials.
     */
    private class cektoken extends AsyncTask<Void,Void,Void>{
        /**
         * A field of its own, separate from the activity's json, so every new cektoken starts at
         * null, and null means no response was obtained.
         */
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on pop and hidden in onPostExecute. The watchdog in mulai() hides it on
            // timeout.
            pop.showProgress(MainActivity.this,"",false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Builds the same request as loc(), on the task's worker thread, but sends it to
                // ak.url(88) instead of ak.url(38).
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(ak.key(3),"");
                }
                else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals(""))
                        imei1 = Utilities.public_ip();
                }
                Gson gson = new Gson();
                Param xparam = new Param();
                xparam.xtoken = sp.getString(ak.key(1002),"");
                xparam.xnim = sp.getString(ak.key(1001),"");
                xparam.xuser_key = imei1;
                xparam.xuser_type = ak.key(88);
                String xstrparam = gson.toJson(xparam);
                List<NameValuePair> nvp = new ArrayList<>();
                nvp.add(new BasicNameValuePair(ak.key(2003), ak.encode(xstrparam)));
                JsonParser jsonParser = new JsonParser();
                // If this or any earlier step throws, json stays null and onPostExecute shows the
                // retry dialog.
                json = jsonParser.GetJSONObjectEncrypted(ak.url(88),nvp);

            }catch (Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, and only if the watchdog did not
            // cancel the task.
            androidx.appcompat.app.AlertDialog.Builder alertD = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
            pop.hideProgress();
            if (json == null) {
                // No response: the session is kept and the check can be repeated.
                alertD.setTitle("Informasi")
                        .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda.")
                        .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mulai();
                            }
                        }).show();
                return;
            }
            try {

                String xcode = json.getString(ak.key(44));
                // Dispatch on the status: ak.key(999) calls gettime(). ak.key(888), ak.key(777) or
                // ak.key(666) forces a new login. Any other code is turned into text by
                // GenerateMessage, and the user stays here.
                if(xcode.equals(ak.key(999)))
                {
                    gettime();
                }
                else if(xcode.equals(ak.key(888))||xcode.equals(ak.key(777))||xcode.equals(ak.key(666)))
                {
                    alertD.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nim and token are cleared only after the user taps Ok.
                                    // HalamanLogin is then opened and this activity is finished,
                                    // so back does not return here.
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString(ak.key(1001),"");
                                    edit.putString(ak.key(1002),"");
                                    edit.apply();
                                    Intent jos = new Intent(MainActivity.this,HalamanLogin.class);
                                    startActivity(jos);
                                    finish();
                                    dialog.dismiss();
                                }
                            }).show();
                }else
                {
                    alertD.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(xcode))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }catch (Exception ex){
                // Any other failure here is handled like an expired session.
                // Stored credentials are cleared and the user goes back to login.
                alertD.setTitle("Informasi")
                        .setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString(ak.key(1001),"");
                                edit.putString(ak.key(1002),"");
                                edit.apply();
                                startActivity(new Intent(MainActivity.this,HalamanLogin.class));
                                finish();
                            }
                        }).show();
            }
        }
    }
/**
 * Reads four values from the object under ak.key(2004) in the ak.url(12) response and stores them
 * under keys 1959 to 1962.
 */
private class gettimenya extends AsyncTask<Void,Void,Void>{
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(ak.key(3),"");
                }
                else {
                    imei1 = Utilities.imei(getApplicationContext());
                    if(imei1.trim().equals(""))
                        imei1 = Utilities.public_ip();
                }
                Gson gson = new Gson();
                Param xparam = new Param();
                xparam.xtoken = sp.getString(ak.key(1002),"");
                xparam.xnim = sp.getString(ak.key(1001),"");
                xparam.xuser_key = imei1;
                xparam.xuser_type = ak.key(88);
                gson.toJson(xparam);
                List<NameValuePair> nvp = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                // This class has no json field of its own, so the result is stored in the
                // activity's json field.
                json = jsonParser.GetJSONObjectEncrypted(ak.url(12),nvp);

                // A missing key throws before the editor is created, so either all four
                // preferences are written or none are.
                time = json.getJSONObject(ak.key(2004));

                semes = time.getString(ak.key(5017));
                tahoon = time.getString(ak.key(5018));
                str_smt = time.getString(ak.key(5031));
                str_thn = time.getString(ak.key(5019));

                SharedPreferences.Editor ke = sp.edit();
                ke.putString(ak.key(1959),semes);
                ke.putString(ak.key(1960),tahoon);
                ke.putString(ak.key(1961),str_smt);
                ke.putString(ak.key(1962),str_thn);
                // apply() writes to disk asynchronously; later reads of sp in this process already
                // see the new values.
                ke.apply();
            }catch (Exception e){
            }
        return null;
    }
}
}
