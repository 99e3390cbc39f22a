/*
 * Lists orientation videos parsed once in onCreate from a string array, shows them through
 * VideoAdapter, and opens a tapped row's link with an ACTION_VIEW intent. The adapter and the
 * click handler share the one list field, so a tapped position indexes the same item that the row
 * shows.
 */
package id.ac.bellevia.student_bl.Student.ProfileAcv.Ordik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Tools.Adapter.VideoAdapter;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.MVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The orientation videos: name, time and link of each, from the app's string array
 * "video_ordik" ("name|time|link" per item). A tap opens the video's link.
 */
public class VideoOrdik extends AppCompatActivity {

    private List<MVideo> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ordik);

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        for (String item : getResources().getStringArray(R.array.video_ordik)) {
            // The bar is escaped because split takes a regex, and a bare | would match the empty
            // string and split between every character. Each item needs at least three parts, or
            // part[2] throws and onCreate fails.
            String[] part = item.split("\\|");
            // The parts are reordered for MVideo: "A|B|C" gives name A, then link C, then time B.
            videoList.add(new MVideo(part[0], part[2], part[1]));
        }

        RecyclerView recyclerView = findViewById(R.id.rv_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new VideoAdapter(videoList));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // getStr_linkkeg returns the third part of the item, the one passed second to
                // MVideo.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoList.get(position).getStr_linkkeg())));
            }
        });
    }
}
