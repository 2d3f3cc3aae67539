/*
 * Fetches the plan circular list once when the screen opens and offers a search box that filters
 * it. onCreate checks the stored token, sets up the RecyclerView, shows a progress dialog and
 * enqueues getPlanCircular with a CircularListCallback given this activity. The search menu's text
 * listener forwards each change to videoAdapter.filter, so filtering acts on whatever adapter has
 * been stored in that public field.
 */
package articulate.mitra.agentapp.OnlineServicedata;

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

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.helper.BitmapUtils;

import app.data.ApiService;
import app.policy.model.ReceiptDetail;
import app.policy.ui.CircularListAdapter;
import app.ui2.CircularListCallback;

import java.util.ArrayList;

/*File Description: This File displays the recycler view for CircularList*/

public class CircularList extends AppCompatActivity {
    /**
     * Public, so code given this activity can set it; this class only filters through it.
     */
    public CircularListAdapter videoAdapter;
    public ArrayList<ReceiptDetail> videos;
    public ReceiptDetail video;
    public RecyclerView recyclerView;
    public SharedPreferences preferences;
    public String token;
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_videos);
        setTitle("Circular List");
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        context = this;
        // Same "data" preferences file in private mode 0; it supplies the token and the why, ask
        // and your values used below.
        preferences = getApplicationContext().getSharedPreferences("data", 0);
        token = preferences.getString("token", null);
        // Without a token the screen shows a toast and asks the activity to finish.
        if (token == null) {
            Toast.makeText(
                    this,
                    "Some went wrong!!!",
                    Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        videos = new ArrayList<>();
        video = new ReceiptDetail();

        // The dialog is cancelable, so back can hide it before the reply arrives.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
            String middleID = preferences.getString("why", null);
            // The base value for buildRetrofit joins the ask and your preferences; a missing one
            // contributes the text null.
            String userid = preferences.getString("ask", null) + preferences.getString("your", null);
            ApiService apiService = BitmapUtils.buildRetrofit(userid, context).create(ApiService.class);
            apiService.getPlanCircular("Bearer " + token, middleID).enqueue(new CircularListCallback(this));

        } catch (Exception e) {
            // A failure while building or enqueuing the request closes the dialog and logs the
            // message.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Log.e("getvideoslist_Err1!!!", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search item comes from R.menu.menu_main, and its SearchView is bound to this
        // activity's searchable configuration through SearchManager.
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Calling filter before videoAdapter is assigned throws a NullPointerException
                // that this catch swallows, so typing early has no effect.
                try {
                    videoAdapter.filter(newText);
                } catch (Exception ignored) {

                }
                // Returning false from both listener methods leaves the SearchView its default
                // handling.
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;

    }
}
