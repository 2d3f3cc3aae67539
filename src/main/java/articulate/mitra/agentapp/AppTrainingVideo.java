/*
 * Shows a fixed list of four training videos in a vertical RecyclerView. onCreate zips the
 * parallel id, title and url arrays into ReceiptDetail objects, reusing that model's fields to
 * carry them, and hands the list to VideoAdapter; the action bar's up arrow closes the screen.
 */
package articulate.mitra.agentapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.policy.ui.VideoAdapter;
import app.policy.model.ReceiptDetail;

import java.util.ArrayList;
import java.util.Objects;

public class AppTrainingVideo extends AppCompatActivity {

    public RecyclerView recyclerView;

    public VideoAdapter adapter;

    /**
     * Entry i of urls, videoIds and titles describes the same video, so the three arrays must stay
     * in the same order.
     */
    public String[] urls = new String[]{

            "https://www.youtube.com/watch?v=2tCG6032X-E",
            "https://www.youtube.com/watch?v=ISBiQWneeyA",
            "https://www.youtube.com/watch?v=8UGlUypQO60",
            "https://www.youtube.com/watch?v=kHnITkjQj9M"
    };

    public String[] videoIds = new String[]{
            "2tCG6032X-E",
            "ISBiQWneeyA",
            "8UGlUypQO60",
            "kHnITkjQj9M"
    };

    public ArrayList<ReceiptDetail> videos;
    public ReceiptDetail currentVideo;
    public String[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_video);

        setTitle("Software Training Videos");

        // getSupportActionBar can return null when the theme has no action bar; requireNonNull
        // then throws and the catch skips the up arrow instead of crashing.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }

        this.titles = new String[]{getResources().getString(R.string.video), getResources().getString(R.string.video1),
                getResources().getString(R.string.video2), getResources().getString(R.string.video3)};


        this.videos = new ArrayList<>();

        this.recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The loop is bounded by videoIds.length, so titles and urls need at least as many entries
        // or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < videoIds.length; i++) {

            // ReceiptDetail's fields are repurposed: date carries the video id, receiptNo the
            // title and mode the watch url.
            currentVideo = new ReceiptDetail();
            currentVideo.date = videoIds[i];
            currentVideo.receiptNo = titles[i];

            currentVideo.mode = urls[i];

            videos.add(currentVideo);
        }

        adapter = new VideoAdapter(AppTrainingVideo.this, videos);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here; other items go to the superclass, and returning true
        // marks the home press as consumed.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
        }

        return true;
    }

}
