/*
 * Shows a list of final-project supervisors and lets the student request one with a tap. Each bind
 * copies an MDospemTA item into a row_dospem_ta row and colours it by status. A tap queues two
 * background tasks. gettimenya fetches the current term into time. pilih then calls loc() for the
 * location code and posts the chosen supervisor's NIP, the term and stored study codes, and shows
 * the server's result message. sp, appKeys and pesan are set by each view holder, and context by
 * onCreateViewHolder. The tasks share time, lok and str_code through adapter fields, so they
 * depend on running in order.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Model.MDospemTA;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Binds MDospemTA rows into row_dospem_ta. Only a row whose status is "Ada" (in any case) gets a
 * click, which runs gettimenya, then pilih, which first calls loc(). A "Penuh" row is tinted red and dimmed to
 * 0.4 alpha.
 */
public class DosenTAListAdapter extends RecyclerView.Adapter<DosenTAListAdapter.MyViewHolder> {

    /**
     * Stored as given without a copy, and read on every bind and count.
     */
    private List<MDospemTA> listdosen;
    /**
     * Set from the parent in onCreateViewHolder, and used for Utilities.imei and the dialog.
     */
    private Context context;
    /**
     * appKeys and pesan are recreated by every MyViewHolder constructor.
     */
    private appKey appKeys;
    private GenerateMessage pesan;
    /**
     * Opened by each holder from the file named by appKeys.key(1000), and null until the first
     * holder exists.
     */
    SharedPreferences sp;
    /**
     * js_time is gettimenya's full response, and time is its inner object under appKeys.key(2004).
     * pilih reads xsmt and xtahunajar from time.
     */
    JSONObject  js_res, time, js_time;
    /**
     * str_code holds pilih's result code, or null after a failure. lok holds the location code
     * from loc().
     */
    String str_code, lok;

    public DosenTAListAdapter(List<MDospemTA> listdosen) {
        this.listdosen = listdosen;
    }

    /**
     * The constructor also initialises the adapter-wide appKeys, sp and pesan, not just this row's
     * views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nip, nama, isi, max;
        LinearLayout btn;
        View stat;

        public MyViewHolder(View view) {
            super(view);
            appKeys = new appKey();
            sp = view.getContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            pesan = new GenerateMessage();
            stat = view.findViewById(R.id.stat);
            nip = view.findViewById(R.id.nip_dta);
            nama = view.findViewById(R.id.nama_dta);
            isi = view.findViewById(R.id.isi_dta);
            max = view.findViewById(R.id.max_dta);
            btn = view.findViewById(R.id.btnfake_pilih);
        }
    }


    @Override
    public DosenTAListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dospem_ta, parent, false);
        context = parent.getContext();

        return new DosenTAListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DosenTAListAdapter.MyViewHolder holder, int position) {
        // Only the statuses "Ada" and "Penuh" change the row, so any other value keeps whatever
        // the recycled view showed before.
        MDospemTA hsk = listdosen.get(position);
        holder.nip.setText(hsk.getStr_nip());
        holder.nama.setText(hsk.getStr_nama());
        holder.isi.setText(hsk.getStr_isi());
        holder.max.setText(hsk.getStr_max());

        String ket1 = hsk.getStr_status();
        if (ket1.equalsIgnoreCase("Ada")){
            holder.stat.setBackgroundResource(R.color.greeny);
            holder.btn.setAlpha(1);
            // The supervisor's NIP is captured here and sent as xnip when the row is tapped.
            final String pilihan = hsk.getStr_nip();
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With AsyncTask's default serial executor, gettimenya's background work
                    // finishes before pilih's starts, so time is filled in before pilih reads it.
                    new gettimenya().execute();
                    new pilih(pilihan).execute();
                }
            });

        }else if (ket1.equalsIgnoreCase("Penuh")){
            holder.stat.setBackgroundResource(R.color.redy);
            holder.btn.setAlpha(0.4f);
            // Removing the listener stops a recycled view from keeping a click it got while
            // showing an "Ada" row.
            holder.btn.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return listdosen.size();
    }

    /**
     * Gson writes each field under its own name and by default omits null ones, so loc() and
     * gettimenya send only the first four fields.
     */
    public class Param {
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xkdfak;
        String xkdlok;
        String xnip;
        String xsmt;
        String xtahunajar;
        String xkdprodi;
        String xkdjen;
        String xkdminat;


    }
    /**
     * Makes a blocking request and sets lok from kode_lokasi only when the status under
     * appKeys.key(44) equals appKeys.key(999). Exceptions are logged and swallowed, leaving lok as
     * it was.
     */
    public void loc() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String imei1;
            // On API 29 and later the user key is read from preferences; on older versions it
            // comes from Utilities.imei, falling back to Utilities.public_ip when that is blank.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = sp.getString(appKeys.key(3), "");
            } else {
                imei1 = Utilities.imei(context);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            DosenTAListAdapter.Param p1 = new DosenTAListAdapter.Param();
            p1.xtoken = sp.getString(appKeys.key(1002), "");
            p1.xnim = sp.getString(appKeys.key(1001), "");
            p1.xuser_key = imei1;
            p1.xuser_type = appKeys.key(88);


            String json = new Gson().toJson(p1);
            List <NameValuePair> param = new ArrayList <NameValuePair>();
            // The Param JSON is encoded and sent as the single form field appKeys.key(2003).
            param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json)));
            JSONObject result = new JsonParser().GetJSONObjectEncrypted(appKeys.url(38), param);
            if (result.getString(appKeys.key(44)).equals(appKeys.key(999))) {
                lok = result.getJSONObject(appKeys.key(2004)).getString("kode_lokasi");

            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("E_Da","Ewow");
        }
    }
    /**
     * Fetches the current term object into time. Any failure is swallowed and leaves time as it
     * was, which is null before the first success.
     */
    private class gettimenya extends AsyncTask <Void, Void, Void> {
        String imei1;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(Void... being) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(context);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }
                DosenTAListAdapter.Param p1 = new DosenTAListAdapter.Param();
                p1.xtoken = sp.getString(appKeys.key(1002), "");
                p1.xnim = sp.getString(appKeys.key(1001), "");
                p1.xuser_key = imei1;
                p1.xuser_type = appKeys.key(88);



                String json = new Gson().toJson(p1);
                List <NameValuePair> param = new ArrayList <NameValuePair>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json)));
                JsonParser jp = new JsonParser();
                // The term comes from the appKeys.url(12) endpoint, and its object under
                // appKeys.key(2004) becomes time.
                js_time = jp.GetJSONObjectEncrypted(appKeys.url(12), param);
                time = js_time.getJSONObject(appKeys.key(2004));
            } catch (Exception e) {

            }
            return null;
        }
    }
    /**
     * Posts the supervisor choice for NIPS after refreshing lok, then reports the outcome in a
     * dialog.
     */
    private class pilih extends AsyncTask <Void, Void, Void> {
        String imei1;
        String NIPS;
        private pilih(String nip) {
            this.NIPS = nip;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the request. If the request threw, str_code is null and
            // a failure message is shown.
            if (context instanceof Activity && (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed())) {
                return;
            }
            new AlertDialog.Builder(context)
                    .setTitle("Informasi")
                    .setMessage(str_code == null ? "Permintaan gagal, silakan coba lagi." : pesan.getMessage(str_code))
                    .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }

        @Override
        protected Void doInBackground(Void... being) {
            try {
                // Resetting both fields first means any early exit or exception leaves str_code
                // null, which shows the failure message.
                str_code = null;
                lok = null;
                // If loc() fails or the status does not match, lok stays null and the task returns
                // without posting the choice.
                loc();
                if (lok == null) {
                    return null;
                }

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imei1 = sp.getString(appKeys.key(3), "");
                } else {
                    imei1 = Utilities.imei(context);
                    if (imei1.trim().equals("")) {
                        imei1 = Utilities.public_ip();
                    }
                }

                DosenTAListAdapter.Param p1 = new DosenTAListAdapter.Param();

                p1.xtoken = sp.getString(appKeys.key(1002), "");
                p1.xnim = sp.getString(appKeys.key(1001), "");
                p1.xuser_key = imei1;
                p1.xuser_type = appKeys.key(88);
                // Faculty, study-programme, level and interest codes come from preferences, each
                // defaulting to an empty string.
                p1.xkdfak = sp.getString(appKeys.key(1974), "");
                p1.xkdprodi = sp.getString(appKeys.key(1975), "");
                p1.xkdjen = sp.getString(appKeys.key(1956), "");
                // lok comes from the loc() call at the start of this task.
                p1.xkdlok = lok;
                p1.xnip = NIPS;
                // The current term that gettimenya fetched just before.
                p1.xsmt = time.getString(appKeys.key(5017));
                // If gettimenya never succeeded, time is null here. The exception is swallowed,
                // str_code stays null, and the failure message is shown.
                p1.xtahunajar = time.getString(appKeys.key(5018));
                p1.xkdminat = sp.getString(appKeys.key(1976), "");
                String json = new Gson().toJson(p1);
                List <NameValuePair> param = new ArrayList <NameValuePair>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json)));
                JsonParser jp = new JsonParser();

                js_res = jp.GetJSONObjectEncrypted(appKeys.url(74), param);
                // Only this line sets a non-null str_code, which onPostExecute passes to
                // pesan.getMessage.
                str_code = js_res.getString(appKeys.key(44));
            } catch (Exception e) {

            }
            return null;
        }
    }
}
