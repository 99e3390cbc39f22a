/*
 * Shows sks records fetched from a server, one per tahun_ajaran, as a list and as a line chart
 * drawn against a fixed Target curve. mulai clears the shared lists, starts async_KMS and posts a
 * timeout. The task posts stored preference values, encoded, to a server URL, and onPostExecute
 * cancels the timeout and branches on the returned code. On success getkms fills listsks, which
 * KMSAdapter also reads, and dataSets, which the chart draws. Session codes wipe the stored nim
 * and token and open ParentLogin, while failures go through codeeror, which clears both lists and
 * reports an error once per activity.
 */
package id.ac.bellevia.student_bl.Parent.KMS;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.Parent.KMS.Tool_KSM.KMSAdapter;
import id.ac.bellevia.student_bl.Parent.KMS.Tool_KSM.MKMS;
import id.ac.bellevia.student_bl.Parent.ParentLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class KMS extends AppCompatActivity{
    private PullRefreshLayout refres;
    private ProgressDialog dialog;
    /**
     * Same instance as this. It serves as the Context for preferences, dialogs and intents,
     * including inside the inner classes.
     */
    private KMS activity;
    private RecyclerView recyclerView;
    private LineChart mChart;
    private KMSAdapter mAdapter;
    private SharedPreferences sp;
    private appKey key;
    /**
     * Chart series built by preparelinechart1 and preparelinechart2. clear empties it before each
     * load so repeated loads do not stack extra lines.
     */
    private ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    /**
     * The running load task, kept so the timeout runnable in mulai can cancel it.
     */
    private AsyncTask start;
    private GenerateMessage pesan;
    /**
     * Handler for the load timeout. onPostExecute and onDestroy remove its pending callbacks.
     */
    private Handler halder;
    /**
     * Starts true and turns false after the first codeeror report, so only the first error code in
     * this activity is shown.
     */
    private boolean flag=true;
    /**
     * Same list instance given to KMSAdapter. getkms and clear change it in place and then notify
     * the adapter.
     */
    private List<MKMS> listsks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_kms);

        activity = KMS.this;
        key = new appKey();
        // The preferences file name comes from key.key(1000). The same sp holds the token and nim
        // that async_KMS sends and that the logout branch blanks.
        sp = activity.getSharedPreferences(key.key(1000), Context.MODE_PRIVATE);
        pesan = new GenerateMessage();
        dialog = new ProgressDialog(activity);
        halder = new Handler();

        recyclerView = (RecyclerView) findViewById(R.id.listahunkms);
        mChart = (LineChart) findViewById(R.id.linechart);
        setTitle("Kartu Mahasiswa Sehat");

        // setStatusBarColor exists only from Lollipop. It needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // set and the translucent status flag cleared before the color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // The adapter must be attached before mulai runs, because clear and getkms call
        // mAdapter.notifyDataSetChanged.
        mAdapter = new KMSAdapter(listsks);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.invalidate();

        // Labels for x positions 0 to 12 display as "1" to "13". The formatter indexes this array
        // by the truncated x value.
        final String[] quarters = new String[] { "1", "2", "3", "4", "5", "6","7","8","9","10","11","12","13" };
        XAxis xAxis = mChart.getXAxis();
        IAxisValueFormatter formatter = new MyXAxisValueFromatter(quarters);
        xAxis.setValueFormatter(formatter);
        xAxis.setGranularity(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        mChart.setDrawBorders(true);
        mChart.setBorderWidth(2);

        Legend e = mChart.getLegend();
        e.setEnabled(true);
        e.setTextSize(15f);
        e.setForm(Legend.LegendForm.LINE);
        e.setFormSize(15f);
        e.setXEntrySpace(10f);
        e.setFormToTextSpace(10f);

        // An empty description text stops the chart from drawing its default description label.
        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);


        // mulai runs before refres is assigned. This works because onPostExecute, which uses
        // refres, is delivered on the main thread only after onCreate has returned.
        mulai();
        refres = (PullRefreshLayout) findViewById(R.id.refreskms);
        refres.setRefreshStyle(4);
        refres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mulai();
                // The spinner stops after 2000 ms whatever the load outcome. onPostExecute also
                // stops it when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refres.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public class MyXAxisValueFromatter implements IAxisValueFormatter {
        private String[] mValues;
        public MyXAxisValueFromatter(String[] values) {
            this.mValues = values;
        }
        /**
         * value is cast down to int, so 2.7 selects mValues[2], which is "3". x values must stay
         * within 0..12 or the array index throws. setLabelCount(12, true) is applied on every
         * label request and forces 12 evenly spaced labels.
         */
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(12, true);
            return  mValues[(int) value];
        }
    }

    /**
     * Builds the Realisasi series from getkms's entries. It is added after Target, so dataSets
     * holds Target at index 0 and Realisasi at index 1.
     */
    private void preparelinechart2(ArrayList<Entry> data){
        LineDataSet set = new LineDataSet(data, "Realisasi");
        set.setColor(0xFFE69500);
        set.setLineWidth(2f);
        set.setValueTextSize(12f);
        set.setValueTextColor(Color.BLUE);
        set.setDrawCircles(true);
        set.setCircleColor(Color.BLACK);
        set.setCircleRadius(4f);
        set.setDrawCircleHole(true);
        set.setCircleHoleColor(0xFFE69500);
        set.setCircleHoleRadius(3f);
        set.setHighlightEnabled(false);
        dataSets.add(set);
    }
    /**
     * Builds the Target series from datavalues1. It is called at the start of getkms, so it is
     * added only after a success code.
     */
    private void preparelinechart1(){
        LineDataSet set = new LineDataSet(datavalues1(), "Target");
        set.setFillAlpha(110);
        set.setColor(Color.BLACK);
        set.setLineWidth(2f);
        set.setValueTextSize(10f);
        set.setValueTextColor(0xFF208000);
        set.setDrawCircles(true);
        set.setCircleColor(Color.BLACK);
        set.setCircleRadius(4f);
        set.setDrawCircleHole(true);
        set.setCircleHoleColor(Color.RED);
        set.setCircleHoleRadius(3f);
        set.setHighlightEnabled(false);
        dataSets.add(set);
    }
    /**
     * Fixed target: y rises by 18 per x step, from 18 at x=0 to 144 at x=7 (18 × 8), then stays at
     * 144 through x=11, giving twelve points.
     */
    private ArrayList<Entry> datavalues1(){
        ArrayList<Entry> data = new ArrayList<>();
        data.add(new Entry(0, 18));
        data.add(new Entry(1, 36));
        data.add(new Entry(2, 54));
        data.add(new Entry(3, 72));
        data.add(new Entry(4, 90));
        data.add(new Entry(5, 108));
        data.add(new Entry(6, 126));
        data.add(new Entry(7, 144));
        data.add(new Entry(8, 144));
        data.add(new Entry(9, 144));
        data.add(new Entry(10, 144));
        data.add(new Entry(11, 144));
        return data;
    }

    /**
     * Every load starts from empty lists. The timeout fires after Utilities.wakturto(). If the
     * progress dialog is still showing then, the task is cancelled, so its onPostExecute will not
     * run, and a dialog offers to retry through mulai or to finish the activity. A finished task
     * removes this runnable in onPostExecute, so the check only triggers while a load is pending.
     */
    private void mulai(){
        clear();
        start = new async_KMS().execute();
        halder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing()){
                    dialog.dismiss();
                    start.cancel(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Informasi").setMessage("Telah Terjadi Kesalahan Pada Koneksi Anda")
                            .setCancelable(false)
                            .setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mulai();
                                }
                            })
                            .setNegativeButton("Kembali", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }, Utilities.wakturto());
    }
    /**
     * Gson uses these field names as the JSON keys sent to the server, so renaming a field changes
     * the request.
     */
    private class Param{
        String xnim,xtoken,xuser_key,xuser_type;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refres, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloads through mulai. The invalidate calls here redraw a chart that mulai has already
        // cleared, and new data only arrives later through getkms.
        if (item.getItemId() == R.id.action_favorite) {
            mulai();
            mChart.invalidate();
            mChart.notifyDataSetChanged();
        }
        // The up arrow closes the activity. super is still called for both items.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs one load. onPreExecute shows the blocking progress dialog that the timeout in mulai
     * watches, doInBackground makes the network call, and onPostExecute handles the reply on the
     * main thread.
     */
    private class async_KMS extends AsyncTask<Void, Void, Void>{
        private JSONObject json;
        /**
         * Any exception in doInBackground sets this to false. onPostExecute then reports code 421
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
        protected Void doInBackground(Void... params) {
            try {
                // The permitAll policy applies to the worker thread that runs this task.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                Param param = new Param();
                String user_key="";
                // Above Android P the user key comes from preference key.key(3). On P and below it
                // is Utilities.imei, and a blank result falls back to Utilities.public_ip.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    user_key = sp.getString(key.key(3),"");
                }else {
                    user_key = Utilities.imei(activity);
                    if(user_key.trim().equals("")){
                        user_key = Utilities.public_ip();
                    }
                }

                param.xtoken = sp.getString(key.key(1002), "");
                param.xnim = sp.getString(key.key(1001), "");
                param.xuser_key = user_key;
                param.xuser_type = "1";

                Gson gson = new Gson();
                List nameValuePairList = new ArrayList();
                // The whole Param object is sent as one JSON string, passed through key.encode,
                // under the single form field named key.key(2003).
                nameValuePairList.add(new BasicNameValuePair(key.key(2003), key.encode(gson.toJson(param))));
                // Blocking request. If it throws, json stays null and bacground is false.
                json = new JsonParser().GetJSONObjectEncrypted(key.url(221), nameValuePairList);
            }catch (Exception e) {
                bacground = false;
            }
            return null;
        }
        protected void onPostExecute(Void result) {
            refres.setRefreshing(false);
            super.onPostExecute(result);

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Drops the pending timeout runnable, and anything else posted to halder, so the retry
            // dialog cannot appear after a reply.
            halder.removeCallbacksAndMessages(null);
            if(bacground){
                try{
                    // A null json or a reply without "code" throws here and ends in
                    // codeeror("422").
                    String code = json.getString("code");

                    // key.key(999) marks success. The three codes in the next branch end the
                    // session, and any other code is shown through pesan.getMessage while the
                    // lists stay empty.
                    if(code.equals(key.key(999))){
                        getkms(json);
                    }else if (code.equals(key.key(888)) || code.equals(key.key(777)) || code.equals(key.key(666))) {
                        clear();

                        builder.setTitle("Informasi").setMessage(pesan.getMessage(code)
                                + "\nSilakan Login Kembali")
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Blanks the key.key(1001) and key.key(1002) entries,
                                        // which async_KMS sends as nim and token, before
                                        // ParentLogin opens and this activity finishes.
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString(key.key(1001), "");
                                        editor.putString(key.key(1002), "");
                                        editor.apply();

                                        Intent intent=new Intent(activity,ParentLogin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    }else{
                        clear();

                        builder.setTitle("Informasi").setMessage(pesan.getMessage(code))
                                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                }catch (Exception e){
                    codeeror("422");
                }
            }else{
                codeeror("421");
            }
        }
        /**
         * Adds Target first, then one MKMS and one chart point per array element, with x as the
         * element index and y as sks.total read as an int. For example, a third element with total
         * 60 becomes point (2, 60), and x values above 12 have no label in quarters. If parsing
         * fails mid-loop, codeeror("423") clears the partial data.
         */
        private void getkms(JSONObject json){
            preparelinechart1();
            ArrayList<Entry> mydata = new ArrayList<>();
            try{
                JSONArray array = json.getJSONArray(key.key(2004));

                for (int x=0; x<array.length();x++){
                    JSONObject object = array.getJSONObject(x);
                    JSONObject skss = object.getJSONObject("sks");

                    MKMS kms = new MKMS(object.getString("tahun_ajaran"),skss.getString("ambil"),
                            skss.getString("lulus"),skss.getString("total"));
                    listsks.add(kms);

                    mydata.add(new Entry(x, skss.getInt("total")));
                }

                preparelinechart2(mydata);
                mAdapter.notifyDataSetChanged();
                // The chart gets a new LineData over the shared dataSets list on each load.
                // Calling notifyDataSetChanged after setData makes it recompute its ranges.
                LineData linedat = new LineData(dataSets);
                mChart.animateY(800);
                mChart.setData(linedat);
                mChart.invalidate();
                mChart.notifyDataSetChanged(); // let the chart know it's data changed
            }catch (Exception e){
                codeeror("423");
            }
        }
    }
    /**
     * Clears both lists, then reports through Utilities.codeerror with an "ER0" prefix, so "421"
     * becomes "ER0421". The report happens only while flag is still true, and later errors just
     * clear.
     */
    private void codeeror(String kodeError){
        clear();
        if(flag){
            Utilities.codeerror(activity,"ER0" + kodeError);
            flag=false;
        }
    }
    /**
     * Empties the chart series and the adapter's list and notifies both views. mulai, codeeror and
     * the non-success reply branches call it so a new load does not start on top of earlier rows
     * and lines.
     */
    private void clear(){
        dataSets.clear();
        mChart.invalidate();
        mChart.notifyDataSetChanged();

        listsks.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot build an AlertDialog on a destroyed activity.
        halder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
