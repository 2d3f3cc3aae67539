/*
 * Shows one of three bundled HTML pages in a WebView, picked by the "type" intent extra, which
 * also becomes the screen title. The action bar's up arrow closes the screen.
 */
package articulate.mitra.agentapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class TermsAndPrivacyActivity extends AppCompatActivity {

    public WebView webView;
    /**
     * Defaults to the privacy page, the same page the final else branch chooses.
     */
    public String url = "file:///android_asset/Terms&PrivacyPolicy.html";
    public String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        webView = findViewById(R.id.web_view);
        // type must be present, because equals is called on it directly below and a null extra
        // would make onCreate throw.
        type = getIntent().getStringExtra("type");
        setTitle(type);
        // Matching is exact and case-sensitive. Any other value, including an empty one, shows the
        // privacy page.
        if (type.equals("Terms of use")) {
            url = "file:///android_asset/Term_use.html";
        } else if (type.equals("F.A.Q")) {
            url = "file:///android_asset/Term_faq.html";
        } else {
            url = "file:///android_asset/Terms&PrivacyPolicy.html";
        }
        webView.loadUrl(url);
        try {
            // The up arrow is enabled a second time, and a failure of either call is ignored.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
