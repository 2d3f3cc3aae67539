/*
 * Screen that lists training videos fetched from the server and filters them through a search box
 * in the action bar. onCreate reads the stored token, sets up a vertical RecyclerView, shows a
 * cancelable spinner and sends the getYoutube request, whose reply goes to a
 * TrainingVideosCallback given this activity. The search box passes each text change to
 * adapter.filter, so filtering only has an effect once an adapter has been assigned. The request's
 * reply and the screen share state through public fields such as adapter, videoList and
 * progressDialog.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.TrainingVideosCallback;
import app.policy.ui.VideoAdapter;
import app.data.ApiService;
import app.policy.model.ReceiptDetail;

import java.util.ArrayList;
import java.util.Objects;

public class TrainingVideos extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public SharedPreferences prefs;
    public String token;
    public ReceiptDetail currentVideo;
    public ArrayList<ReceiptDetail> videoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_videos);
        setTitle("Training Videos");
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        context = this;
        prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        // finish only schedules the close, so the rest of onCreate still runs after the toast.
        if (token == null) {
            Toast.makeText(this, "Some went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerView = findViewById(R.id.recyclerView);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // which lets it skip full layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        videoList = new ArrayList<>();
        currentVideo = new ReceiptDetail();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Because the spinner is cancelable, the user can dismiss it with back. Nothing is
            // attached to the dismissal, so the request keeps going.
            progressDialog.setCancelable(true);
            progressDialog.show();
            String _id = prefs.getString("why", null);
            String loginKey = prefs.getString("ask", null);
            String YourKey = prefs.getString("your", null);
            // The base URL is the "ask" and "your" values joined, as on the splash screen.
            String baseUrl = loginKey + YourKey;
            app.util.helper.BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class).getYoutube("Bearer " + token, _id)
                    .enqueue(new TrainingVideosCallback(this));
        } catch (Exception e) {
            // Only failures while building or enqueueing the request reach here. The spinner is
            // closed and the message is logged under a fixed tag.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("getvideoslist_Err1!!!", e.getMessage());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search view takes its searchable configuration from this activity's component.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the search view's default handling.
                // Filtering happens only on text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Any exception from filter, including one caused by a null adapter, is
                    // swallowed.
                    adapter.filter(newText);
                } catch (Exception ignored) {
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
