/*
 * Shows a list of KKN supervisor groups and lets the student request one with a tap. Each bind
 * copies an MDospemKKN item into a row_dospem_kkn row and colours it by status. A tap starts the
 * pilih task, which runs loc() in the background. loc() fetches a location code into lok, and
 * pilih then posts the chosen group with that code and shows the server's result code in a dialog.
 * The adapter fields sp, appKeys and pesan are set by each MyViewHolder constructor, and context
 * is set by onCreateViewHolder, so a row must exist before any request runs. lok and str_code are
 * shared between the background work and the dialog.
 */
package id.ac.bellevia.student_bl.Tools.Adapter;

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
import id.ac.bellevia.student_bl.Tools.Model.MDospemKKN;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Binds MDospemKKN rows into row_dospem_kkn. Only a row whose status is "Ada" (in any case) gets a
 * click, which starts the pilih task; that task runs loc() first. A "Penuh" row is tinted red and dimmed to 0.4
 * alpha.
 */
public class DosenKKNListAdapter extends RecyclerView.Adapter<DosenKKNListAdapter.MyViewHolder> {

    /**
     * The constructor stores this list as given, and both onBindViewHolder and getItemCount read
     * it directly, so any change to it must be followed by a notify call.
     */
    private List<MDospemKKN> listdosen;
    /**
     * Taken from the parent view in onCreateViewHolder, and used by Utilities.imei and by the
     * result dialog.
     */
    private Context context;
    /**
     * Created in every MyViewHolder constructor, so each new holder replaces the previous
     * instance.
     */
    private appKey appKeys;
    private GenerateMessage pesan;
    /**
     * Opened by each holder from the preferences file named by appKeys.key(1000), and it stays
     * null until the first holder is created.
     */
    SharedPreferences sp;
    /**
     * The latest response object from pilih, kept only as a field.
     */
    JSONObject js_res;
    /**
     * str_code is the result code pilih reads from the response. lok is the location code loc()
     * stores, and it keeps its last value if a later loc() call fails or gets a non-matching
     * status.
     */
    String str_code, lok;

    /**
     * No copy is made, so the caller's list and the adapter share the same contents.
     */
    public DosenKKNListAdapter(List<MDospemKKN> listdosen) {
        this.listdosen = listdosen;
    }

    /**
     * Besides finding its own views, the constructor also initialises the adapter-wide appKeys, sp
     * and pesan.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView kel, nama, lok, ket;
        LinearLayout btn;
        View stat;

        public MyViewHolder(View view) {
            super(view);
            appKeys = new appKey();
            sp = view.getContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
            pesan = new GenerateMessage();
            stat = view.findViewById(R.id.stat);
            kel = view.findViewById(R.id.kel_kkn);
            nama = view.findViewById(R.id.nama_dkkn);
            lok = view.findViewById(R.id.lok_kkn);
            ket = view.findViewById(R.id.ket_dkkn);
            btn = view.findViewById(R.id.btnfake_pilih);
        }
    }


    @Override
    public DosenKKNListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dospem_kkn, parent, false);
        // Each onCreateViewHolder overwrites context, so it is always the context of the latest
        // parent.
        context = parent.getContext();

        return new DosenKKNListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DosenKKNListAdapter.MyViewHolder holder, int position) {
        // The bound item's status decides how the row looks. Any status other than "Ada" or
        // "Penuh" leaves the colour, alpha and listener that the recycled view last had.
        MDospemKKN hsk = listdosen.get(position);
        holder.kel.setText(hsk.getStr_kel());
        holder.nama.setText(hsk.getStr_namdkkn());
        holder.lok.setText(hsk.getStr_lokkkn());
        holder.ket.setText(hsk.getStr_Ketkkn());

        String ket1 = hsk.getStr_Ketkkn();
        if (ket1.equalsIgnoreCase("Ada")){
            holder.stat.setBackgroundResource(R.color.greeny);
            holder.btn.setAlpha(1);
            // The group value is captured here and sent as xkelompok when the row is tapped.
            final String pilihan = hsk.getStr_kel();
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pilih runs loc() in the background before it reads lok.
                    new pilih(pilihan).execute();
                }
            });

        }else if (ket1.equalsIgnoreCase("Penuh")){
            holder.stat.setBackgroundResource(R.color.redy);
            holder.btn.setAlpha(0.4f);
            // Clearing the listener stops a view recycled from an "Ada" row from keeping its
            // click.
            holder.btn.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return listdosen.size();
    }

    /**
     * Gson serialises these fields under their own names and by default drops null fields, so the
     * loc() request carries only the four fields it sets.
     */
    public class Param {
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
        String xkdfak;
        String xkdlok;
        String xkelompok;
        String xkdminat;


    }
    /**
     * Makes a blocking request and sets lok only when the response status under appKeys.key(44)
     * equals appKeys.key(999); it then reads kode_lokasi from the object under appKeys.key(2004).
     * Any exception is logged and swallowed, leaving lok unchanged.
     */
    public void loc() {
        try {
            // Lifts StrictMode limits on the calling thread, so the network calls below are not
            // rejected there.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String imei1;
            // On API 29 and later the user key comes from preferences; on older versions it comes
            // from Utilities.imei, with Utilities.public_ip used when that is blank.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei1 = sp.getString(appKeys.key(3), "");
            } else {
                imei1 = Utilities.imei(context);
                if (imei1.trim().equals("")) {
                    imei1 = Utilities.public_ip();
                }
            }
            DosenKKNListAdapter.Param p1 = new DosenKKNListAdapter.Param();
            p1.xtoken = sp.getString(appKeys.key(1002), "");
            p1.xnim = sp.getString(appKeys.key(1001), "");
            p1.xuser_key = imei1;
            p1.xuser_type = appKeys.key(88);


            String json = new Gson().toJson(p1);
            List <NameValuePair> param = new ArrayList <NameValuePair>();
            // The whole Param JSON is encoded with appKeys.encode and sent as the single form
            // field appKeys.key(2003).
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
     * Posts the chosen group on a background thread, then shows the server's result message on the
     * UI thread.
     */
    private class pilih extends AsyncTask <Void, Void, Void> {
        String imei1;
        String kelS;
        private pilih(String kelS) {
            this.kelS = kelS;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the request. If the request threw, str_code is null.
            new AlertDialog.Builder(context)
                    .setTitle("Informasi")
                    .setMessage(str_code == null ? "Gagal memproses pilihan" : pesan.getMessage(str_code))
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
                // loc() runs first on this same background thread, so lok is set (or left
                // unchanged) before it is copied into xkdlok below.
                loc();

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

                DosenKKNListAdapter.Param p1 = new DosenKKNListAdapter.Param();

                p1.xtoken = sp.getString(appKeys.key(1002), "");
                p1.xnim = sp.getString(appKeys.key(1001), "");
                p1.xuser_key = imei1;
                p1.xuser_type = appKeys.key(88);
                // Faculty and interest codes come from preferences and default to an empty string
                // when absent.
                p1.xkdfak = sp.getString(appKeys.key(1974), "");
                p1.xkdlok = lok;
                p1.xkelompok = kelS;
                p1.xkdminat = sp.getString(appKeys.key(1976), "");
                String json = new Gson().toJson(p1);
                List <NameValuePair> param = new ArrayList <NameValuePair>();
                param.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(json)));
                JsonParser jp = new JsonParser();

                js_res = jp.GetJSONObjectEncrypted(appKeys.url(76), param);
                // A response without the appKeys.key(44) field throws, and the catch below then
                // sets str_code to null.
                str_code = js_res.getString(appKeys.key(44));
            } catch (Exception e) {
                Log.e("E_Da", "pilih", e);
                // A null str_code makes onPostExecute show the generic failure message instead of
                // looking up a code.
                str_code = null;
            }
            return null;
        }
    }
}
