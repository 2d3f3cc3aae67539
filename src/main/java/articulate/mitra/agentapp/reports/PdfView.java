/*
 * Displays a PDF whose uri and title arrive as the "uri" and "pdfname" intent extras, and lets the
 * user share that same uri. onCreate parses the extra into selectedUri and loads it into the
 * PDFView. The share menu item sends selectedUri to another app through a chooser.
 */
package articulate.mitra.agentapp.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.policy.core.listener.PdfErrorListener;
import app.policy.core.listener.PdfLoadListener;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.Objects;

public class PdfView  extends AppCompatActivity
{
    public PDFView pdfView;
    public String uriString, pdfName;
    public Uri selectedUri;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_paid_certificate_new);

        uriString=getIntent().getStringExtra("uri");
        pdfName=getIntent().getStringExtra("pdfname");
        selectedUri=Uri.parse(uriString);
        setTitle(pdfName);
        @SuppressWarnings("deprecation")
        ProgressDialog pd=new ProgressDialog(this, R.drawable.custom_progress_layout);
        try
        {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored) { }
        pdfView=(PDFView) findViewById(R.id.pdfView);
        try
        {
            // Configure the viewer for the given uri and load the document
            PDFView.Configurator configurator = pdfView.fromUri(selectedUri);
            // Opens on the first page with anti-aliasing and a spacing of 2 between pages; load
            // and error events go to the listener classes, each constructed with this activity.
            configurator.defaultPage(0);
            configurator.enableAntialiasing(true);
            configurator.spacing(2);
            configurator.onLoad(new PdfLoadListener(this));
            configurator.onError(new PdfErrorListener(this));
            // Nothing is shown until load() runs on the configured builder; an exception while
            // configuring is dropped and leaves the viewer empty.
            configurator.load();
        }
        catch (Exception ignored) {}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                try
                {
                    // ACTION_SEND with the PDF MIME type and the uri as EXTRA_STREAM; the chooser
                    // asks the user to pick the receiving app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, selectedUri);
                    startActivity(Intent.createChooser(share, "Choose Share Option"));
                }
                catch (Exception ignored){}
                break;
            default:
                break;
        }
        // After the chooser starts, the share case still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
