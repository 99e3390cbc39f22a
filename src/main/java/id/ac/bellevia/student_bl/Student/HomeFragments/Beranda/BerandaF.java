/*
 * Builds a home dashboard that shows cached profile figures, today's schedule, replacement classes
 * and a news list, loading them through background tasks and keeping the results in the hosting
 * activity's view model. onCreateView wires the views, fills null view-model values with defaults
 * and observes the view model's isLoad flag: false starts the load tasks, and true subscribes the
 * widgets to the view-model data. gettoday, getJadAk and getkp each post an encoded JSON request
 * built from stored preferences, parse the response on the main thread into a field list, hand
 * that list to the view model and decrement the shared runningTaskCount; the decrement that
 * reaches zero sets isLoad to true. gettimenya also starts the version check and, when cached
 * profile values are missing, the profile request getdata. Pull-to-refresh clears the view-model
 * lists and sets isLoad back to false, which repeats the cycle.
 */
package id.ac.bellevia.student_bl.Student.HomeFragments.Beranda;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.MainActivity;
import id.ac.bellevia.student_bl.Tools.Adapter.JadwalHariIniAdap;
import id.ac.bellevia.student_bl.Tools.Adapter.KulPengAdap;
import id.ac.bellevia.student_bl.Tools.Adapter.NewsInfoAdap;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.MJadwalHariIni;
import id.ac.bellevia.student_bl.Tools.Model.MKelasPengganti;
import id.ac.bellevia.student_bl.Tools.Model.MNews;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Assumes the host is MainActivity: its public viewModel field is read and written throughout, and
 * each cast throws ClassCastException under any other host.
 */
public class BerandaF extends Fragment {
    private View v;
    /**
     * Created during fragment construction on the main thread, so the Handler is bound to the main
     * looper; it is used only to end the refresh spinner after a delay.
     */
    private final Handler mHandler = new Handler();

    /**
     * Device key sent as xuser_key; each request task overwrites it in doInBackground before
     * building its request, so its value is whatever the most recent task chose.
     */
    private String imei1;
    /**
     * versi_hp is the installed version number, set by gettimenya before it starts GetVersionCode;
     * GetVersionCode fills versi_playstore and compares the two.
     */
    private int versi_hp,versi_playstore;
    private appKey ak;
    private SharedPreferences sp;
    ImageView noinf, nokp, nos;
    LinearLayout kp_layout;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * The three figure views start hidden; the plc_ views are tap-to-reveal placeholders that
     * onCreateView toggles against them.
     */
    TextView ipkk, skstot, skslul,nama, plc_ipk, plc_skstot, plc_skslul;
    /**
     * Static so that GetVersionCode can build its page address from a worker thread; it is set in
     * onCreateView before any task is started.
     */
    private static String PACKAGE_NAME;
    CustomProgressPop pop;

    /**
     * Number of load tasks in the current round that have not yet finished. It is changed only in
     * onPostExecute callbacks, which AsyncTask runs on the main thread, so two decrements never
     * interleave.
     */
    private int runningTaskCount;

    private RecyclerView recyclerView, recyclerViewKP, recyclerViewNews;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Raw responses are kept in fields so that onProgressUpdate and onPostExecute can read what
     * doInBackground fetched on the worker thread.
     */
    private JSONObject jsonjadwal,jsonjadwalkp,jsonjadwalak;
    private JSONArray today,replacement,news;
    private JadwalHariIniAdap mAdapter;
    private KulPengAdap mAdapter2;
    private NewsInfoAdap mAdapter3;

    /**
     * Accumulators that the onProgressUpdate callbacks fill and that onPostExecute then passes to
     * the view model. These lists are never reassigned here, so the same objects carry over from
     * one load to the next.
     */
    private List<MJadwalHariIni> hariIniList = new ArrayList<>();
    private List<MKelasPengganti> penggantiList = new ArrayList<>();
    private List<MNews> newsList = new ArrayList<>();

    private MJadwalHariIni mtoday;
    private MKelasPengganti mpengganti;
    private MNews minfo;

    /**
     * jikan holds the gettimenya response; data, json2 and json_biodata are the nested objects
     * from which getdata reads the profile values.
     */
    private JSONObject jikan,data,json2,json_biodata;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_beranda_v2, container, false);
        ak = new appKey();
        // All preference keys and endpoint addresses come from appKey by number, and every task
        // below reads this same preference file.
        sp = requireContext().getSharedPreferences(ak.key(1000),Context.MODE_PRIVATE);
        pop   = CustomProgressPop.getInstance();
        nos = v.findViewById(R.id.gaada);
        kp_layout = v.findViewById(R.id.kelaspengganti_layout);
        noinf = v.findViewById(R.id.krs);
        nokp = v.findViewById(R.id.gaada_kp);
        recyclerView = v.findViewById(R.id.jadual);
        recyclerViewKP = v.findViewById(R.id.rv_kp);
        recyclerViewNews = v.findViewById(R.id.rv_jadak);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);

        // Read once here and captured by the isLoad observer. When it equals "60", only gettimenya
        // and gettoday run and the counter starts at 2 instead of 4.
        String safse = sp.getString(ak.key(1956),"");

        ipkk = v.findViewById(R.id.dash_ipk);
        skslul = v.findViewById(R.id.dash_skslul);
        skstot = v.findViewById(R.id.dash_totsks);
        nama = v.findViewById(R.id.dash_nama);

        plc_ipk = v.findViewById(R.id.placehold_ipk);
        plc_skslul = v.findViewById(R.id.placehold_skslulus);
        plc_skstot = v.findViewById(R.id.placehold_totsks);

        // The three figures start hidden behind their placeholders and appear only after a tap.
        ipkk.setVisibility(View.GONE);
        skstot.setVisibility(View.GONE);
        skslul.setVisibility(View.GONE);

        // Tapping a placeholder removes it and shows the value; tapping the value makes it
        // INVISIBLE, so it keeps its layout space, and brings the placeholder back. The
        // total-credit and passed-credit pairs below follow the same pattern.
        plc_ipk.setOnClickListener(view -> {
            plc_ipk.setVisibility(View.GONE);
            ipkk.setVisibility(View.VISIBLE);
        });
        ipkk.setOnClickListener(view -> {
            ipkk.setVisibility(View.INVISIBLE);
            plc_ipk.setVisibility(View.VISIBLE);
        });

        plc_skstot.setOnClickListener(view -> {
            plc_skstot.setVisibility(View.GONE);
            skstot.setVisibility(View.VISIBLE);
        });
        skstot.setOnClickListener(view -> {
            skstot.setVisibility(View.INVISIBLE);
            plc_skstot.setVisibility(View.VISIBLE);
        });

        plc_skslul.setOnClickListener(view -> {
            plc_skslul.setVisibility(View.GONE);
            skslul.setVisibility(View.VISIBLE);
        });
        skslul.setOnClickListener(view -> {
            skslul.setVisibility(View.INVISIBLE);
            plc_skslul.setVisibility(View.VISIBLE);
        });

        // Must be set before GetVersionCode runs, because that task reads the static field.
        PACKAGE_NAME = requireActivity().getPackageName();

        nos.setVisibility(View.GONE);

        // On API 21 and later, the status bar color only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared; resetting system
        // UI visibility to 0 drops any flags set earlier.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            window.setStatusBarColor(getResources().getColor(R.color.LightBlue));
        }


        // Seeds null LiveData values with defaults so the observers below never receive null: the
        // isLoad lambda unboxes its Boolean, and the list observers call size() on their argument.
        if (getActivity()!=null && ((MainActivity)getActivity()).viewModel!=null) {

            // Each current value is read once only to decide which defaults to seed; the observers
            // below read the live values.
            Boolean isLoad = ((MainActivity)getActivity()).viewModel.getIsLoad().getValue();
            String TempNama = ((MainActivity)getActivity()).viewModel.getNama().getValue();
            String TempIPK = ((MainActivity)getActivity()).viewModel.getIpk().getValue();
            String TempSKSTOT = ((MainActivity)getActivity()).viewModel.getSkstot().getValue();
            String TempSKSLUL = ((MainActivity)getActivity()).viewModel.getSkslul().getValue();
            List<MNews> jadealTemp = ((MainActivity)getActivity()).viewModel.getJsonJadwalAkademik().getValue();
            List<MJadwalHariIni> jadalTemp = ((MainActivity)getActivity()).viewModel.getJsonjadwal().getValue();
            List<MKelasPengganti> pengTemp = ((MainActivity)getActivity()).viewModel.getJsonJadwalKelasPengganti().getValue();

            // A missing isLoad becomes false, so the first creation of the view triggers a full
            // load through the observer.
            if(isLoad==null){
                ((MainActivity) getActivity()).viewModel.setIsLoad(false);
            }
            if(TempNama==null){
                ((MainActivity) getActivity()).viewModel.setNama("-");
            }
            if(TempIPK==null){
                ((MainActivity) getActivity()).viewModel.setIpk("-");
            }
            if(TempSKSTOT==null){
                ((MainActivity) getActivity()).viewModel.setSkstot("-");
            }
            if(TempSKSLUL==null){
                ((MainActivity) getActivity()).viewModel.setSkslul("-");
            }
            if(jadealTemp==null){
                ArrayList<MNews> calist = new ArrayList<>();
                ((MainActivity) getActivity()).viewModel.setJsonJadwalAkademik(calist);
            }
            if(jadalTemp==null){
                ArrayList<MJadwalHariIni> days = new ArrayList<>();
                ((MainActivity) getActivity()).viewModel.setJsonjadwal(days);
            }
            if(pengTemp==null){
                ArrayList<MKelasPengganti> listnyapeng = new ArrayList<>();
                ((MainActivity) getActivity()).viewModel.setJsonJadwalKelasPengganti(listnyapeng);
            }
        }

        // Initial value only; the isLoad observer sets the real count just before starting tasks.
        runningTaskCount = 4;
        // Methods to fill Title To Dashboard
        // from Internet query

        ((MainActivity)getActivity()).viewModel.getIsLoad().observe(getViewLifecycleOwner(), aBoolean -> {

            // With isLoad false, the counter is set to the number of tasks started here, since
            // each decrements it once in onPostExecute. Example: with four tasks, completions take
            // it from 4 to 3, 2, 1 and 0; the last completion sets isLoad to true, which re-enters
            // this observer on the else branch and binds the widgets to the view model.
            if (!aBoolean) {
                runningTaskCount = "60".equals(safse) ? 2 : 4;
                new gettimenya().execute();
                new gettoday().execute();
                if (!"60".equals(safse)){
                    new getJadAk().execute();
                    new getkp().execute();
                }
            }else {

                ((MainActivity)getActivity()).viewModel.getIpk().observe(getViewLifecycleOwner(),
                        s -> ipkk.setText(s));
                ((MainActivity)getActivity()).viewModel.getSkslul().observe(getViewLifecycleOwner(),
                        s -> skslul.setText(s));
                ((MainActivity)getActivity()).viewModel.getSkstot().observe(getViewLifecycleOwner(),
                        s -> skstot.setText(s));
                ((MainActivity)getActivity()).viewModel.getNama().observe(getViewLifecycleOwner(),
                        s -> nama.setText(s));

                ((MainActivity)getActivity()).viewModel.getJsonJadwalAkademik().observe(getViewLifecycleOwner(),
                        this::attachNewsToAdapter);

                ((MainActivity)getActivity()).viewModel.getJsonjadwal().observe(getViewLifecycleOwner(),
                        mNews -> {
                            // A non-empty schedule shows the list and ends the shimmer; an empty
                            // one ends the shimmer, hides the list and shows the nos placeholder
                            // in its place.
                            if (mNews.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                attachTodayToAdapter(mNews);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                            }else{
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                nos.setVisibility(View.VISIBLE);
                            }

                        });

                ((MainActivity)getActivity()).viewModel.getJsonJadwalKelasPengganti().observe(getViewLifecycleOwner(),
                        mKelasPengganti ->{
                            // An empty replacement list hides both the list and the nokp image, so
                            // that section shows nothing at all.
                            if (mKelasPengganti.size()>0){
                                attachKpToAdapter(mKelasPengganti);
                            }else{
                                recyclerViewKP.setVisibility(View.GONE);
                                nokp.setVisibility(View.GONE);
                            }
                        });
            }
        });

        pullRefreshLayout = v.findViewById(R.id.container);
        pullRefreshLayout.setRefreshStyle(4);

        // Refresh clears the schedule, replacement and news lists and sets isLoad to false. That
        // re-triggers the isLoad observer, which starts the four load tasks again.
        pullRefreshLayout.setOnRefreshListener(() -> {
            // Hides the schedule list and its empty placeholder before the reload, because the
            // observers only redraw them after isLoad turns true again.
            nos.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ((MainActivity)getActivity()).viewModel.clearJsonJadwal();
            ((MainActivity)getActivity()).viewModel.clearJsonKp();
            ((MainActivity)getActivity()).viewModel.getJsonJadwalAkademik().getValue().clear();
            ((MainActivity)getActivity()).viewModel.setIsLoad(false);

            // The spinner stops after a fixed 2000 ms whether or not the restarted tasks have
            // finished; after that, only the shimmer started by the list tasks shows that loading
            // continues.
            mHandler.postDelayed(() -> pullRefreshLayout.setRefreshing(false), 2000);
        });


        return v;
    }

    /**
     * Called by the view-model observer with the stored news list. Each call builds a new adapter
     * and layout manager, so repeated calls replace rather than append rows.
     */
    private void attachNewsToAdapter(List<MNews> news) {
        recyclerViewNews.setVisibility(View.VISIBLE);
        mAdapter3 = new NewsInfoAdap(news);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewNews.setLayoutManager(mLayoutManager);
        recyclerViewNews.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNews.setAdapter(mAdapter3);

        // Clicks are resolved by position against the same list the adapter was built from, so the
        // position and the item stay in step.
        ItemClickSupport.addTo(recyclerViewNews).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                MNews mNews = news.get(position);
                showSelectedInfo(mNews);
            }
        });
    }

    /**
     * Opens the item's link with ACTION_VIEW, so the system chooses which installed app handles
     * the address.
     */
    private void showSelectedInfo(MNews news) {
        Intent yit = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getLink()));
        startActivity(yit);
    }

    /**
     * Rebuilds the schedule list from view-model data; the observer calls it only after checking
     * that the list is non-empty.
     */
    private void attachTodayToAdapter(List<MJadwalHariIni> today) {
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter = new JadwalHariIniAdap(today);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Same rebuild for replacement classes; the observer calls it only with a non-empty list.
     */
    private void attachKpToAdapter(List<MKelasPengganti> data) {
        recyclerViewKP.setVisibility(View.VISIBLE);
        mAdapter2 = new KulPengAdap(data);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewKP.setLayoutManager(mLayoutManager);
        recyclerViewKP.setItemAnimator(new DefaultItemAnimator());
        recyclerViewKP.setAdapter(mAdapter2);
    }

    /**
     * Shows the pull-to-refresh hint after a fresh install or an upgrade, comparing the installed
     * version number with the one stored under version_code. Examples: nothing stored (-1) shows
     * the hint; stored 5 and installed 6 shows it; stored 6 and installed 6 returns without
     * writing; stored 7 and installed 6 shows nothing but stores 6.
     */
    private void checkFirstRun() {
        try {
            int versi = Utilities.ubahangka(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            int previousVersionCode = sp.getInt("version_code",-1);
            final Editor edit = sp.edit();

            // Call the dialog only if the app is first installed/updated
            if (versi == previousVersionCode) return;
            if (previousVersionCode == -1) showHintDialog();
            else {
                if (versi > previousVersionCode) {
                    showHintDialog();
                }
            }
            // Remember the current version code
            edit.putInt("version_code", versi).apply();
        } catch (Exception e){
            // Any exception only logs; if it happens before the write, the stored version stays
            // unchanged and the check repeats on the next run.
            Log.e("gagal", "fail");
        }
    }

    /**
     * Animates a down arrow and points a circular showcase overlay at it with the text "Tarik
     * Untuk Refresh" (pull to refresh). The overlay's dismiss callback needs the arrow and its
     * animation, which is why both are held in final locals.
     */
    private void showHintDialog() {

        final ImageView arrow_down = v.findViewById(R.id.arrow_down);
        arrow_down.setBackgroundResource(R.drawable.animation_arrow_down);

        // The cast holds only because the background was set to the animation drawable on the line
        // above.
        final AnimationDrawable frameAnimation = (AnimationDrawable) arrow_down.getBackground();

        final FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The update listener makes the arrow visible on the first animation frame, while the
        // frame animation started below cycles the arrow images.
        ValueAnimator appearAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        appearAnimator.addUpdateListener(valueAnimator -> {
            float value = (Float) valueAnimator.getAnimatedFraction();
            arrow_down.setVisibility(View.VISIBLE);

        });
        appearAnimator.setDuration(500);
        appearAnimator.start();
        frameAnimation.start();
        new MaterialShowcaseView.Builder(requireActivity())
                .setTarget(arrow_down)
                .setDismissText("OK")
                .setContentText("Tarik Untuk Refresh")
                .setGravity(17)
                .useFadeAnimation()
                .setMaskColour(getResources().getColor(R.color.bleki))
                .setDismissTextColor(Color.rgb(0,184,148))
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        // The arrow is hidden and its animation stopped only when the overlay is
                        // dismissed, so the arrow keeps animating for as long as the hint is on
                        // screen.
                        arrow_down.setVisibility(View.GONE);
                        frameAnimation.stop();
                    }
                })
                .withCircleShape()
                .show();
    }

    /**
     * Loads the news list by posting the encoded request to url(80). On a success code it parses
     * the items on the main thread through publishProgress, then stores the list in the view model
     * and decrements runningTaskCount.
     */
    private class getJadAk extends AsyncTask<Void, Void, Void> {
        private String codee;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts the shimmer placeholder; gettoday and getkp stop it in their onPostExecute,
            // but this task does not.
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Above API 28 the device key is read from preferences; otherwise Utilities.imei
                // is used, with Utilities.public_ip as the fallback when that value is blank.
                // Every request task repeats the same choice.
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3),"");
                } else {
                    imei1 = Utilities.imei(getActivity());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                @SuppressWarnings("unchecked")
                BerandaF.Param xxx = new BerandaF.Param();
                // The token and the xnim value come from stored preferences and the user type from
                // appKey; the whole object is serialized by Gson, encoded by appKey and sent as
                // one form parameter named by key 2003.
                xxx.xtoken = sp.getString(ak.key(1002),"");
                xxx.xnim = sp.getString(ak.key(1001),"");
                xxx.xuser_key = imei1;
                xxx.xuser_type = ak.key(88);

                Gson gson = new Gson();
                String json = gson.toJson(xxx);

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(json)));

                JsonParser pJsonParser = new JsonParser();
                // If the request throws, jsonjadwalak keeps its previous value (null on the first
                // run) and nothing is published.
                jsonjadwalak = pJsonParser.GetJSONObjectEncrypted(ak.url(80), params);
                codee = jsonjadwalak.getString(ak.key(44));
                // publishProgress moves parsing to onProgressUpdate, which runs on the main thread
                // where views may be touched. It fires only for the success code, so any other
                // code leaves newsList unchanged.
                if(codee.equals(ak.key(999))) {
                    publishProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                // A missing or non-array key 2004 makes getJSONArray throw, which skips both the
                // adapter setup and the parsing.
                news = jsonjadwalak.getJSONArray(ak.key(2004));

                if (news != null && news.length() > 0) {
                    recyclerViewNews.setVisibility(View.VISIBLE);
                    // Both the adapter and the click listener refer to newsList, which the loop
                    // below fills after the adapter has been attached.
                    mAdapter3 = new NewsInfoAdap(newsList);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerViewNews.setLayoutManager(mLayoutManager);
                    recyclerViewNews.setItemAnimator(new DefaultItemAnimator());
                    recyclerViewNews.setAdapter(mAdapter3);
                    ItemClickSupport.addTo(recyclerViewNews).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            MNews mNews = newsList.get(position);
                            showSelectedInfo(mNews);
                        }
                    });
                } else {
                    recyclerViewNews.setVisibility(View.GONE);
                    noinf.setVisibility(View.VISIBLE);
                }

                try {
                    // Each item must have title, tglpublish and link. getString throws on the
                    // first missing field, which ends the loop and keeps the items already added.
                    for (int a = 0; a < news.length(); a++) {
                        JSONObject json = news.getJSONObject(a);
                        String title = json.getString("title");
                        String tglpublish = json.getString("tglpublish");
                        String link = json.getString("link");
                        minfo = new MNews(title,link,tglpublish);
                        newsList.add(minfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
        }

        @Override
        protected void onPostExecute(Void values) {
            super.onPostExecute(values);

            // The task counts as finished before any UI work, so an exception below cannot stop
            // isLoad from turning true. When the count reaches 0 the round is over: isLoad becomes
            // true and the counter is reset to 4 for the next round.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
                runningTaskCount = 4;
            }

            try {
                // With no response object, the no-info image is shown. Otherwise newsList goes to
                // the view model whatever the code, and a non-success code only adds the no-info
                // image.
                if (jsonjadwalak == null) {
                    noinf.setVisibility(View.VISIBLE);
                    recyclerViewNews.setVisibility(View.GONE);
                } else {
                    ((MainActivity)getActivity()).viewModel.setJsonJadwalAkademik(newsList);
                    if (jsonjadwalak.getString(ak.key(44)).equals(ak.key(999))) {
                        noinf.setVisibility(View.GONE);
                        recyclerViewNews.setVisibility(View.VISIBLE);
                    } else {
                        noinf.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads replacement classes from url(79) in the same way getJadAk loads news, adding one row
     * per item to penggantiList.
     */
    private class getkp extends AsyncTask<Void, Void, Void> {
        private String codee;
        private JSONObject jsondash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3),"");
                } else {
                    imei1 = Utilities.imei(getActivity());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                @SuppressWarnings("unchecked")
                BerandaF.Param xxx = new BerandaF.Param();
                xxx.xtoken = sp.getString(ak.key(1002),"");
                xxx.xnim = sp.getString(ak.key(1001),"");
                xxx.xuser_key = imei1;
                xxx.xuser_type = ak.key(88);

                Gson gson = new Gson();
                String json = gson.toJson(xxx);

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(json)));

                JsonParser pJsonParser = new JsonParser();
                jsonjadwalkp = pJsonParser.GetJSONObjectEncrypted(ak.url(79), params);
                codee = jsonjadwalkp.getString(ak.key(44));
                if(codee.equals(ak.key(999))) {
                    publishProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                replacement = jsonjadwalkp.getJSONArray(ak.key(2004));

                for (int i = 0; i < replacement.length(); i++) {
                    JSONObject json = replacement.getJSONObject(i);
                    }

                    // The adapter is attached to penggantiList before the loop below appends the
                    // parsed rows.
                    if (replacement != null && replacement.length() > 0) {
                        recyclerViewKP.setVisibility(View.VISIBLE);
                        mAdapter2 = new KulPengAdap(penggantiList);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerViewKP.setLayoutManager(mLayoutManager);
                        recyclerViewKP.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewKP.setAdapter(mAdapter2);

                    } else {
                        nokp.setVisibility(View.VISIBLE);
                        recyclerViewKP.setVisibility(View.GONE);
                    }

                    try{
                        // Each item must have nmmatkul, jam, tgl, kdmatkul and kelompok, passed to
                        // MKelasPengganti in that order. A missing field ends the loop and keeps
                        // the rows added so far.
                        for(int a = 0;a<replacement.length();a++){
                            JSONObject json = replacement.getJSONObject(a);
                            String nmmatkul = json.getString("nmmatkul");
                            String jam = json.getString("jam");
                            String tgl = json.getString("tgl");
                            String kdmatkul = json.getString("kdmatkul");
                            String kelompok = json.getString("kelompok");

                            mpengganti = new MKelasPengganti(nmmatkul,jam,tgl,kdmatkul,kelompok);
                            penggantiList.add(mpengganti);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
        }

        @Override
        protected void onPostExecute(Void values) {
            super.onPostExecute(values);

            // Same shared-counter step as in the other load tasks: this decrement may be the one
            // that finishes the round.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
                runningTaskCount = 4;
            }
            // Stops the shimmer started by any of the three list tasks, even if the others are
            // still running.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            try {
                if (jsonjadwalkp == null) {
                    Log.e("ada kp ga?", "gaada gan");
                    nokp.setVisibility(View.VISIBLE);
                    recyclerViewKP.setVisibility(View.GONE);
                } else {
                    ((MainActivity)getActivity()).viewModel.setJsonJadwalKelasPengganti(penggantiList);
                    if (jsonjadwalkp.getString(ak.key(44)).equals(ak.key(999))) {
                        // optJSONArray returns null for a missing or non-array value instead of
                        // throwing, so this check picks the placeholder without going through the
                        // catch.
                        if (jsonjadwalkp.optJSONArray(ak.key(2004)) != null && jsonjadwalkp.optJSONArray(ak.key(2004)).length() > 0) {
                            Log.e("ada kp ga?", "ada gan");
                            nokp.setVisibility(View.GONE);
                            recyclerViewKP.setVisibility(View.VISIBLE);
                        } else {
                            nokp.setVisibility(View.VISIBLE);
                        }
                    } else {
                        nokp.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the dashboard profile from url(7) behind a progress popup, caches the name and
     * academic figures in preferences, and pushes them to the view model and the text views. Only
     * gettimenya starts it, and only when a cached figure is empty.
     */
    private class getdata extends AsyncTask<Void, Void, Void> {
        private String codee;
        private JSONObject jsondash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pop.showProgress(getActivity(),"",false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3),"");
                } else {
                    imei1 = Utilities.imei(getActivity());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                @SuppressWarnings("unchecked")
                BerandaF.Param xxx = new BerandaF.Param();
                xxx.xtoken = sp.getString(ak.key(1002),"");
                xxx.xnim = sp.getString(ak.key(1001),"");
                xxx.xuser_key = imei1;
                xxx.xuser_type = ak.key(88);

                Gson gson = new Gson();
                String json = gson.toJson(xxx);

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(json)));

                JsonParser pJsonParser = new JsonParser();
                jsondash = pJsonParser.GetJSONObjectEncrypted(ak.url(7),params);
                codee = jsondash.getString(ak.key(44));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Decrements the same shared counter as the four load tasks.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
                runningTaskCount = 4;
            }

            try {
                    // The popup is hidden and the first-run check is run before parsing, so both
                    // happen even when the response turns out to be unusable.
                    pop.hideProgress();
                    checkFirstRun();
                    // Two codes are accepted. If the request failed, codee is still null, so this
                    // call throws into the catch below and shows the error dialog.
                    if (codee.equals(ak.key(999)) || codee.equals(ak.key(919))) {
                            // The figures come from two objects nested under key 2004 (keys 2010
                            // and 2011). Six values are cached; the four shown on screen are then
                            // read back from preferences, which already hold them in memory once
                            // apply() is called.
                            data = jsondash.getJSONObject(ak.key(2004));
                            json2 = data.getJSONObject(ak.key(2010));
                            json_biodata = data.getJSONObject(ak.key(2011));
                            Editor Ed = sp.edit();
                            Ed.putString(ak.key(1003), json_biodata.getString(ak.key(2025)));
                            Ed.putString(ak.key(1004), json_biodata.getString(ak.key(2021)));
                            Ed.putString(ak.key(1994), json_biodata.getString(ak.key(2013)));
                            Ed.putString(ak.key(1005), json2.getString(ak.key(3001)));
                            Ed.putString(ak.key(1006), json2.getString(ak.key(3003)));
                            Ed.putString(ak.key(1007), json2.getString(ak.key(3004)));
                            Ed.apply();
                        ((MainActivity)getActivity()).viewModel.setIpk(sp.getString(ak.key(1005),""));
                        ((MainActivity)getActivity()).viewModel.setSkslul(sp.getString(ak.key(1006),""));
                        ((MainActivity)getActivity()).viewModel.setSkstot(sp.getString(ak.key(1007),""));
                        ((MainActivity)getActivity()).viewModel.setNama(sp.getString(ak.key(1003),""));

                        nama.setText(sp.getString(ak.key(1003),""));
                        skslul.setText(sp.getString(ak.key(1006),""));
                        skstot.setText(sp.getString(ak.key(1007),""));
                        ipkk.setText(sp.getString(ak.key(1005),""));
                    }
            } catch (Exception e) {
                // Any exception during parsing or caching shows a dialog ("an error occurred on
                // the home page") with a single close button.
                new AlertDialog.Builder(v.getContext()).setTitle("Informasi").setMessage("Telah Terjadi Kesalahan dihalaman home").setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();;}}).show();
            }
        }
    }

    /**
     * Loads today's schedule from url(10), parses one MJadwalHariIni per entry into hariIniList,
     * then stores that list in the view model.
     */
    private class gettoday extends AsyncTask<Void, Void, Void> {
        private String codee;
        private JSONObject jsondash;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3),"");
                } else {
                    imei1 = Utilities.imei(getActivity());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                @SuppressWarnings("unchecked")
                BerandaF.Param xxx = new BerandaF.Param();
                xxx.xtoken = sp.getString(ak.key(1002),"");
                xxx.xnim = sp.getString(ak.key(1001),"");
                xxx.xuser_key = imei1;
                xxx.xuser_type = ak.key(88);

                Gson gson = new Gson();
                String json = gson.toJson(xxx);

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(ak.key(2003), ak.encode(json)));

                JsonParser pJsonParser = new JsonParser();
                jsonjadwal = pJsonParser.GetJSONObjectEncrypted(ak.url(10), params);
                codee = jsonjadwal.getString(ak.key(44));
                // Parsing is published only for the success code, so any other code leaves
                // hariIniList unchanged.
                if(codee.equals(ak.key(999))) {
                    publishProgress();
                }

                jsondash = pJsonParser.GetJSONObjectEncrypted(ak.url(7),params);
                codee = jsondash.getString(ak.key(44));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                today = jsonjadwal.getJSONArray(ak.key(2004));

                    if (today != null && today.length() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is attached to hariIniList before the loop below appends the
                        // parsed entries.
                        mAdapter = new JadwalHariIniAdap(hariIniList);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        nos.setVisibility(View.VISIBLE);
                    }
                try{
                    // Field names come from appKey keys 3005, 5003, 5001 and 5004 and are passed
                    // to MJadwalHariIni in that order; a missing one ends the loop early.
                    for(int a = 0;a<today .length();a++){
                        JSONObject json = today .getJSONObject(a);
                        String matkul = json.getString(ak.key(3005));
                        String dosen = json.getString(ak.key(5003));
                        String jamacara = json.getString(ak.key(5001));
                        String ruangan = json.getString(ak.key(5004));
                        mtoday = new MJadwalHariIni(matkul,dosen,jamacara,ruangan);
                        hariIniList.add(mtoday);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("E_Da", "Ewow");
            }
        }

        @Override
        protected void onPostExecute(Void values) {
            super.onPostExecute(values);

            // Same shared-counter step; reaching 0 sets isLoad to true and resets the count to 4.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
                runningTaskCount = 4;
            }

            // Ends the shimmer whether the load succeeded or not.
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            try {
                // A null response shows the empty-schedule image. Otherwise the list goes to the
                // view model, and only a non-success code shows the image.
                if (jsonjadwal == null) {
                    nos.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ((MainActivity)getActivity()).viewModel.setJsonjadwal(hariIniList);
                    if (jsonjadwal.getString(ak.key(44)).equals(ak.key(999))) {
                        nos.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        nos.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a server info object from url(12) with an empty parameter list, caches several of
     * its values, starts the version check and decides whether the profile must be fetched again.
     */
    private class gettimenya extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (Build.VERSION.SDK_INT > 28) {
                    imei1 = sp.getString(ak.key(3),"");
                } else {
                    imei1 = Utilities.imei(getContext());
                    if (imei1.trim().equals("")) imei1 = Utilities.public_ip();
                }

                Param xxx = new Param();
                xxx.xtoken = sp.getString(ak.key(1002),"");
                xxx.xnim = sp.getString(ak.key(1001),"");
                xxx.xuser_key = imei1;
                xxx.xuser_type = ak.key(88);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                JsonParser pJsonParser = new JsonParser();
                jikan = pJsonParser.GetJSONObjectEncrypted(ak.url(12), params);
            } catch (Exception e) {
                Log.e("error","svt");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The decrement sits before the try because the catch below swallows every exception;
            // without this order a failed parse would leave the round unfinished.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
                runningTaskCount = 4;
            }

            try {
                // A server-error code string sends the user back to the login screen and finishes
                // the host activity. If code is absent or jikan is null, the exception goes to the
                // empty catch and nothing is cached.
                if("Terjadi Kesalahan Pada Server".equals(jikan.getString("code"))) {
                    startActivity(new Intent(getContext(), HalamanLogin.class));
                    getActivity().finish();
                }else{
                    JSONObject json = jikan.getJSONObject(ak.key(2004));
                    PackageInfo pInfo = null;
                    pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    // versi_hp must be set before GetVersionCode starts, because that task
                    // compares versi_playstore against it.
                    versi_hp = Utilities.ubahangka(pInfo.versionName);
                    Editor edit = sp.edit();

                    // GetVersionCode waits three seconds before its request and decrements
                    // runningTaskCount when it ends.
                    new GetVersionCode().execute();

                    // Four values keyed by appKey and one stored under lastinfo_update are cached
                    // from the info object.
                    edit.putString(ak.key(1959), json.getString(ak.key(5017)));
                    edit.putString(ak.key(1960), json.getString(ak.key(5018)));
                    edit.putString(ak.key(1961), json.getString(ak.key(5031)));
                    edit.putString(ak.key(1962), json.getString(ak.key(5019)));
                    edit.putString("lastinfo_update", json.getString(ak.key(5015)));
                    edit.apply();

                    // If any of the four cached profile values is empty, getdata fetches the
                    // profile again; otherwise the cached values go straight to the view model,
                    // whose observers update the text views once isLoad is true.
                    if (sp.getString(ak.key(1003),"").equals("") || sp.getString(ak.key(1005),"").equals("") || sp.getString(ak.key(1006),"").equals("") || sp.getString(ak.key(1007),"").equals("")) {
                        new getdata().execute();
                    }
                    else {

                        ((MainActivity) getActivity()).viewModel.setIpk(sp.getString(ak.key(1005), ""));
                        ((MainActivity) getActivity()).viewModel.setSkslul(sp.getString(ak.key(1006), ""));
                        ((MainActivity) getActivity()).viewModel.setSkstot(sp.getString(ak.key(1007), ""));
                        ((MainActivity) getActivity()).viewModel.setNama(sp.getString(ak.key(1003), ""));
                    }
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * Reads the latest published version number from a public download page. If that number is
     * higher than the installed one, it shows an update dialog that cannot be cancelled.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        String newVersion;
        boolean isConnected = true;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A fixed three-second pause before the request; an interrupt lands in the catch
                // and counts as not connected.
                Thread.sleep(3000);
                // Takes the own text of the first element matching .details_sdk span, using a
                // desktop browser user agent. If nothing matches, get(0) throws and the check is
                // skipped.
                newVersion = Jsoup.connect("https://apkpure.com/student-budi-luhur/"+ PACKAGE_NAME)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get().select(".details_sdk span")
                        .get(0).ownText();
                // Both numbers pass through Utilities.ubahangka, so the comparison below uses the
                // same conversion on each side.
                versi_playstore = Utilities.ubahangka(newVersion);
                Log.e("VersiHp",String.valueOf(versi_hp));
                Log.e("VersiPlaystore",String.valueOf(versi_playstore));
                return newVersion;
            } catch (Exception e) {
                isConnected = false;
                return newVersion;
            }
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            // Unlike the load tasks, this one does not reset the counter to 4 when it reaches
            // zero.
            runningTaskCount--;
            if (runningTaskCount == 0) {
                if (getActivity() != null) ((MainActivity)getActivity()).viewModel.setIsLoad(true);
            }

            try {
                if (isConnected) {
                    // Example: installed 6 and online 7 shows the dialog; an equal or lower online
                    // number shows nothing. When the request failed, isConnected is false and
                    // neither number is used.
                    if (versi_hp < versi_playstore) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Informasi");
                        builder.setMessage("Versi aplikasi yang anda gunakan memiliki pembaruan. Silakan update aplikasi terbaru kami melalui Google Play Store.");
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=id.ac.bellevia.student_bl"));
                                // The store listing opens in a new, cleared task, and the host
                                // activity is then finished.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(goToMarket);
                                getActivity().finish();
                            }
                        });
                        // The dialog cannot be cancelled, so the Update button is the only way to
                        // close it.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Request payload fields. Gson names the JSON keys after these fields, so renaming any of them
     * changes what the server receives.
     */
    public class Param{
        String xtoken;
        String xnim;
        String xuser_key;
        String xuser_type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
