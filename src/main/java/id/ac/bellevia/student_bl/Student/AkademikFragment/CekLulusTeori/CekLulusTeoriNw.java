/*
 * Fetches the student's graduation-check data from the server while the screen is being created,
 * saves the response fields into shared preferences, and shows five tabs whose fragments read
 * those preferences back. onCreate calls getlulus before it builds the pager. Because the request
 * is synchronous, the preferences are written before any tab fragment inflates its view. getlulus
 * sends a Gson-serialized Param, encoded by appKey, and branches on the response code. On success
 * it stores the data. On three specific codes it clears the stored credentials and opens
 * HalamanLogin. On any other code, or on a null response, it shows a dialog that closes the
 * screen. Adapter holds the fragments and their tab titles in two parallel lists, in insertion
 * order.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CekLulusTeoriNw extends AppCompatActivity {

    /**
     * Status code taken from the response; getlulus compares it against appKeys.key(999), (888),
     * (777) and (666) to choose a branch.
     */
    private String code;
    String user_type,imei1,tgl_lul,tgl_ija;
    /**
     * Nested sections of the parsed response, kept as fields; getlulus fills the ones it uses and
     * copies their strings into preferences.
     */
    private JSONObject json,data, gradeA,gradeB,gradeC,gradeD,gradeE,amin,bmin,cmin,matkul,bplus,cplus,ipk,ijaData,kkpData,judul,strip,grade,ta;
    private appKey appKeys;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private GenerateMessage pesan;
    ViewPager viewPager;
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_lulus_teori_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        appKeys = new appKey(); pesan = new GenerateMessage();
        // The preferences file named by appKeys.key(1000) is the channel to the tab fragments,
        // which open the same file name to read what getlulus stores.
        prefs = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);

        // Must run before the fragments are added, because it blocks on the network call and
        // writes the preferences the fragments read when they inflate.
        getlulus();
        ViewPager pager	= (ViewPager)findViewById(R.id.viewpager);
        // Pages appear in the order addFragment is called, and each page's title is the string
        // passed alongside it.
        adapter		= new Adapter(getSupportFragmentManager());

        adapter.addFragment(new StatusFragment(), "Status");
        adapter.addFragment(new MatkulCLFragment(), "Mata Kuliah");
        adapter.addFragment(new IPSFragment(), "IPS");
        adapter.addFragment(new GradeFragment(), "Grade");
        adapter.addFragment(new JudulFragment(), "Judul");

        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page, labelled through Adapter.getPageTitle.
        tabLayout.setupWithViewPager(pager);
        Button baack = (Button) findViewById(R.id.back);
        baack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            finish();
            }
        });

        // Status-bar colouring is applied only on API levels above 21; older devices keep the
        // theme default.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = this.getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Serialized by Gson with the field names as JSON keys; IPSFragment declares its own class
     * with the same four fields for the same request.
     */
    public class Param{
        String xtoken, xnim, xuser_key, xuser_type;
    }


    public void getlulus(){
        try{
            // Permitting everything on this thread lets the blocking HTTP call below run on the
            // main thread without a NetworkOnMainThreadException.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //validasi jenis user
            user_type = appKeys.key(88);

            //validasi imei / user_key
            if (Build.VERSION.SDK_INT > 28) {
                // On API levels above 28 the user key comes from a stored preference
                // (appKeys.key(3)) rather than from the device.
                imei1 = prefs.getString(appKeys.key(3),"");
            } else {
                // On older devices the device identifier from Utilities.imei is used, falling back
                // to Utilities.public_ip when it is blank.
                imei1 = Utilities.imei(getApplicationContext());
                if (imei1.trim().equals("")){ imei1 = Utilities.public_ip(); }
            }

            //set value param valid dkk
            Param param   = new Param();
            // Missing entries default to "", so a request is still sent with empty token and NIM
            // values when nothing is stored.
            param.xtoken        = prefs.getString(appKeys.key(1002), "" );
            param.xnim          = prefs.getString(appKeys.key(1001), "" );
            param.xuser_key     = imei1;
            param.xuser_type    = user_type;

            Gson gson = new Gson();
            String query = gson.toJson(param);

            List<NameValuePair> list = new ArrayList<>();
            // The whole Param JSON travels as one form field, encoded by appKeys.encode under the
            // name appKeys.key(2003).
            list.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(query)));

            // The response may be null, for example when nothing usable comes back; that case is
            // handled first below.
            json	= new JsonParser().GetJSONObjectEncrypted(appKeys.url(20), list);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Null response: the dialog's only button closes the activity, leaving the tabs
            // without fresh data.
            if ( json == null ){
                builder.setTitle("Informasi")
                        .setMessage("Data Tidak Tersedia")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {finish();
                            }})
                        .show();
            }else {
                // getString throws JSONException if the code key is absent; the outer catch only
                // logs it, so no dialog appears and the tabs show whatever the preferences already
                // hold.
                code = json.getString(appKeys.key(44));

                if (code.equals(appKeys.key(999))){
                    // Success branch. Any missing nested key throws here or below. Writes that
                    // were already committed stay, and puts queued after the last commit are
                    // dropped.
                    data	= json.getJSONObject(appKeys.key(2004));
                    data	= json.getJSONObject(appKeys.key(2004));
                    matkul	= data.getJSONObject(appKeys.key(4000));
                    grade	= data.getJSONObject(appKeys.key(4024));
                    gradeA	= grade.getJSONObject(appKeys.key(4040));
                    gradeB	= grade.getJSONObject(appKeys.key(4043));
                    gradeC	= grade.getJSONObject(appKeys.key(4046));
                    gradeD	= grade.getJSONObject(appKeys.key(4048));
                    gradeE	= grade.getJSONObject(appKeys.key(4049));

                    amin	= grade.getJSONObject(appKeys.key(4041));
                    bmin	= grade.getJSONObject(appKeys.key(4044));
                    cmin	= grade.getJSONObject(appKeys.key(4047));

                    bplus	= grade.getJSONObject(appKeys.key(4042));
                    cplus	= grade.getJSONObject(appKeys.key(4045));
                    strip	= grade.getJSONObject(appKeys.key(4050));
                    judul	= data.getJSONObject(appKeys.key(4033));
                    ijaData	= data.getJSONObject(appKeys.key(4034));

                    prefs   = getApplicationContext().getSharedPreferences(appKeys.key(1000), 0);
                    editor	= prefs.edit();

                    // This first batch is committed on its own so that the empty-value checks
                    // below can read it back from prefs.
                    editor.putString(appKeys.key(1900), data.getString(appKeys.key(4035)));
                    editor.putString(appKeys.key(1901), data.getString(appKeys.key(2000)));
                    editor.putString(appKeys.key(1902), data.getString(appKeys.key(4036)));
                    editor.putString(appKeys.key(1903), data.getString(appKeys.key(2058)));
                    editor.putString(appKeys.key(1904), data.getString(appKeys.key(4037)));

                    editor.putString(appKeys.key(1905), ijaData.getString(appKeys.key(4038)));
                    editor.putString(appKeys.key(1906), ijaData.getString(appKeys.key(4039)));
                    editor.commit();

                    tgl_lul	= prefs.getString(appKeys.key(1904),"");
                    // An empty stored value is replaced with "-" so the tabs show a dash instead
                    // of a blank; for example, "" under key 1904 becomes "-".
                    if(prefs.getString(appKeys.key(1904),"").equals("")) {
                        editor = prefs.edit(); editor.putString(appKeys.key(1904), "-");
                        editor.commit();
                    }

                    String ija1	= prefs.getString(appKeys.key(1905),"");
                    if(prefs.getString(appKeys.key(1905),"").equals("")) {
                        editor = prefs.edit(); editor.putString(appKeys.key(1905), "-");
                        editor.commit();
                    }

                    tgl_ija	= prefs.getString(appKeys.key(1906),"");
                    if(prefs.getString(appKeys.key(1906),"").equals("")) {
                        editor = prefs.edit(); editor.putString(appKeys.key(1906), "-");
                        editor.commit();
                    }

                    // These puts go into whichever editor was obtained last. They accumulate and
                    // reach the file only at the commit after the judul values.
                    editor.putString(appKeys.key(1910), matkul.getString(appKeys.key(4020)));
                    editor.putString(appKeys.key(1911), matkul.getString(appKeys.key(4006)));
                    editor.putString(appKeys.key(1912), matkul.getString(appKeys.key(3003)));
                    editor.putString(appKeys.key(1913), matkul.getString(appKeys.key(4021)));
                    editor.putString(appKeys.key(1914), matkul.getString(appKeys.key(4022)));
                    editor.putString(appKeys.key(1915), matkul.getString(appKeys.key(4023)));
                    editor.putString(appKeys.key(1916), matkul.getString(appKeys.key(4025)));
                    editor.putString(appKeys.key(1917), matkul.getString(appKeys.key(4026)));
                    editor.putString(appKeys.key(1918), matkul.getString(appKeys.key(4027)));
                    editor.putString(appKeys.key(1953), matkul.getString(appKeys.key(3001)));

                    // Each grade bucket yields a pair read from subkeys 4028 and 4029, stored
                    // under two consecutive preference keys. GradeFragment shows the first of each
                    // pair in a matkul_ view and the second in the matching sks_ view.
                    editor.putString(appKeys.key(1930), gradeA.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1931), gradeA.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1936), amin.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1937), amin.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1942), bplus.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1943), bplus.getString(appKeys.key(4029)));

                    editor.putString(appKeys.key(1932), gradeB.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1933), gradeB.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1938), bmin.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1939), bmin.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1944), cplus.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1945), cplus.getString(appKeys.key(4029)));

                    editor.putString(appKeys.key(1934), gradeC.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1935), gradeC.getString(appKeys.key(4029)));

                    editor.putString(appKeys.key(1963), gradeD.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1964), gradeD.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1965), gradeE.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1966), gradeE.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1940), cmin.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1941), cmin.getString(appKeys.key(4029)));
                    editor.putString(appKeys.key(1946), strip.getString(appKeys.key(4028)));
                    editor.putString(appKeys.key(1947), strip.getString(appKeys.key(4029)));

                    // GradeFragment shows these two grade-level values in matkul_kkp (1948) and
                    // matkul_ta (1949).
                    editor.putString(appKeys.key(1948), grade.getString(appKeys.key(4030)));
                    editor.putString(appKeys.key(1949), grade.getString(appKeys.key(4031)));

                    // The judul section uses the same two subkeys (4030, 4031) as grade, but is
                    // stored under 1950 and 1951.
                    editor.putString(appKeys.key(1950), judul.getString(appKeys.key(4030)));
                    editor.putString(appKeys.key(1951), judul.getString(appKeys.key(4031)));

                    editor.commit();

                    // Runs after the commit above, so it checks the freshly stored judul values
                    // and turns an empty one into "-".
                    if(prefs.getString(appKeys.key(1950),"").equals("")) {
                        editor = prefs.edit(); editor.putString(appKeys.key(1950), "-");
                        editor.commit();
                    }

                    if(prefs.getString(appKeys.key(1951),"").equals("")) {
                        editor = prefs.edit(); editor.putString(appKeys.key(1951), "-");
                        editor.commit();
                    }
                    editor.commit();

                }else if ( code.equals(appKeys.key(888)) || code.equals(appKeys.key(777)) || code.equals(appKeys.key(666)) ){
                    // Any of these three codes forces a fresh login.
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //login ulang batalkan token dan nim
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Clears the same two entries that supply xnim and xtoken, so
                                    // later requests carry empty credentials until the user logs
                                    // in again.
                                    editor.putString(appKeys.key(1001), "");
                                    editor.putString(appKeys.key(1002), "");
                                    editor.apply();

                                    // Opens the login screen and then closes this one, so pressing
                                    // back does not return here.
                                    Intent intent = new Intent( CekLulusTeoriNw.this, HalamanLogin.class);
                                    startActivity(intent);
                                    finish();
                                }})
                            .show();

                } else {
                    // Any other code is shown to the user as the text GenerateMessage.getMessage
                    // returns for it; closing the dialog finishes the activity.
                    Log.e("ERR_1", "not");
                    builder.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }})
                            .show();
                }
            }}catch (Exception e) {
            // Any exception, including JSON parsing failures, is only logged; the screen stays
            // open and the tabs read the preferences as they are.
            Log.e("E_LT", "Ilang gan", e);
        }
    }

    /**
     * Keeps the fragment instances it is given and hands the same object back for a position,
     * indexing two parallel lists.
     */
    private static class Adapter extends FragmentPagerAdapter{
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String>mFragmentTitles = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appending to both lists together keeps each title at the same index as its fragment;
         * getPageTitle relies on this.
         */
        void addFragment(Fragment fragment, String title){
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
}
