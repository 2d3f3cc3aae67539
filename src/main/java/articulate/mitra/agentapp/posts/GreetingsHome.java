/*
 * Lists greeting categories in a grid and opens GreetingImages for the one tapped. onCreate shows
 * a blocking progress dialog and requests the categories asynchronously through Retrofit, handing
 * the reply to GreetingsHomeCallback with this activity and an image base URL. A floating button
 * asks whether to make a portrait or landscape greeting from a local image. Leaving the screen by
 * back or the up arrow can first start Home_new, but only when the launching intent marked it as
 * direct.
 */
package articulate.mitra.agentapp.posts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.data.ApiService;
import agentapp.greeting.listeners.GreetingsHomeCallback;
import agentapp.greeting.listeners.OpenLandscapeGreeting;
import agentapp.greeting.listeners.OpenPortraitGreeting;
import app.policy.model.CategoryItem;
import app.policy.ui.GreetingAdapter;
import articulate.mitra.agentapp.Home_new;
import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class GreetingsHome extends AppCompatActivity {

    public GridView gridView;
    public ArrayList<CategoryItem> categories ;
    public CategoryItem categoryItem;
    public GreetingAdapter categoryAdapter;
    /**
     * Used as the request code when opening GreetingImages.
     */
    public static final int DEFAULT_POSITION = 0;
    public Context context;
    public ProgressDialog progressDialog;
    public String mobile;
    /**
     * Defaults to "no", but onCreate overwrites it with the "isdirect" extra, which is null when
     * absent; every check calls equals on the "Yes" constant, so null simply compares false.
     */
    public String isDirect = "no";

    @Override
    public void onBackPressed() {
        HomeNavigator.reset();
        // The match is exact and case-sensitive; the phone number goes out under lowercase
        // "mobile", while this screen reads it as "Mobile".
        if("Yes".equals(isDirect)) {
            Intent intent = new Intent(context, Home_new.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greetingshome);
        setTitle("Greeting List");
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        context = this;
        mobile = getIntent().getStringExtra("Mobile");
        try{
            isDirect = getIntent().getStringExtra("isdirect");
        }catch (Exception e){
        }

        gridView = findViewById(R.id.gridview);
        // Starts empty; the click listener below indexes it by grid position, so it must hold
        // categories in the same order the grid shows them.
        categories = new ArrayList<>();

        try{
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // The dialog is not cancelable while the request is in flight; the catch below
            // dismisses it if building the request throws.
            progressDialog.show();

            SharedPreferences preferences = context.getSharedPreferences("data", MODE_PRIVATE);
            String p = preferences.getString("why", null);
            String token = preferences.getString("token", null);

            // Built the same way as in GreetingImages, so a missing key becomes the text null
            // inside the URL.
            String url = preferences.getString("ask", null) + preferences.getString("your", null);
            String imageBaseUrl = preferences.getString("born", null) + "content/festival/image/";

            // enqueue returns at once, so the grid fills only after GreetingsHomeCallback handles
            // the response.
            app.util.helper.BitmapUtils.buildRetrofit(url, context)
                    .create(ApiService.class)
                    .getFestCategory("Bearer " + token, p)
                    .enqueue(new GreetingsHomeCallback(this, imageBaseUrl));
        }catch (Exception e){
            progressDialog.dismiss();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GreetingsHome.this, GreetingImages.class);
                // These keys are the ones GreetingImages reads in its onCreate; an index past the
                // list's end throws IndexOutOfBoundsException.
                intent.putExtra("Category", categories.get(position).category);
                intent.putExtra("CategoryID", categories.get(position).categoryId);
                // The request code is DEFAULT_POSITION, which is 0; the slide animation replaces
                // the default transition.
                startActivityForResult(intent, DEFAULT_POSITION);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        findViewById(R.id.floatingActionButton).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(GreetingsHome.this, R.style.CustomAlertDialog);
            builder.setCancelable(true);
            builder.setTitle("Greeting with Local Image");
            builder.setMessage("Please select the Mode of Greeting");
            // Portrait is the positive button and Landscape the negative one; each listener gets
            // this activity to act on when tapped.
            builder.setPositiveButton("Portrait", new OpenPortraitGreeting(GreetingsHome.this));
            builder.setNegativeButton("Landscape", new OpenLandscapeGreeting(GreetingsHome.this));
            builder.show();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same exit path as onBackPressed, except that HomeNavigator.reset() is not called
                // here.
                if("Yes".equals(isDirect)) {
                    Intent intent = new Intent(context, Home_new.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
