/*
 * Fetches a student's theory-graduation record from a remote API while the activity is created,
 * copies its fields into a private SharedPreferences file, and then lets a toolbar spinner switch
 * among five fragments in one container. getlulus runs synchronously inside onCreate, so every
 * preference write it commits is finished before the spinner can attach its first fragment. All
 * preference keys, the request field name and the URL come from numbered lookups on appKey. The
 * response code picks one of three outcomes: store the data, clear the login and go back to
 * HalamanLogin, or show a message and close.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.CekLulusTeori;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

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

// Class ini berfungsi untuk memanipulasi proses pengecekan lulus teori
public class CekLulusTeori extends AppCompatActivity {

    /**
     * Nested sections of the API response, filled only in the success branch of getlulus; each of
     * the eleven grade objects is later read for the same two sub-keys.
     */
    private JSONObject
            json, data, matkul, grade, gradeA, gradeB, gradeC, gradeD, gradeE, amin, bmin, cmin, bplus, cplus, strip, judul, ija;

    /**
     * Status string read from the response, compared against the success code and the three
     * re-login codes.
     */
    private String code;
    /**
     * imei1 is the user key sent to the API, taken from a device lookup or a fallback; tgl_lul and
     * tgl_ija are read back from preferences right after the graduation values are committed.
     */
    String imei1, user_type, tgl_lul, tgl_ija;

    /**
     * Supplies every preference key, request field name and URL by number, so the same number
     * always maps to the same key.
     */
    private appKey ak;
    private GenerateMessage pesan;
    /**
     * Private preference file named by ak.key(1000); editor is reassigned several times in
     * getlulus.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Membuka activity CekLulusTeori
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_lulus_teori);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ak = new appKey(); pesan = new GenerateMessage();

        // sp must be opened before getlulus, because getlulus reads the token and student number
        // from it.
        sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);

        // The network call blocks onCreate until a response or an exception arrives, and any
        // dialog is shown from inside this call.
        getlulus();

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // The label order must match the position checks in the listener below, where index 0 is
        // Status and index 4 is Judul.
        spinner.setAdapter(new MyAdapter(
                toolbar.getContext(), new String[]{"Status", "Mata Kuliah", "IPS", "Grade", "Judul"}
        ));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Each branch replaces whatever fragment the container holds. For example, picking
                // index 2, IPS, commits an IPSFragment; a position outside 0 to 4 changes nothing.
                if (position == 0) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new StatusFragment())
                            .commit();
                }
                if (position == 1){
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new MatkulCLFragment())
                            .commit();
                }
                if (position == 2){
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new IPSFragment())
                            .commit();
                }
                if (position == 3){
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new GradeFragment())
                            .commit();
                }
                if (position == 4){
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new JudulFragment())
                            .commit();
                }
            }
            // Leaves the current fragment in place.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // setStatusBarColor needs API 21. This check applies it from API 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The bar-background flag has to be set and the translucent flag cleared, or
            // setStatusBarColor below has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // The null check allows for a theme that provides no action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish also runs for any item other than home, so selecting any menu item closes this
        // activity before super's result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    // Mengambil data kelulusan dari API lalu menyimpannya ke SharedPreferences
    public void getlulus(){
        // Any exception in here, including a JSONException from a missing response key, ends in
        // the catch dialog instead of a crash.
        try {
            // Allowing everything on this thread's policy lets the blocking HTTP call below run
            // from onCreate without a network-on-main-thread exception.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The user type is a fixed value from appKey, not read from preferences.
            user_type = ak.key(88);
            //Mendeteksi IMEI Smartphone User, Jika User Menggunakan Versi Android lebih tinggi dari Pie, maka aplikasi tidak diizinkan memanggil IMEI
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                // Uses the stored preference value, which is an empty string when the key was
                // never saved.
                imei1 = sp.getString(ak.key(3), "");
            } else {
                imei1 = Utilities.imei(getApplicationContext());
                // If Utilities.imei returns null, trim throws and the catch dialog is shown; a
                // blank result is replaced by Utilities.public_ip.
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            // Mengirim Paramater Sebagai Bridge untuk menghubungi API
            Param param = new Param();
            // Token and student number default to empty strings when absent, and they are still
            // sent that way.
            param.xtoken        = sp.getString(ak.key(1002), "");
            param.xnim          = sp.getString(ak.key(1001), "");
            param.xuser_key     = imei1;
            param.xuser_type    = user_type;
            // Mengambil data dari API
            String mparam = new Gson().toJson(param);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The whole payload travels as one form field, named ak.key(2003), whose value is the
            // encoded JSON.
            nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(mparam)));
            // A null result is handled just below; thrown errors go to the catch.
            json = new JsonParser().GetJSONObjectEncrypted(ak.url(20), nameValuePairs);
            // One builder serves whichever branch needs a dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(CekLulusTeori.this);
            // With no response at all, the dialog's Tutup button closes the activity.
            if (json == null) {
                builder.setTitle("Informasi")
                        .setMessage("Data Tidak Tersedia")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } else {
                // Memparsing data JSON yang diterima dari API
                code = json.getString(ak.key(44));
                if (code.equals(ak.key(999))) {

                    data = json.getJSONObject(ak.key(2004));
                    data = json.getJSONObject(ak.key(2004));
                    matkul = data.getJSONObject(ak.key(4000));
                    grade = data.getJSONObject(ak.key(4024));
                    gradeA = grade.getJSONObject(ak.key(4040));
                    gradeB = grade.getJSONObject(ak.key(4043));
                    gradeC = grade.getJSONObject(ak.key(4046));
                    gradeD = grade.getJSONObject(ak.key(4048));
                    gradeE = grade.getJSONObject(ak.key(4049));
                    amin = grade.getJSONObject(ak.key(4041));
                    bmin = grade.getJSONObject(ak.key(4044));
                    cmin = grade.getJSONObject(ak.key(4047));
                    bplus = grade.getJSONObject(ak.key(4042));
                    cplus = grade.getJSONObject(ak.key(4045));
                    strip = grade.getJSONObject(ak.key(4050));
                    judul = data.getJSONObject(ak.key(4033));
                    ija = data.getJSONObject(ak.key(4034));

                    // Reopens the same file sp already refers to, then starts a fresh editor for
                    // the graduation fields.
                    sp = getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
                    editor = sp.edit();
                    // Seven values go to keys 1900 to 1906, and commit writes them synchronously.
                    editor.putString(ak.key(1900), data.getString(ak.key(4035)));
                    editor.putString(ak.key(1901), data.getString(ak.key(2000)));
                    editor.putString(ak.key(1902), data.getString(ak.key(4036)));
                    editor.putString(ak.key(1903), data.getString(ak.key(2058)));
                    editor.putString(ak.key(1904), data.getString(ak.key(4037)));
                    editor.putString(ak.key(1905), ija.getString(ak.key(4038)));
                    editor.putString(ak.key(1906), ija.getString(ak.key(4039)));
                    editor.commit();
                    // An empty stored value becomes "-". For example, if ija's ak.key(4038) field
                    // is empty, key 1905 ends up holding "-".
                    tgl_lul = sp.getString(ak.key(1904), "");
                    if (sp.getString(ak.key(1904), "").equals("")) {
                        editor = sp.edit();
                        editor.putString(ak.key(1904), "-");
                        editor.commit();
                    }
                    // The return value is ignored; the check on the next line reads the key again.
                    sp.getString(ak.key(1905), "");
                    if (sp.getString(ak.key(1905), "").equals("")) {
                        editor = sp.edit();
                        editor.putString(ak.key(1905), "-");
                        editor.commit();
                    }
                    tgl_ija = sp.getString(ak.key(1906), "");
                    if (sp.getString(ak.key(1906), "").equals("")) {
                        editor = sp.edit();
                        editor.putString(ak.key(1906), "-");
                        editor.commit();
                    }

                    editor.putString(ak.key(1910), matkul.getString(ak.key(4020)));
                    editor.putString(ak.key(1911), matkul.getString(ak.key(4006)));
                    editor.putString(ak.key(1912), matkul.getString(ak.key(3003)));
                    editor.putString(ak.key(1913), matkul.getString(ak.key(4021)));
                    editor.putString(ak.key(1914), matkul.getString(ak.key(4022)));
                    editor.putString(ak.key(1915), matkul.getString(ak.key(4023)));
                    editor.putString(ak.key(1916), matkul.getString(ak.key(4025)));
                    editor.putString(ak.key(1917), matkul.getString(ak.key(4026)));
                    editor.putString(ak.key(1918), matkul.getString(ak.key(4027)));
                    editor.putString(ak.key(1953), matkul.getString(ak.key(3001)));
                    // Each grade object's two fields go to a pair of keys: A to 1930/1931, A- to
                    // 1936/1937, B+ to 1942/1943, and D and E to 1963 through 1966.
                    editor.putString(ak.key(1930), gradeA.getString(ak.key(4028)));
                    editor.putString(ak.key(1931), gradeA.getString(ak.key(4029)));
                    editor.putString(ak.key(1936), amin.getString(ak.key(4028)));
                    editor.putString(ak.key(1937), amin.getString(ak.key(4029)));
                    editor.putString(ak.key(1942), bplus.getString(ak.key(4028)));
                    editor.putString(ak.key(1943), bplus.getString(ak.key(4029)));
                    editor.putString(ak.key(1932), gradeB.getString(ak.key(4028)));
                    editor.putString(ak.key(1933), gradeB.getString(ak.key(4029)));
                    editor.putString(ak.key(1938), bmin.getString(ak.key(4028)));
                    editor.putString(ak.key(1939), bmin.getString(ak.key(4029)));
                    editor.putString(ak.key(1944), cplus.getString(ak.key(4028)));
                    editor.putString(ak.key(1945), cplus.getString(ak.key(4029)));
                    editor.putString(ak.key(1934), gradeC.getString(ak.key(4028)));
                    editor.putString(ak.key(1935), gradeC.getString(ak.key(4029)));
                    editor.putString(ak.key(1963), gradeD.getString(ak.key(4028)));
                    editor.putString(ak.key(1964), gradeD.getString(ak.key(4029)));
                    editor.putString(ak.key(1965), gradeE.getString(ak.key(4028)));
                    editor.putString(ak.key(1966), gradeE.getString(ak.key(4029)));
                    editor.putString(ak.key(1940), cmin.getString(ak.key(4028)));
                    editor.putString(ak.key(1941), cmin.getString(ak.key(4029)));
                    editor.putString(ak.key(1946), strip.getString(ak.key(4028)));
                    editor.putString(ak.key(1947), strip.getString(ak.key(4029)));
                    // grade and judul are read with the same two sub-keys but stored under
                    // different pairs, 1948/1949 and 1950/1951.
                    editor.putString(ak.key(1948), grade.getString(ak.key(4030)));
                    editor.putString(ak.key(1949), grade.getString(ak.key(4031)));
                    editor.putString(ak.key(1950), judul.getString(ak.key(4030)));
                    editor.putString(ak.key(1951), judul.getString(ak.key(4031)));
                    editor.commit();

                    // Only the two judul keys get the "-" substitution here; the other keys in
                    // this batch keep whatever the server sent, including empty strings.
                    if (sp.getString(ak.key(1950), "").equals("")) {
                        editor = sp.edit();
                        editor.putString(ak.key(1950), "-");
                        editor.commit();
                    }
                    if (sp.getString(ak.key(1951), "").equals("")) {
                        editor = sp.edit();
                        editor.putString(ak.key(1951), "-");
                        editor.commit();
                    }
                    editor.commit();
                }
                else if (code.equals(ak.key(888)) || code.equals(ak.key(777)) || code.equals(ak.key(666))) {
                    builder.setTitle("Informasi")
                            .setMessage("Silakan Login Kembali")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This local editor shadows the field; apply clears the
                                    // student number and token asynchronously before the login
                                    // screen opens.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString(ak.key(1001), "");
                                    editor.putString(ak.key(1002), "");
                                    editor.apply();
                                    Intent intent = new Intent(CekLulusTeori.this, HalamanLogin.class);
                                    startActivity(intent);
                                    // finish removes this activity, so the login screen replaces
                                    // it instead of stacking above it.
                                    finish();
                                }
                            }).show();
                }
                else {
                    // Any other code is logged and shown as the text GenerateMessage maps it to,
                    // and Tutup closes the activity.
                    Log.e("ERR_1", "not");
                    builder.setTitle("Informasi")
                            .setMessage(GenerateMessage.getMessage(code))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        } catch (Exception e) {
            // Parse or network errors are logged and a dialog is shown whose button closes the
            // activity.
            Log.e("E_LT", "Ilang gan", e);
            new AlertDialog.Builder(CekLulusTeori.this)
                    .setTitle("Informasi")
                    .setMessage("Data Tidak Tersedia")
                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    // Kelas ini berfungsi untuk membuat adapter untuk dropdownlist pada menu spinner bar
    private static class MyAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
        private final ThemedSpinnerAdapter.Helper mDropDownHelper;
        public MyAdapter(Context context, String[] objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; a new one is inflated only when the spinner passes
            // null.
            if (convertView == null) {
                // Inflate the drop down using the helper's LayoutInflater
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            } else {
                view = convertView;
            }
            // text1 is the single TextView inside simple_list_item_1, and it receives the label at
            // this position.
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
            return view;
        }
        @Override
        public Resources.Theme getDropDownViewTheme() {
            return mDropDownHelper.getDropDownViewTheme();
        }
        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            mDropDownHelper.setDropDownViewTheme(theme);
        }
    }

    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the request the API
     * receives.
     */
    public class Param{//Parameter yang dikirim ke API
        String
                xnim, xuser_key, xuser_type, xtoken;
    }
}
