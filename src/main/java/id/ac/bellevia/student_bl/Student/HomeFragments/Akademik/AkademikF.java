/*
 * Builds the academic menu screen. It reads two stored strings, sjen and prog, from shared
 * preferences, then makes a blocking request through loc() for a location code before deciding
 * which menu rows are shown and where each tap leads. loc() must run first: if locationCode is
 * still null afterwards, a re-login dialog replaces the whole row setup. sjen picks one of three
 * layouts ("30", "50", "60"), and prog and locationCode refine them; the jad, nilsem and histbay
 * listeners check sjen and locationCode again at tap time. Each request serializes a Param object
 * with Gson, encodes it with appKey, sends it as one form field, and reads the JSON reply.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.Akademik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori.CekLulusTeori;
import id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori.CekLulusTeoriNw;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Dospem.Dospem_Menu;
import id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran.Daftar_Pembayaran;
import id.ac.bellevia.student_bl.Student.AkademikFragment.HistoriPembayaran.Histori_PembayaranPasca;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Jadwal_Ujian;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Karyawan.JadwalKaryawan;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.Pasca.JadwalPasca;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Jadwal.RegulerDanD3.Jadwal_Kuliah;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.NilPeriodeSem;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Nil_Sem.NilaiPerSmester;
import id.ac.bellevia.student_bl.Student.AkademikFragment.ScannerPresensi;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarPembimbing;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.DaftarSidangTA.PilihMasaTA;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.KKN.DaftarKKN;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.SKPI;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.PilihSmtKPRS;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda.InfoWisuda;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda.DaftarWisuda;
import id.ac.bellevia.student_bl.Student.HSK.Activity_Hsk;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.MahasiswaUBL;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.PersetujuanNilai;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.PilihMasaMHSAktif;
import id.ac.bellevia.student_bl.Student.HomeFragments.SuratOnline.SPBM;
import id.ac.bellevia.student_bl.Student.HomeFragments.TugasAkhir.JadwalSidangKKP;
import id.ac.bellevia.student_bl.Student.HomeFragments.TugasAkhir.Jadwal_SidangTA;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fragment for the academic menu; all of its state is filled in onCreateView, with one synchronous
 * network call made from loc().
 */
public class AkademikF extends Fragment {

    private View rootView;

    /**
     * Menu rows, assigned only in the branch where locationCode is non-null; on the re-login path
     * they stay null.
     */
    LinearLayout trans,dospem,nilsem,hsk,jad,ujian,histbay,ceklt,sidangta,daftarkkn,daftarw,dospemta,skpi,scanpre,jadta,jadkkp,kprs;
    /**
     * Read once in onCreateView with "" as the default, so a missing preference matches none of
     * the sjen branches and none of the prog checks.
     */
    private String sjen,prog ;
    /**
     * yndaftar is written only by getAppInfo, and only after its reply parses fully.
     */
    private String yndaftar,codee;
    /**
     * Device identifier sent as xuser_key; both loc() and getAppInfo overwrite it before building
     * a request.
     */
    private String imei1;
    /**
     * Stays null until loc() gets a matching status code; "0" and any other non-null value lead to
     * different menus and targets when sjen is "50".
     */
    private String locationCode;
    appKey appKeys;
    /**
     * Opened in onCreateView and opened again in loc(), both times from the same preference file
     * name, appKeys.key(1000).
     */
    private SharedPreferences prefs;

    /**
     * Suppresses only the lint permission warning; it has no effect at runtime.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_menu_akademik, container, false);
        appKeys = new appKey();
        // Must be set before loc() is called, because loc() reads the token and NIM from
        // preferences.
        prefs = getActivity().getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
        sjen = prefs.getString(appKeys.key(1956),"");
        prog = prefs.getString(appKeys.key(1972),"");

        // Blocks the calling thread until the request returns or throws; every branch below
        // depends on the locationCode it leaves behind.
        loc();

        // A null value covers a failed request, an exception while parsing, and a reply whose
        // status does not match. In each case the menu is not wired up.
        if(locationCode==null){
            new AlertDialog.Builder(getContext())
                    .setTitle("Informasi")
                    .setMessage("Silakan Login Kembali")
                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Clears the same two entries that loc() sends as xnim and xtoken, so
                            // any later request built from preferences carries empty values until
                            // the user logs in again.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(appKeys.key(1001), "");
                            editor.putString(appKeys.key(1002), "");
                            editor.apply();

                            Intent intent = new Intent(getContext(), HalamanLogin.class);
                            startActivity(intent);
                            // Finishing the host activity keeps Back from returning to this
                            // unwired menu.
                            getActivity().finish();
                        }
                    }).show();
        }else {

            // These four surat online rows are locals because they are used only to attach
            // listeners in this method.
            LinearLayout spbm = (LinearLayout) rootView.findViewById(R.id.spbm);
            LinearLayout mhs_aktif = (LinearLayout) rootView.findViewById(R.id.mhs_aktif);
            LinearLayout setuju_nilai = (LinearLayout) rootView.findViewById(R.id.setuju_nilai);
            LinearLayout mhs_ubl = (LinearLayout) rootView.findViewById(R.id.mhs_ubl);
            trans = (LinearLayout) rootView.findViewById(R.id.transaksi);
            nilsem = (LinearLayout) rootView.findViewById(R.id.nilsem);
            hsk = (LinearLayout) rootView.findViewById(R.id.hsk);
            ujian = (LinearLayout) rootView.findViewById(R.id.ujian);
            dospem = (LinearLayout) rootView.findViewById(R.id.dospem);
            jadta = (LinearLayout) rootView.findViewById(R.id.jadta);
            jadkkp = (LinearLayout) rootView.findViewById(R.id.jadkkp);
            histbay= (LinearLayout) rootView.findViewById(R.id.histo_bayar);
            ceklt= (LinearLayout) rootView.findViewById(R.id.ceklu_te);
            jad = (LinearLayout) rootView.findViewById(R.id.jadkul);
            skpi = (LinearLayout) rootView.findViewById(R.id.SKPI);
            sidangta = (LinearLayout) rootView.findViewById(R.id.daftar_sidang);
            dospemta = (LinearLayout) rootView.findViewById(R.id.pilihdospem_ta);
            daftarw = (LinearLayout) rootView.findViewById(R.id.daftar_w);
            daftarkkn= (LinearLayout) rootView.findViewById(R.id.daftar_kkn);
            scanpre = (LinearLayout) rootView.findViewById(R.id.scan_presensi);
            LinearLayout wisuda= (LinearLayout) rootView.findViewById(R.id.wisudas);

            // With sjen "30", ceklt opens CekLulusTeori, while sjen "50" uses CekLulusTeoriNw. The
            // dospem and jadta targets are the same in both branches.
            if (sjen.equals("30")){
                ceklt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), CekLulusTeori.class));
                    }
                });
                dospem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), Dospem_Menu.class));
                    }
                });
                jadta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), Jadwal_SidangTA.class));
                    }
                });
                // With prog "21", jadkkp is hidden and gets no listener. Any other prog, including
                // "", shows jadkkp and wires it to JadwalSidangKKP.
                if (prog.equals("21")) {
                    jad.setVisibility(View.VISIBLE);
                    jadta.setVisibility(View.VISIBLE);
                    nilsem.setVisibility(View.VISIBLE);
                    hsk.setVisibility(View.VISIBLE);
                    histbay.setVisibility(View.VISIBLE);
                    ceklt.setVisibility(View.VISIBLE);
                    dospem.setVisibility(View.VISIBLE);
                    scanpre.setVisibility(View.GONE);
                    jadkkp.setVisibility(View.GONE);
                    ujian.setVisibility(View.GONE);
                }else{
                    jad.setVisibility(View.VISIBLE);
                    jadta.setVisibility(View.VISIBLE);
                    jadkkp.setVisibility(View.VISIBLE);
                    nilsem.setVisibility(View.VISIBLE);
                    hsk.setVisibility(View.VISIBLE);
                    histbay.setVisibility(View.VISIBLE);
                    ceklt.setVisibility(View.VISIBLE);
                    dospem.setVisibility(View.VISIBLE);
                    scanpre.setVisibility(View.GONE);
                    ujian.setVisibility(View.GONE);
                    jadkkp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getContext(), JadwalSidangKKP.class));
                        }
                    });
                }

            }else if (sjen.equals("50")){
                // In the sjen "50" branch, listeners for jadkkp, ceklt, dospem and jadta are
                // attached before the location check, so both sub-branches get them.
                jadkkp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), JadwalSidangKKP.class));
                    }
                });
                ceklt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), CekLulusTeoriNw.class));
                    }
                });
                dospem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), Dospem_Menu.class));
                    }
                });
                jadta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), Jadwal_SidangTA.class));
                    }
                });
                // A non-"0" code shows jadkkp and hides scanpre and ujian. ujian gets no listener
                // on this path.
                if (!locationCode.equals("0")) {
                    jad.setVisibility(View.VISIBLE);
                    jadta.setVisibility(View.VISIBLE);
                    nilsem.setVisibility(View.VISIBLE);
                    hsk.setVisibility(View.VISIBLE);
                    histbay.setVisibility(View.VISIBLE);
                    ceklt.setVisibility(View.VISIBLE);
                    dospem.setVisibility(View.VISIBLE);
                    jadkkp.setVisibility(View.VISIBLE);
                    scanpre.setVisibility(View.GONE);
                    ujian.setVisibility(View.GONE);
                }else{
                    // With code "0", ujian is shown and wired. scanpre gets a listener, but its
                    // visibility is left as the layout defines it.
                    jad.setVisibility(View.VISIBLE);
                    jadta.setVisibility(View.VISIBLE);
                    nilsem.setVisibility(View.VISIBLE);
                    hsk.setVisibility(View.VISIBLE);
                    histbay.setVisibility(View.VISIBLE);
                    ceklt.setVisibility(View.VISIBLE);
                    dospem.setVisibility(View.VISIBLE);
                    jadkkp.setVisibility(View.VISIBLE);
                    ujian.setVisibility(View.VISIBLE);

                    scanpre.setOnClickListener((v) -> {
                        Intent intent = new Intent(getContext(), ScannerPresensi.class);
                        // Passes the stored NIM, the same preference sent as xnim, to the scanner
                        // screen as an extra.
                        intent.putExtra(ScannerPresensi.extra_NIM, prefs.getString(appKeys.key(1001),""));
                        startActivity(intent);
                    });
                    ujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getContext(), Jadwal_Ujian.class));
                        }
                    });
                }

            }else if (sjen.equals("60")){
                // sjen "60" hides the thesis, check, supervisor, exam, scan and KKP rows and the
                // whole surat online block. Hidden rows get no listener in this branch.
                jad.setVisibility(View.VISIBLE);
                nilsem.setVisibility(View.VISIBLE);
                histbay.setVisibility(View.VISIBLE);
                hsk.setVisibility(View.VISIBLE);
                jadta.setVisibility(View.GONE);
                ceklt.setVisibility(View.GONE);
                dospem.setVisibility(View.GONE);
                ujian.setVisibility(View.GONE);
                jadkkp.setVisibility(View.GONE);
                TextView surolTitle = (TextView)rootView.findViewById(R.id.surat_online_title);
                LinearLayout menuSurol = (LinearLayout)rootView.findViewById(R.id.menu_surol);
                surolTitle.setVisibility(View.GONE);
                menuSurol.setVisibility(View.GONE);
                scanpre.setVisibility(View.GONE);
            }
            // Attached for every sjen value, including values that match no branch.
            sidangta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), PilihMasaTA.class));
                }
            });

            //Mengatur warna latar status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS
                // are both needed before setStatusBarColor takes effect. The color applies to the
                // host activity's window, not just this fragment.
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.grayblu));
            }

            // setSystemUiVisibility replaces all earlier system UI flags on the decor view with
            // this single flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Ikon status bar dibuat berwarna gelap
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Chooses the target at tap time. For example, sjen "50" with locationCode "0" opens
            // Jadwal_Kuliah; sjen "50" with "12" opens JadwalKaryawan; sjen "60" opens
            // JadwalPasca; sjen "30" or "" opens Jadwal_Kuliah.
            jad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sjen.equals("50")){
                        if (!locationCode.equals("0")) {
                            startActivity(new Intent(getContext(), JadwalKaryawan.class));
                        }else{
                            startActivity(new Intent(getContext(),Jadwal_Kuliah.class));
                        }
                    }else if(sjen.equals("60")){
                        startActivity(new Intent(getContext(), JadwalPasca.class));
                    }else{
                        startActivity(new Intent(getContext(),Jadwal_Kuliah.class));
                    }
                }
            });
            // Follows the same choice as jad. sjen "50" with a non-"0" code, or sjen "60", opens
            // NilPeriodeSem; every other case opens NilaiPerSmester.
            nilsem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sjen.equals("50")){
                        if (!locationCode.equals("0")) {
                            startActivity(new Intent(getContext(), NilPeriodeSem.class));
                        }else{
                            startActivity(new Intent(getContext(),NilaiPerSmester.class));
                        }
                    }else if(sjen.equals("60")){
                        startActivity(new Intent(getContext(), NilPeriodeSem.class));
                    }else{
                        startActivity(new Intent(getContext(),NilaiPerSmester.class));
                    }
                }
            });

            hsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), Activity_Hsk.class));
                }
            });
            // Only sjen "60" gets the pasca payment history; all other values, including "", open
            // Daftar_Pembayaran.
            histbay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sjen.equals("60")){
                        startActivity(new Intent(getContext(), Histori_PembayaranPasca.class));
                    }else{
                        startActivity(new Intent(getContext(), Daftar_Pembayaran.class));
                    }
                }
            });



            // The surat online rows are wired for every sjen value. For "60" they are unreachable
            // only because their container was hidden above.
            spbm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), SPBM.class));

                }
            });
            mhs_aktif.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), PilihMasaMHSAktif.class));

                }
            });

            setuju_nilai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), PersetujuanNilai.class));

                }
            });
            mhs_ubl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), MahasiswaUBL.class));

                }
            });
            skpi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), SKPI.class));

                }
            });
            dospemta.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), DaftarPembimbing.class));

                }
            });

            daftarw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), DaftarWisuda.class));
                }


            });
            trans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), PilihSmtKPRS.class));
                }
            });
            wisuda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), InfoWisuda.class));
                }
            });
        }
        // daftarkkn hanya diisi bila lokasi berhasil dimuat
        if (daftarkkn != null) {
            daftarkkn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), DaftarKKN.class));
                }


            });
        }
        // On the re-login path the inflated layout is still returned, with the visibility its XML
        // defines, behind the dialog.
        return rootView;
    }

    /**
     * Gson turns the field names into JSON keys. loc() never sets token, and Gson skips null
     * fields by default, so token does not appear in that request.
     */
    public class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String token;
    }

    /**
     * Sends a request built like the one in loc() to one of two endpoints chosen by prog, keeps
     * the reply in jsonie and its "code" value in yndaftar.
     */
    private class getAppInfo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog dialog;
        JSONObject jsonie;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try{
                // Lifts StrictMode restrictions for the thread this runs on, so network and disk
                // access there are not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String userType = appKeys.key(88);
                // Above API 28, the identifier comes from a stored preference. Otherwise it comes
                // from the device, and a blank result, such as "  " after trim, falls back to the
                // public IP.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = prefs.getString(appKeys.key(3),"");
                }else{
                    imei1 = lanrovex.core.Utilities.imei(getContext());
                    if(imei1.trim().equals("")){
                        imei1 = lanrovex.core.Utilities.public_ip();
                    }
                }

                // The two branches differ only in the endpoint: url(31) when prog is "21", url(17)
                // otherwise.
                if(prog.equals("21")) {
                    // Inside getAppInfo, this name resolves to the nested four-field Param below,
                    // not the outer one, so no token key is sent.
                    Param param = new Param();
                    param.xtoken = prefs.getString(appKeys.key(1002), "");
                    param.xnim = prefs.getString(appKeys.key(1001), "");
                    param.xuser_key = imei1;
                    param.xuser_type = userType;

                    final Gson gson = new Gson();
                    String js = gson.toJson(param);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(js)));

                    jsonie = new JsonParser().GetJSONObjectEncrypted(appKeys.url(31), params);
                    // The returned object is discarded, but the call throws if the key is missing,
                    // which skips the yndaftar assignment.
                    jsonie.getJSONObject(appKeys.key(2004));

                    // Read with the literal key "code", whereas loc() reads its status through
                    // appKeys.key(44).
                    yndaftar = jsonie.getString("code");
                }else{
                    Param param = new Param();
                    param.xtoken = prefs.getString(appKeys.key(1002),"");
                    param.xnim = prefs.getString(appKeys.key(1001),"");
                    param.xuser_key = imei1;
                    param.xuser_type = userType;

                    final Gson gson = new Gson();
                    String js = gson.toJson(param);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(js)));

                    jsonie = new JsonParser().GetJSONObjectEncrypted(appKeys.url(17), params);
                    jsonie.getJSONObject(appKeys.key(2004));

                    yndaftar = jsonie.getString("code");
                }
                return jsonie;
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception. It returns null if the request or parse failed, or
            // the parsed reply if a later lookup threw.
            return jsonie;
        }

        /**
         * Shadows the outer Param within getAppInfo and has no token field.
         */
        public class Param{
            String xtoken;
            String xnim;
            String xuser_key;
            String xuser_type;
        }
    }
    /**
     * Fills locationCode from the server reply and also refreshes prefs and imei1 as side effects.
     * It returns nothing; callers check locationCode for null to see whether it succeeded.
     */
    public void loc(){
        try{
            // The request below runs on the calling thread, which is the main thread when called
            // from onCreateView. The relaxed policy stops StrictMode from flagging that network
            // access.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Opens the same preference file as onCreateView, so the values read here match the
            // ones used for the menu.
            prefs = getActivity().getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            // Same identifier choice as in getAppInfo, except that the device lookup here receives
            // the activity rather than getContext().
            if (Build.VERSION.SDK_INT > 28) {
                imei1 = prefs.getString(appKeys.key(3),"");
            }else{
                imei1 = lanrovex.core.Utilities.imei(getActivity());
                if(imei1.trim().equals("")){
                    imei1 = lanrovex.core.Utilities.public_ip();
                }
            }

            // Resolves to the outer five-field Param. token stays null, so Gson leaves it out of
            // the JSON.
            Param param = new Param();
            param.xtoken = prefs.getString(appKeys.key(1002),"");
            param.xnim = prefs.getString(appKeys.key(1001),"");
            param.xuser_key = imei1;
            param.xuser_type = appKeys.key(88);

            final Gson gson = new Gson();
            String js = gson.toJson(param);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole JSON payload travels as one encoded form value under the key
            // appKeys.key(2003).
            params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(js)));

            JSONObject jsonie = new JsonParser().GetJSONObjectEncrypted(appKeys.url(38), params);
            // getString throws if the status key is absent, which sends control to the catch block
            // and leaves locationCode unchanged.
            String code = jsonie.getString(appKeys.key(44));
            // locationCode is set only when the status equals appKeys.key(999) and the data object
            // holds "kode_lokasi". Any other status leaves it as it was.
            if (code.equals(appKeys.key(999))){
                JSONObject data = jsonie.getJSONObject(appKeys.key(2004));
                locationCode = data.getString("kode_lokasi");
            }
        }catch (Exception e){
            // Exceptions are logged and swallowed, so failure shows up only as an unchanged
            // locationCode, which is null on the first call.
            e.printStackTrace();
            Log.e("E_Da","Ewow");
        }

    }

}
