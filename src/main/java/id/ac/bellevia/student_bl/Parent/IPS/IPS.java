/*
 * Loads a student's per-semester score list from a server and shows it both as rows in a
 * RecyclerView and as a coloured bar chart. onCreate sets up the views and calls mulai, which
 * starts getdata_ips and arms a timeout on halder that cancels the request if the progress dialog
 * is still open. The task sends stored credentials plus a device identifier as one encoded
 * parameter, and onPostExecute either hands the reply to getMatkul, shows a server message
 * (forcing a new login for three codes), or reports an error code. getMatkul fills listips, the
 * list the adapter shares, and builds the bars. clear empties both before each reload, and tapping
 * a row opens HistNilai.
 */
package id.ac.bellevia.student_bl.Parent.IPS;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Parent.IPS.Tool_IPS.IPSAdapter;
import id.ac.bellevia.student_bl.Parent.IPS.Tool_IPS.MIPS;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class IPS extends AppCompatActivity {
    /**
     * Holds this activity so inner classes and listeners can pass it as the Context for dialogs,
     * intents and Utilities calls.
     */
    private IPS activity;
    private ProgressDialog dialog;
    private SharedPreferences sp;
    private GenerateMessage pesan;
    /**
     * Kept so the timeout runnable in mulai can cancel the request it belongs to.
     */
    private AsyncTask start;
    private appKey key;
    /**
     * Only ever carries the timeout runnable; onPostExecute and onDestroy remove everything queued
     * on it.
     */
    private Handler halder;
    /**
     * Makes codeeror report only the first error; nothing in this class sets it back to true.
     */
    private boolean flag = true;
    private PullRefreshLayout refres;
    private BarChart mChart;
    private RecyclerView recyclerView;
    private IPSAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so it is changed in place with add and
     * clear and never reassigned.
     */
    private List<MIPS> listips = new ArrayList<>();
    /**
     * Null until the first successful load, which is why clear checks it before clearing.
     */
    private BarDataSet bardata1;

    /**
     * Chooses the row label field in getMatkul: "0" uses "semester", any other value, including
     * the "" default, uses "periode".
     */
    private String lok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_ips);
        activity = IPS.this;
        key = new appKey();
        // The preferences must be opened here, before lok is read from them below.
        sp = activity.getSharedPreferences(key.key(1000),Context.MODE_PRIVATE);
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        halder = new Handler();
        recyclerView = findViewById(R.id.listahunips);
        mChart = findViewById(R.id.barchart);
        lok = sp.getString(key.key(216),"");
        setTitle("Indeks Prestasi Semester");
        // setStatusBarColor only exists from Lollipop, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        /**MAIN adapter*/
        mAdapter = new IPSAdapter(listips);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mChart.setDragEnabled(true);
        mChart.setVisibleXRangeMaximum(3);
        mChart.setScaleEnabled(false);

        // With touch off, the chart cannot be dragged or tapped no matter what the drag setting
        // above says.
        mChart.setTouchEnabled(false);
        mChart.setDrawBorders(true);
        mChart.setBorderWidth(2);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getLegend().setEnabled(false);

        Description description = new Description();
        // An empty description text stops the chart from drawing its default description label.
        description.setText("");
        mChart.setDescription(description);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //refresh layout
        refres = findViewById(R.id.refresips);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the new reply from being appended after the old rows and
                // bars.
                clear();
                mulai();
                // The spinner is stopped after 2000 ms whether or not the request has finished;
                // onPostExecute also stops it when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hentikan animasi loading setelah 2 detik
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mulai();
    }

    private  void mulai(){
        // The task runs asynchronously, so notifyDataSetChanged on the next line runs before any
        // new data exists.
        start = new getdata_ips().execute();
        mChart.notifyDataSetChanged();
        // Timeout guard: after Utilities.wakturto() milliseconds, a still-open progress dialog
        // means no reply yet. The task is cancelled, and the user either retries, which calls
        // mulai again with a new task and a new timeout, or leaves the screen.
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()){
                    dialog.dismiss();
                    // Once cancelled, AsyncTask does not call onPostExecute for this task.
                    start.cancel(true);
                    new AlertDialog.Builder(activity).setTitle("Informasi")
                            .setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                }
            }
        }, Utilities.wakturto());
    }

    /**
     * Fetches the score list off the main thread; onPreExecute shows the blocking dialog and
     * onPostExecute routes the reply by its "code" field.
     */
    private class getdata_ips extends AsyncTask<Void, Void, Void> {
        private JSONObject json;
        /**
         * Stays true unless doInBackground throws, in which case onPostExecute reports ER0121
         * without reading json.
         */
        private boolean bacground;
        @Override
        protected void onPreExecute() {
            bacground = true;
            super.onPreExecute();
            dialog.setMessage("Memproses Data...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... Id) {

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Param j = new Param();

                j.xtoken = sp.getString(key.key(1002),"");
                String deviceID = "";
                // From API 29 upward the device id is read from preferences; below that the IMEI
                // is used, falling back to Utilities.public_ip when it is blank.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    deviceID = sp.getString(key.key(3),"");
                }else{
                    deviceID = Utilities.imei(activity);
                    if(deviceID.trim().equals("")){
                        deviceID = Utilities.public_ip();
                    }
                }
                j.xnim = sp.getString(key.key(1001),"");
                j.xuser_key = deviceID;
                j.xuser_type = "1";
                Gson gson = new Gson();
                JSONObject json1;

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Gson turns Param into JSON with its field names as keys; appKey encodes it and
                // it is sent as the only form parameter.
                param.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(j))));

                JsonParser jsonParser = new JsonParser();
                json1 = jsonParser.GetJSONObjectEncrypted(key.url(205), param);
                json= json1;


            } catch (Exception e) {
                // Any failure leaves json null; the flag makes onPostExecute skip parsing it.
                bacground = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refres.setRefreshing(false);
            super.onPostExecute(aVoid);
            // Removing the timeout first keeps the connection-error dialog from appearing after a
            // reply has already been handled.
            halder.removeCallbacksAndMessages(null);
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null reply or one without "code" throws inside this try and ends as ER0122.
            if (bacground) {
                try {
                    JSONObject json1 = json;
                    String code = json1.getString("code");
                    if (code.equals(key.key(999))) {
                        getMatkul(json1);
                    }else{
                        // These three codes end the session: the stored values sent as xnim and
                        // xtoken are blanked, then ParentLogin opens and this screen finishes.
                        if (code.equals(key.key(888)) ||code.equals(key.key(777))||code.equals(key.key(666))) {
                            builder.setTitle("Informasi").setMessage(pesan.getMessage(code) + "\nSilakan Login Kembali").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    SharedPreferences.Editor ub = sp.edit();
                                    ub.putString(key.key(1001), "");
                                    ub.putString(key.key(1002), "");
                                    ub.apply();
                                    Intent io = new Intent(activity, ParentLogin.class);
                                    startActivity(io);
                                    finish();
                                }
                            }).show();
                        } else {
                            builder.setTitle("Informasi").setMessage(pesan.getMessage(code)).setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }catch(Exception e){
                    codeeror("122");
                }
            }else{
                codeeror("121");
            }
        }
    }

    /**
     * Turns the reply array into one MIPS row, one bar and one colour per element, all using the
     * same index i, then refreshes chart and list.
     */
    private void getMatkul(JSONObject j){
        ArrayList<BarEntry> value = new ArrayList<>();
        BarEntry v1e1;
        int[] colora = null;
        try {
            JSONArray feeds = j.getJSONArray(key.key(2004));
            colora = new int[feeds.length()];
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject obj = feeds.getJSONObject(i);
                String ips = obj.getString("ips");
                // An empty score becomes "0" so parseFloat does not throw. A non-numeric score
                // would still throw and end as ER0123, with the earlier rows already added to
                // listips.
                if (ips.equals("")){
                    ips ="0";
                }
                MIPS dats;
                if (lok.equals("0")){
                    dats = new MIPS(String.valueOf(i+1),obj.getString("semester"),ips);
                }else{
                    dats = new MIPS(String.valueOf(i+1),obj.getString("periode"),ips);
                }
                float u = Float.parseFloat(ips);

                // The bar's x position is the array index, which the axis formatter turns back
                // into a label.
                v1e1 = new BarEntry(i,u);
                value.add(v1e1);


                listips.add(dats);

                // bar color by IPS range
                if(u<=4&&u>=3.8f){
                    colora[i]=R.color.c10;
                }else if(u<3.8f&&u>=3.6f){
                    colora[i]=R.color.c9;
                }else if(u<3.6f&&u>=3.4f){
                    colora[i]=R.color.c8;
                }else if(u<3.4f&&u>=3.2f){
                    colora[i]=R.color.c7;
                }else if(u<3.2f&&u>=3.0f){
                    colora[i]=R.color.c6;
                }else if(u<3.0f&&u>=2.8f){
                    colora[i]=R.color.c5;
                }else if(u<2.8f&&u>=2.6f){
                    colora[i]=R.color.c4;
                }else if(u<2.6f&&u>=2.4f){
                    colora[i]=R.color.c3;
                }else if(u<2.4f&&u>=2.2f){
                    colora[i]=R.color.c2;
                }else if(u<2.2f&&u>=2.0f){
                    colora[i]=R.color.c1;
                }else{
                    colora[i]=R.color.c0;
                }
            }
            String[] monthe={
                    "1","2","3","4","5","6","7","8","9","10","11","12","13","14"
            };
            XAxis xAxis = mChart.getXAxis();
            xAxis.setValueFormatter(new MyXAxisValueFromatter(monthe,value.size()));
            xAxis.setGranularity(0);
            bardata1 =new BarDataSet(value,"");
            // This overload treats the array entries as colour resource ids and resolves them
            // through the given Context.
            bardata1.setColors(colora,this);
            bardata1.setValueTextSize(10f);
            BarData barData = new BarData();
            barData.addDataSet(bardata1);
            mChart.setData(barData);
            mChart.animateY(500);
            mChart.invalidate();
            mAdapter.notifyDataSetChanged();
            //listener recyclerview
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    selectips(listips.get(position));
                }
            });
        }catch (Exception e){
            codeeror("123");
        }
    }

    /**
     * Labels the chart's x axis by turning each bar position back into a label.
     */
    public class MyXAxisValueFromatter implements IAxisValueFormatter{

        private String[] mValues;
        private Integer count;
        MyXAxisValueFromatter(String[] values,Integer a){
            this.mValues = values;
            this.count = a;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Label count is set to the number of bars each time a label is requested, without
            // forcing exact positions.
            axis.setLabelCount(count,false);
            // Truncates the x value to an index. An index outside mValues is labelled index+1.
            int idx = (int)value;
            // For index 0 through 13 the table entry equals index+1, so every label is index+1:
            // value 2.0 gives "3", value 20 gives "21", and -1 gives "0".
            return (idx >= 0 && idx < mValues.length) ? mValues[idx] : String.valueOf(idx + 1);
        }
    }

    private void selectips(MIPS x){
        // Only the row's getJudul value travels to HistNilai, under the extra "judul".
        Intent i = new Intent(activity,HistNilai.class);
        i.putExtra("judul",x.getJudul());
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item reloads the same way a pull-to-refresh does; both branches still
        // fall through to the superclass call.
        if(item.getItemId()==R.id.action_favorite){
            clear();
            mulai();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Request body; Gson uses these field names as the JSON keys, so renaming them changes what
     * the server receives.
     */
    private class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;

    }

    /**
     * Adds the "ER0" prefix, so "121" is shown as "ER0121".
     */
    private void codeeror(String kode){
        if (flag) {
            Utilities.codeerror(activity, "ER0"+kode);
            flag = false;
        }
    }

    /**
     * Empties the bar data set and the shared row list in place, then tells the chart and the
     * adapter so both redraw empty.
     */
    private void clear(){
        if (bardata1 != null) {
            bardata1.clear();
        }
        mChart.invalidate();
        mChart.notifyDataSetChanged();
        listips.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout so it cannot build a dialog on a destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
