/*
 * Shows the organisation entries from a cached JSON record as a list and lets the user edit or
 * delete one. onCreateView parses the "json_temp" preference string and keeps its "organisasi"
 * array. It then calls getdata, which attaches an adapter over hadirsaja before
 * prepareKehadiranData fills that list. Tapping a row opens a pop-up: edit starts PengOrganisasi
 * with the row id, and delete runs the delete task. That task posts the id with stored credentials
 * and, when the reply status matches, opens LihatData and finishes the host activity.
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
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.PengOrganisasi;
import id.ac.bellevia.student_bl.Tools.Adapter.SKPI_Organisasi_Adapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Organisasi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrganisasiF extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter, which is built over this same instance, so rows appear
     * only after prepareKehadiranData appends to it and calls notifyDataSetChanged.
     */
    private List<SKPI_Organisasi> hadirsaja = new ArrayList<>();
    private String aidi;
    private String judu;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private appKey appKeys;
    private GenerateMessage pesan;
    private JSONObject b, json_temp;
    private JSONArray akademik, seminar, organisasi, penelitian, masyarakat, nonakademik;
    SKPI_Organisasi_Adapter mAdapter;
    /**
     * Cleared by the first prepareKehadiranData call, so any later getdata call empties hadirsaja
     * before refilling it.
     */
    Boolean first_time = true;

    View v;
    CustomProgress customProgress;
    androidx.appcompat.app.AlertDialog alertDialog;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Reply of the delete request, written on the background thread in doInBackground and read on
     * the UI thread in onPostExecute; set to null when the request throws.
     */
    JSONObject json;
    private String imei1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_penelitian, container, false);
        appKeys = new appKey();
        // The preferences file name comes from appKeys; mode 0 is private mode.
        sp = v.getContext().getSharedPreferences(appKeys.key(1000), 0);
        customProgress = CustomProgress.getInstance();
        try {
            // With no cached value the default "" makes the JSONObject constructor throw, as does
            // a missing "organisasi" key; the empty catch then skips getdata, so the view is
            // returned with its list never configured.
            json_temp = new JSONObject(sp.getString("json_temp", ""));
            organisasi = json_temp.getJSONArray("organisasi");
            getdata();

        } catch (Exception ex) {

        }

        return v;
    }

    /**
     * Binds the list only when the array has at least one element, and hides the RecyclerView when
     * it is null or empty. The adapter must be set before prepareKehadiranData runs, because that
     * method ends with mAdapter.notifyDataSetChanged and would throw on a null adapter.
     */
    private void getdata() {
        recyclerView = (RecyclerView) v.findViewById(R.id.belum_verif);
        if (organisasi != null && organisasi.length() > 0) {
            mAdapter = new SKPI_Organisasi_Adapter(hadirsaja);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The click position indexes hadirsaja directly, which matches because the
                    // adapter shows that same list in the same order.
                    showAlertDialog(R.layout.pop_up_skpi, hadirsaja.get(position));
                }

            });
            // prepareKehadiranData only appends, so a repeat call clears first; with three
            // entries, refilling without the clear would show six rows.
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
     * Builds a custom dialog from the given layout, which must contain the ubah, hapus and batal
     * buttons and the texteu text view. The dialog is kept in alertDialog so the button handlers
     * below can dismiss it.
     */
    private void showAlertDialog(int layout, SKPI_Organisasi hadir) {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View layoutView = getLayoutInflater().inflate(layout, null);
        Button ubah = (Button) layoutView.findViewById(R.id.ubah);
        Button hapus = (Button) layoutView.findViewById(R.id.hapus);
        Button batal = (Button) layoutView.findViewById(R.id.batal);
        TextView textView = (TextView) layoutView.findViewById(R.id.texteu);
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        textView.setText(hadir.getStr_organisasi());
        ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PengOrganisasi.class);
                // Only the row id is passed to the edit screen, under the "edit" extra key.
                intent.putExtra("edit", hadir.getStr_id());
                startActivity(intent);
            }
        });
        hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete request for this row and closes the pop-up at once; the task
                // reports the outcome in its own dialog.
                new delete(hadir.getStr_id()).execute();
                alertDialog.dismiss();
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Converts each array element into an SKPI_Organisasi, passing id as the last constructor
     * argument. Every field is read with getString, so a missing key throws and ends the loop
     * while keeping rows already added. For example, if element 2 of four lacks "peran", only
     * elements 0 and 1 are listed. The adapter is still notified after the catch.
     */
    private void prepareKehadiranData() {
        first_time = false;
        try {
            for (int i = 0; i < organisasi.length(); i++) {
                JSONObject c = organisasi.getJSONObject(i);
                String id = c.getString("id");
                String tglmasuk = c.getString("tglmasuk");
                String tglakhir = c.getString("tglakhir");
                // This local shadows the organisasi field only inside the loop body; the loop
                // bound above is outside that scope and still reads the array.
                String organisasi = c.getString("organisasi");
                String peran = c.getString("peran");
                SKPI_Organisasi hadir = new SKPI_Organisasi(tglmasuk, tglakhir, organisasi, peran, id);
                hadirsaja.add(hadir);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Gson serialises this object into the request body, so these field names become the JSON
     * keys.
     */
    public class Param {
        String xtoken, xnim, xuser_key, xid, xuser_type;
    }

    /**
     * Deletes one entry by id on the server. onPreExecute shows a progress indicator,
     * doInBackground builds and posts the request and stores the reply in json, and onPostExecute
     * hides the indicator and reports the outcome.
     */
    private class delete extends AsyncTask<Void, Void, Void> {
        String ID;

        public delete(String id) {
            ID = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress.showProgress(getContext(), "", false);
            Log.e("Masuk ga?", "Ya tentu");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Installs a StrictMode policy that permits every operation on the worker thread
                // running this task.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // On API levels above 28 the user key is read from preferences. On older levels
                // Utilities.imei supplies it, and Utilities.public_ip is used when that value is
                // blank.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(getContext());
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                Param param = new Param();
                param.xtoken = sp.getString(appKeys.key(1002), "");
                param.xnim = sp.getString(appKeys.key(1001), "");
                param.xuser_key = imei1;
                param.xid = ID;
                param.xuser_type = appKeys.key(88);

                Gson gson = new Gson();

                String j = gson.toJson(param);
                // Building Parameters

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The whole Param JSON is passed through appKeys.encode and sent as a single form
                // parameter whose name also comes from appKeys.
                params.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(j)));

                // getting JSON string from URL
                JsonParser jParser = new JsonParser();
                json = jParser.GetJSONObjectEncrypted(appKeys.url(64), params);
            } catch (Exception ex) {
                // Any exception in the block above, including a failed request, leaves json null,
                // and onPostExecute treats that as failure.
                json = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                customProgress.hideProgress();
                // Success needs a non-null reply whose status field, named by an appKeys key,
                // equals the expected appKeys value. optString gives "" for an absent field, so a
                // reply without it counts as failure.
                if (json != null && json.optString(appKeys.key(44)).equals(appKeys.key(999))) {
                    AlertDialog.Builder dia;
                    dia = new AlertDialog.Builder(getContext()).setMessage("Berhasil Dihapus")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // After a successful delete the user is sent to LihatData and
                                    // the host activity finishes; the row is never removed from
                                    // hadirsaja here.
                                    Intent intent = new Intent(getContext(), LihatData.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                    dia.show();
                } else {
                    AlertDialog.Builder dia;
                    dia = new AlertDialog.Builder(getContext()).setMessage("no")
                            .setPositiveButton("HUEEE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    dia.show();
                }
            } catch (Exception e) {
            }
        }
    }
}
