/*
 * Shows a two-column grid of greeting images for one category picked on the previous screen, plus
 * a spinner that narrows the grid by label. onCreate secures the window and reads the category
 * name and id from the launching intent. It then builds the grid, shows a blocking progress
 * dialog, and asks for the category's gallery through Retrofit. The response goes to a
 * GreetingImagesCallback that receives this activity and an image base URL. The spinner works only
 * through imageController, so filtering reaches the grid only once an adapter has been assigned to
 * that field.
 */
package articulate.mitra.agentapp.posts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiService;
import agentapp.greeting.listeners.GreetingImagesCallback;
import app.policy.ui.FirebaseImageAdapter;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.UploadFirebaseImageListItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class GreetingImages extends AppCompatActivity {

    public ArrayList<UploadFirebaseImageListItem> imageItems;
    public RecyclerView recyclerView;
    public FirebaseImageAdapter imageController;
    public Context context;
    public String category;
    public String categoryId;
    public UploadFirebaseImageListItem selectedImage;
    public Button submitButton;
    public Spinner filterSpinner;
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Block screenshots and screen recording of this screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception e){
        }
        setContentView(R.layout.greetingimages);
        context = this;
        Intent i = getIntent();
        // GreetingsHome's grid click puts both extras under these exact keys; a missing extra
        // gives null, which then flows into the title and the gallery request.
        category = i.getStringExtra("Category");
        categoryId = i.getStringExtra("CategoryID");

        preferences = getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);

        try{
            // getString throws ClassCastException if a non-String value is stored under either
            // key, and that case shows a toast and finishes the activity.
            preferences.getString("ftpimageurl", null);
            preferences.getString("ftppath", null);
        }catch (Exception e){
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }

        setTitle(category);
        filterSpinner = findViewById(R.id.spinner3);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The grid has two columns; setHasFixedSize tells RecyclerView that content changes never
        // alter its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imageItems = new ArrayList<>();
        imageItems.clear();
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setVisibility(View.GONE);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int finalPosition, long id) {
                try{
                    // Position 0 passes an empty string instead of the item text, and any other
                    // position passes the selected label; if imageController is still null, the
                    // NullPointerException is caught and ignored.
                    if(finalPosition == 0) {
                        imageController.filter("");
                    } else {
                        imageController.filter(filterSpinner.getSelectedItem().toString());
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try{
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is not cancelable, so back or an outside tap cannot close it while the
            // request runs; the catch below dismisses it if building the request throws.
            progressDialog.setCancelable(false);
            progressDialog.show();

            SharedPreferences preferences = context.getSharedPreferences("data", MODE_PRIVATE);
            String p = preferences.getString("why", null);
            String token = preferences.getString("token", null);

            // The endpoint is two stored strings joined together; a missing key adds the literal
            // text null, because Java string concatenation converts null that way.
            String url = preferences.getString("ask", null) + preferences.getString("your", null);
            // This base is the "born" value with content/festival/image/ appended, and it is
            // handed to the callback.
            String imageBaseUrl = preferences.getString("born", null) + "content/festival/image/";

            // enqueue runs the request asynchronously, so onCreate returns at once and
            // GreetingImagesCallback handles the reply; the token is sent with a "Bearer " prefix,
            // alongside categoryId and p.
            app.util.helper.BitmapUtils.buildRetrofit(url, context)
                    .create(ApiService.class)
                    .getFestGallery("Bearer " + token, categoryId, p)
                    .enqueue(new GreetingImagesCallback(this, imageBaseUrl));
        }catch (Exception e){
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // home is the up arrow enabled above, and it just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
