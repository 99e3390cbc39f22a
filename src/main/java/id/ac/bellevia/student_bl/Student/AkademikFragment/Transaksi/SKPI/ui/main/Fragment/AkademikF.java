/*
 * Lists the academic award entries ("phargaan_akademik") of the SKPI record in a RecyclerView and
 * lets the user edit or delete each one. The data does not come from the network here:
 * onCreateView parses the JSON that LihatData cached in SharedPreferences under "json_temp", then
 * getdata builds the list and prepareKehadiranData fills it. Tapping a row opens a dialog. Edit
 * launches PengAkademik with the row's id. Delete runs the delete task, which posts the id to
 * url(65) and, on success, restarts LihatData so the cache is fetched again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengAkademik;
import id.ac.bellevia.student_bl.Tools.Adapter.SKPI_Akademik_Adapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Akademik;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AkademikF extends Fragment {
    View rootView;
    /**
     * Starts true and becomes false after the first prepareKehadiranData. Later getdata calls
     * clear hadirsaja before refilling it, because the list outlives the view and would otherwise
     * hold every item twice once the view is recreated.
     */
    Boolean first_time = true;

    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;

    /**
     * Response of the delete request, written in doInBackground and read in onPostExecute; it is
     * null when the request threw.
     */
    JSONObject json;

    CustomProgress customProgress;

    JSONObject currentItem;

    SKPI_Akademik_Adapter mAdapter;
    /**
     * Backing list given to each adapter that getdata builds. Row clicks index it by adapter
     * position, so it must stay in the same order as the adapter's rows.
     */
    private List<SKPI_Akademik> hadirsaja = new ArrayList<>();
    private RecyclerView recyclerView;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private GenerateMessage pesan;
    private JSONArray akademik;
    private appKey appKeyHelper;
    private String aidi, imei1, judu;
    TextView none;
    private JSONObject json_temp;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_penelitian, container, false);
        appKeyHelper = new appKey();
        // Same preferences file that LihatData writes, so this reads the response that activity
        // fetched.
        sp = rootView.getContext().getSharedPreferences(appKeyHelper.key(1000), 0);
        customProgress = CustomProgress.getInstance();
        none = rootView.findViewById(R.id.none);

        // When nothing is cached yet, or the cache has no "phargaan_akademik" array, the exception
        // is swallowed and getdata never runs, leaving the layout as inflated.
        try {
            json_temp = new JSONObject(sp.getString("json_temp", ""));
            akademik = json_temp.getJSONArray("phargaan_akademik");
            getdata();
        }

        catch (Exception e){

        }
        return rootView;
    }

    /**
     * Shows the "none" view for a missing or empty array; otherwise it hides it, attaches a fresh
     * adapter over hadirsaja and fills the list. For example, an array of 3 entries hides "none"
     * and yields 3 rows.
     */
    private void getdata(){
        recyclerView = rootView.findViewById(R.id.belum_verif);

        if (akademik == null || akademik.length() == 0) {
            none.setVisibility(View.VISIBLE);
        } else if (akademik != null && akademik.length() > 0) {
            none.setVisibility(View.INVISIBLE);
            mAdapter = new SKPI_Akademik_Adapter(hadirsaja);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext()); //line manager
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            // Clicks go through ItemClickSupport rather than the adapter, and the tapped position
            // is mapped back to hadirsaja.
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    showAlertDialog(R.layout.pop_up_skpi, hadirsaja.get(position));
                }
            });

            if (first_time) {
                prepareKehadiranData();
            } else {
                hadirsaja.clear();
                prepareKehadiranData();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated layout must contain the ubah, hapus, batal and texteu views. The title shows
     * the item's getStr_judul, and the edit and delete buttons act on its getStr_id.
     */
    private void showAlertDialog(int layoutResId, final SKPI_Akademik hadir) {
        dialogBuilder = new AlertDialog.Builder(getContext());
        final View popvie = getLayoutInflater().inflate(layoutResId, null);
        Button edit = (Button) popvie.findViewById(R.id.ubah);
        Button del = (Button) popvie.findViewById(R.id.hapus);
        Button cab = (Button) popvie.findViewById(R.id.batal);
        TextView juduh = (TextView) popvie.findViewById(R.id.texteu);

        dialogBuilder.setView(popvie);
        alertDialog = dialogBuilder.create();
        alertDialog.show();

        juduh.setText(hadir.getStr_judul());

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PengAkademik receives the item id under the extra "edit"; this dialog is not
                // dismissed when that screen opens.
                Intent intent = new Intent(getContext(), PengAkademik.class);
                intent.putExtra("edit", hadir.getStr_id());
                startActivity(intent);
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing right after execute is fine, because the task keeps its own copy of
                // the id and shows its own progress indicator.
                new delete(hadir.getStr_id()).execute();
                alertDialog.dismiss();
            }
        });

        cab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Turns each object in akademik into an SKPI_Akademik, passing the values in the order
     * tgl_phargaan, nmkegiatan, prestasi, id, tingkat. A missing key throws and ends the loop:
     * with 5 entries where the third lacks "tingkat", only the first 2 are added. The adapter is
     * notified in either case.
     */
    private void prepareKehadiranData() {
        SKPI_Akademik bc;
        first_time = false;

        try {
            for (int x = 0; x < akademik.length(); x++) {
                currentItem = akademik.getJSONObject(x);
                String idp = currentItem.getString("id");
                String tgl = currentItem.getString("tgl_phargaan");
                String juduh = currentItem.getString("nmkegiatan");
                String tingkat = currentItem.getString("tingkat");
                String prestasi = currentItem.getString("prestasi");
                bc = new SKPI_Akademik(tgl, juduh, prestasi, idp, tingkat);
                hadirsaja.add(bc);
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one delete request for the id given to the constructor. The progress dialog runs on
     * the UI thread, the network call in the background, and the result dialog back on the UI
     * thread.
     */
    private class delete extends AsyncTask<Void, Void, Void>
    {
        String ID;
        public delete(String id){
            ID = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(getContext(),"",false);
            Log.e("Masuk ga?", "Ya tentu");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // permitAll lifts the StrictMode checks for this worker thread before the network
                // helpers run.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // After Android 9 the device key is the value stored under key(3). Older versions
                // use Utilities.imei and fall back to Utilities.public_ip when that is blank.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeyHelper.key(3), "");
                } else {

                    imei1 = Utilities.imei(getContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                Param param = new Param();
                param.xtoken = sp.getString(appKeyHelper.key(1002), "");
                param.xnim = sp.getString(appKeyHelper.key(1001), "");
                param.xuser_key = imei1;
                param.xid = ID;
                param.xuser_type = appKeyHelper.key(88);
                // Gson turns Param into JSON with its field names as keys. The encoded string is
                // sent as the single form field named by key(2003).
                Gson gson = new Gson();
                String json1 = gson.toJson(param);
                List<NameValuePair> p = new ArrayList<NameValuePair>();
                p.add(new BasicNameValuePair(appKeyHelper.key(2003), appKeyHelper.encode(json1)));
                JsonParser jsonParser = new JsonParser();
                json = jsonParser.GetJSONObjectEncrypted(appKeyHelper.url(65), p);
            }

            catch (Exception e){
                e.printStackTrace();
                // A null json tells onPostExecute that the request failed.
                json = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try{
                customProgress.hideProgress();
                // Only a status under key(44) equal to key(999) counts as success. A null json or
                // a missing status field throws into the "Gagal Dihapus" catch below.
                String code = json.getString(appKeyHelper.key(44));


                if (code.equals(appKeyHelper.key(999))) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("Berhasil Dihapus")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Opening LihatData again fetches the cache afresh, and
                                    // finishing the current activity removes the list that still
                                    // shows the deleted item.
                                    Intent intent = new Intent(getContext(), LihatData.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }).show();
                }

                else{
                    new AlertDialog.Builder(getContext())
                            .setMessage("no")
                            .setPositiveButton("HUEEE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).show();
                }
            }

            catch (Exception e){
                e.printStackTrace();
                new AlertDialog.Builder(getContext())
                        .setMessage("Gagal Dihapus")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Gson serializes these fields by name, so renaming one changes the request keys; xid carries
     * the id to delete.
     */
    public class Param{
        String xnim;
        String xtoken;
        String xuser_key;
        String xuser_type;
        String xid;
    }
}
