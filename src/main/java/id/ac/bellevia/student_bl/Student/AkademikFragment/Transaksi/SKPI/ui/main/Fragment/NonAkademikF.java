/*
 * Lists the entries of a "phargaan_nonakademik" array cached as JSON in shared preferences and
 * lets the user edit or delete one. onCreateView parses the cached "json_temp" string and calls
 * getdata, which attaches an SKPI_Akademik_Adapter and fills hadirsaja through
 * prepareKehadiranData. Tapping a row opens a pop-up that opens PengNonAkademik with the entry id,
 * starts the delete task, or closes. The delete task posts an encoded parameter object to endpoint
 * ak.url(66) and stores the reply in the json field, which onPostExecute reads to show a success
 * or failure dialog.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment;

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
import android.widget.Button;
import android.widget.TextView;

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
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengNonAkademik;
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

public class NonAkademikF extends Fragment {

    /**
     * Preferences file named by ak.key(1000); it holds the cached snapshot and the token, id and
     * user key values used by the delete request.
     */
    private SharedPreferences sp;
    private appKey ak;
    View v;
    private SharedPreferences.Editor editor;
    CustomProgress customProgress;
    /**
     * Set by delete.doInBackground and read by its onPostExecute; it is null after a failed
     * request.
     */
    JSONObject json;
    private String imei1;
    /**
     * Serialized by Gson, so these field names become the keys of the JSON the server receives.
     */
    public class Param {
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xid;

    }

    private JSONObject json_temp;
    private JSONArray akademik;
    /**
     * Holds the element being read by prepareKehadiranData; after the loop it keeps the last
     * element that was reached.
     */
    private JSONObject currentItem;
    private RecyclerView recyclerView;

    /**
     * Set false by the first fill so that later getdata calls clear hadirsaja before refilling it.
     */
    Boolean first_time = true;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    private GenerateMessage pesan;

    private String aidi,judu;
    /**
     * Rows are looked up here by click position, so the list order must match the order the array
     * was appended.
     */
    private List<SKPI_Akademik> hadirsaja = new ArrayList<>();
    SKPI_Akademik_Adapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The widgets are all found under this root, so it must be inflated before getdata runs.
        v = inflater.inflate(R.layout.fragment_penelitian,container,false);
        ak = new appKey();
        sp = v.getContext().getSharedPreferences(ak.key(1000),Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        // Any failure here, such as no cached string or no "phargaan_nonakademik" array, is
        // swallowed; getdata is skipped and the view is returned as inflated.
        try {
            json_temp = new JSONObject(sp.getString("json_temp",""));
            akademik = json_temp.getJSONArray("phargaan_nonakademik");
            getdata();
        }
        catch (Exception e){
        }

        return v;
    }

    private void getdata() {
        recyclerView = v.findViewById(R.id.belum_verif);
        // For an empty array the list is hidden and no adapter is created, leaving mAdapter null.
        if(akademik != null && akademik.length() > 0) {
            mAdapter = new SKPI_Akademik_Adapter(hadirsaja);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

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
        }
        else{
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The pop-up layout must provide ubah, hapus, batal and texteu; each call overwrites
     * alertDialog, which the button handlers then dismiss.
     */
    private void showAlertDialog(int layoutPopUp, final SKPI_Akademik hadir) {
        dialogBuilder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(layoutPopUp,null);

        Button ubah = view.findViewById(R.id.ubah);
        Button hapus = view.findViewById(R.id.hapus);
        Button batal = view.findViewById(R.id.batal);
        TextView textView = view.findViewById(R.id.texteu);

        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        alertDialog.show();

        textView.setText(hadir.getStr_judul());

        ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PengNonAkademik.class);
                // Only the id is passed in "edit"; this handler starts the new screen without
                // dismissing the pop-up.
                intent.putExtra("edit", hadir.getStr_id());
                startActivity(intent);
            }
        });
        hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pop-up closes immediately while the task's own progress indicator covers the
                // request.
                new delete(hadir.getStr_id()).execute();
                alertDialog.dismiss();
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds one SKPI_Akademik per array element, then notifies the adapter once. If an element
     * lacks a key, getString throws and the loop stops there, keeping only the earlier entries;
     * for example, a missing "tingkat" in element 0 leaves the list empty.
     */
    private void prepareKehadiranData() {
        first_time = false;
        try {
            for (int i = 0; i < akademik.length(); i++) {
                currentItem = akademik.getJSONObject(i);

                String txt_waktu_dari = currentItem.getString("id");
                String txt_waktu_hadir = currentItem.getString("tgl_phargaan");
                String txt_nilai_mk = currentItem.getString("nmkegiatan");
                String txt_nama_mk = currentItem.getString("tingkat");
                String txt_mulai = currentItem.getString("prestasi");

                // Argument order by JSON key is tgl_phargaan, nmkegiatan, prestasi, id, tingkat;
                // the local names do not describe the keys they carry.
                SKPI_Akademik hadir = new SKPI_Akademik(txt_waktu_hadir, txt_nilai_mk, txt_mulai, txt_waktu_dari, txt_nama_mk);
                hadirsaja.add(hadir);
            }
        } catch (Exception ex) {ex.printStackTrace();}
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One-shot task per deletion that keeps the entry id and shares sp, imei1 and json with the
     * fragment.
     */
    private class delete extends AsyncTask<Void, Void, Void> {
        String ID;

        public delete(String ID) {
            this.ID = ID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(getContext(), "", false);
            Log.e("Masuk ga?", "Ya tentu");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            try {
                StrictMode.setThreadPolicy(policy);

                // Above API 28 the user key comes from preferences under ak.key(3); on older
                // versions it comes from Utilities.imei, falling back to Utilities.public_ip when
                // that value is blank.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3), "");
                } else {
                    imei1 = Utilities.imei(getContext());
                    if(imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                Gson gson = new Gson();
                Param param = new Param();
                param.xtoken = sp.getString(ak.key(1002),"");
                param.xnim = sp.getString(ak.key(1001), "");
                param.xuser_key = imei1;
                param.xid = ID;
                param.xuser_type = ak.key(88);
                // Param becomes JSON, is passed through ak.encode, and is sent as the single form
                // field ak.key(2003).
                String sparam = gson.toJson(param);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(ak.key(2003), ak.encode(sparam)));

                JsonParser jParser = new JsonParser();
                // This fragment's delete endpoint is ak.url(66).
                json = jParser.GetJSONObjectEncrypted(ak.url(66), nameValuePairs);
            }
            catch (Exception e) {
                // Clearing json here sends onPostExecute down the failure branch instead of
                // reusing an earlier reply.
                json = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                customProgress.hideProgress();
                // A null reply is caught by the null check, and optString returns a default
                // instead of throwing when ak.key(44) is absent, so failures reach the failure
                // dialog without an exception.
                if (json != null && json.optString(ak.key(44)).equals(ak.key(999))) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("Berhasil Dihapus")
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            // On success LihatData is opened and the hosting
                                            // activity is finished, so this fragment's list is not
                                            // updated in place.
                                            Intent intent =new Intent(getContext(),LihatData.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }).show();
                }
                else {
                    new AlertDialog.Builder(getContext())
                            .setMessage("no")
                            .setPositiveButton("HUEEE",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            }
            catch (Exception e) { }
        }
    }
}
