/*
 * Loads the list of online services from the app's own server and shows it in a RecyclerView, with
 * the search view filtering it as the user types. onCreate shows a spinner and enqueues
 * getOnlineService with the stored bearer token, handing this activity to OnlineServicesCallback.
 * The fields stay public so that code outside the class can reach the list, adapter and dialog.
 * ImageDownloadTask keeps a local copy of each item's image and redraws the adapter once the
 * copies are saved.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiService;
import app.policy.model.ReceiptDetail;
import app.policy.ui.SearchAdapter;
import app.ui2.OnlineServicesCallback;
import app.util.helper.BitmapUtils;
import articulate.mitra.agentapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the online services returned by getOnlineService (filled by OnlineServicesCallback). The
 * search box filters the list as the user types, and a tapped row opens its service.
 */
public class OnlineServices extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public SearchAdapter searchAdapter;
    public SharedPreferences prefs;
    public String token;
    public ReceiptDetail itemModel;
    public ArrayList<ReceiptDetail> items;

    /**
     * Saves each service's image into filesDir/Downloadeddata_images under the name that
     * SearchAdapter looks for (the URL without "born" + "content/img/"), then redraws the list so
     * the saved copies are shown. Images already saved are not fetched again.
     */
    public class ImageDownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // The folder lives in the app's private files directory, so the copies need no storage
            // permission.
            File folder = new File(context.getFilesDir(), "Downloadeddata_images");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // For a stored base B, an item whose amount is B + "content/img/a.png" is saved as
            // file "a.png". A missing "born" value makes the prefix start with the text "null".
            String base = prefs.getString("born", null) + "content/img/";
            // The loop runs over a snapshot, so items added to the list on the main thread while
            // it runs do not disturb the iteration.
            for (ReceiptDetail item : new ArrayList<>(items)) {
                File image = new File(folder, item.amount.replace(base, ""));
                if (image.exists()) {
                    continue;
                }
                // try-with-resources closes both streams even when the copy fails; the output file
                // exists as soon as the FileOutputStream opens.
                try (InputStream input = new URL(item.amount).openStream();
                     FileOutputStream output = new FileOutputStream(image)) {
                    byte[] data = new byte[4096];
                    int read;
                    // read returns -1 at the end of the stream, and only the bytes read are
                    // written, because the last chunk usually fills only part of the buffer.
                    while ((read = input.read(data)) != -1) {
                        output.write(data, 0, read);
                    }
                } catch (Exception e) {
                    // A partly written file would be taken for a saved image, so it is removed.
                    image.delete();
                    Log.e("imagedownload_err!!!", "" + e.getMessage());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The adapter may not exist yet when the downloads finish, so the redraw is skipped in
            // that case.
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_videos);
        setTitle("Online Services");
        try {
            // getSupportActionBar can return null, and the resulting exception is swallowed so the
            // screen still opens.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        context = this;
        prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        // Without the app token the request below cannot be authorised, so the user is told and
        // the activity is asked to close.
        if (token == null) {
            Toast.makeText(this, "Some went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        items = new ArrayList<>();
        itemModel = new ReceiptDetail();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // The server base is two stored parts, "ask" followed by "your", concatenated.
            String baseUrl = prefs.getString("ask", null) + prefs.getString("your", null);
            // The call is asynchronous; onCreate returns at once, and the reply is handled by
            // OnlineServicesCallback.
            BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class)
                    .getOnlineService("Bearer " + token, prefs.getString("why", null))
                    .enqueue(new OnlineServicesCallback(this));
        } catch (Exception e) {
            // The dialog is dismissed only if it got as far as being shown before the failure.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("getservices_Err1!!!", "" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, while filtering
                // happens on each change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Until the list has loaded, searchAdapter is null; the resulting exception is
                    // swallowed, so typing early does nothing.
                    searchAdapter.filter(newText);
                } catch (Exception ignored) {
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
