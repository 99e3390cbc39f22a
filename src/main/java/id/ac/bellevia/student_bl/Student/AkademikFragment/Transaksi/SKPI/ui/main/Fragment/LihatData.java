/*
 * Shows a user's SKPI record as six tabs of fragments and refreshes the JSON those fragments read.
 * On creation the form task posts the stored nim, token and device key to url(49) and saves the
 * whole response in SharedPreferences as "json_temp". On a success code it stores nim and nama and
 * sets the pager adapter again so each tab re-parses the cache. Session codes, or any failure,
 * clear the stored credentials and send the user to HalamanLogin. The activity and the tabs share
 * no fields; they exchange data only through the preferences file.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.SectionsPagerAdapter;
import id.ac.bellevia.student_bl.Tools.Adapter.SKPI_Penelitian_Adapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Penelitian;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LihatData extends AppCompatActivity {
    private List<SKPI_Penelitian> hadirsaja = new ArrayList<>();
    private RecyclerView recyclerView;
    SKPI_Penelitian_Adapter mAdapter;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    CustomProgress customProgress;
    private GenerateMessage pesan;
    private appKey appKeyHelper;
    private String imei1;
    private JSONArray penelitian, seminar, masyarakat, akademik, organisasi, nonakademik;
    private JSONObject json_temp;
    /**
     * Holds the six tab fragments. It is kept as a field so onPostExecute can set it on the pager
     * again.
     */
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lihatdata);
        // setStatusBarColor exists from API 21 and only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }

        appKeyHelper = new appKey();
        pesan = new GenerateMessage();
        // Same file the tab fragments read, named by key(1000). It holds the nim and token under
        // key(1001) and key(1002), and the cached response under "json_temp".
        sp = getApplicationContext().getSharedPreferences(appKeyHelper.key(1000), 0);
        customProgress = CustomProgress.getInstance();

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This adapter is replaced further down by adapter, so the pager ends up showing the six
        // tabs built there.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // The fetch runs in the background; each fragment parses whatever "json_temp" holds when
        // its view is created, and again once the fetch has succeeded.
        new form().execute();

        // Fragments and titles are added in tab order, so the pager shows Penelitian first and Non
        // Akademik last.
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new PenelitianF(), "Penelitian");
        adapter.addFragment(new MasyarakatF(), "Masyarakat");
        adapter.addFragment(new SeminarF(), "Seminar");
        adapter.addFragment(new OrganisasiF(), "Organisasi");
        adapter.addFragment(new AkademikF(), "Akademik");
        adapter.addFragment(new NonAkademikF(), "Non Akademik");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Give every tab view a horizontal margin.
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            // Child 0 of a TabLayout is its strip of tab views, so child j is the j-th tab. The
            // cast assumes the strip gives its children margin layout params, and the margins are
            // in raw pixels.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(j);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(5, 0,5, 0);
            tabView.requestLayout();
        }
    }

    /**
     * Fetches the user's whole SKPI record and caches it. json stays null if anything in
     * doInBackground throws.
     */
    private class form extends AsyncTask<Void, Void, Void> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(LihatData.this, "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The device key is built the same way as in AkademikF's delete request: the
                // stored key(3) value after Android 9, otherwise the IMEI with the public IP as
                // fallback.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {

                    imei1 = Utilities.imei(getApplicationContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                // token is never set, and Gson leaves null fields out by default, so it is absent
                // from the request.
                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xuser_type = appKeyHelper.key(88);
                Gson gson = new Gson();
                String json1 = gson.toJson(param);
                List<NameValuePair> p = new ArrayList<NameValuePair>();
                p.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(json1)));

                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(49), p);

                // The response is cached before its status is checked, so a non-success reply also
                // replaces "json_temp". A null json throws here and leaves the old cache
                // untouched. commit writes synchronously, which only blocks this background
                // thread.
                editor = sp.edit();
                editor.putString("json_temp", json.toString());
                editor.commit();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(LihatData.this);
            customProgress.hideProgress();
            try {
                // A null json from a failed request throws here and falls to the catch, which logs
                // the user out.
                String code = json.getString(appKeyHelper.key(44));
                if (code.equals(appKeyHelper.key(999))) {
                    // Reads back the string just cached. getJSONArray throws if any of the six
                    // arrays is missing, which sends control to the catch.
                    json_temp = new JSONObject(sp.getString("json_temp", ""));
                    penelitian = json_temp.getJSONArray("penelitian");
                    seminar = json_temp.getJSONArray("seminar");
                    akademik = json_temp.getJSONArray("phargaan_akademik");
                    nonakademik = json_temp.getJSONArray("phargaan_nonakademik");
                    organisasi = json_temp.getJSONArray("organisasi");
                    masyarakat = json_temp.getJSONArray("pengabdian");
                    Log.e("Ada", "Isinya");

                    editor = sp.edit();

                    // nim and nama from the response are stored under key(2100) and key(2101).
                    String nim = json_temp.getString("nim");
                    String nama = json_temp.getString("nama");
                    editor.putString(appKeyHelper.key(2100), nim);
                    editor.putString(appKeyHelper.key(2101), nama);
                    editor.apply();
                    // The tabs parsed the cache when they were first shown, before this fetch
                    // ended; setting the adapter again rebuilds their views from the new cache.
                    ((ViewPager) findViewById(R.id.view_pager)).setAdapter(adapter);
                }

                else {
                    // Any of the codes key(888), key(777) or key(666) forces a new login: Ok
                    // clears the stored nim and token, opens HalamanLogin and finishes this
                    // activity.
                    if (code.equals(appKeyHelper.key(888)) || code.equals(appKeyHelper.key(777)) || code.equals(appKeyHelper.key(666))) {
                        alertDialog.setTitle("Informasi").setMessage("Silakan Login Kembali")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(appKeyHelper.key(1001), "");
                                        editor.putString(appKeyHelper.key(1002), "");
                                        editor.apply();
                                        Intent pindah = new Intent(LihatData.this, HalamanLogin.class);
                                        startActivity(pindah);
                                        finish();
                                        arg0.dismiss();
                                    }
                                }).show();
                    } else {
                        // Any other code is turned into text by GenerateMessage, and the user
                        // stays on this screen.
                        alertDialog.setTitle("Informasi").setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                }).show();
                    }
                }
            } catch (Exception e) {
                // Any exception, including a null response, clears the nim and token and returns
                // to HalamanLogin once the dialog is closed.
                alertDialog.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(appKeyHelper.key(1001), "");
                                editor.putString(appKeyHelper.key(1002), "");
                                editor.apply();

                                Intent pindah = new Intent(LihatData.this, HalamanLogin.class);
                                startActivity(pindah);
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position, and returns the
     * same fragment instances on every call. Being static, it holds no reference to the activity.
     */
    private static class Adapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }

    /**
     * Request body for the fetch; Gson uses the field names as JSON keys.
     */
    public class Param{
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
        String token;
    }
}
