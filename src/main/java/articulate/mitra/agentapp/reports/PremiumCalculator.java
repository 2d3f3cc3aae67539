/*
 * Shows a web-based premium calculator in a WebView, with menu actions to launch another installed
 * app, reload the page, or share a screenshot of the page as a JPEG. onCreate stores the activity
 * as context, creates the progress dialog, then calls setupWebView. setupWebView enables
 * JavaScript and web storage, hooks blob downloads to a PdfDownloader bridge named "Android", and
 * loads calculatorUrl. An incoming "url" extra replaces the default address and a "name" extra
 * becomes the title. Sharing first asks for storage permissions through Dexter, captures the
 * WebView's drawing cache after a short delay, and writes it through MediaStore on Android 10 and
 * later or to a plain file before that. Back steps through the web history before closing the
 * screen.
 */
package articulate.mitra.agentapp.reports;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.PdfDownloader;

import app.ui.dialog.CancelDialogListener;
import app.ui.dialog.OpenSettingsListener;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PremiumCalculator extends AppCompatActivity {

    public WebView webView;
    /**
     * calculatorUrl is what setupWebView loads. onCreate overwrites it when the starting intent
     * carries a url extra, and refresh reloads whatever it holds at that moment.
     */
    public String pageUrl, calculatorUrl = "https://ebiz.licindia.in/D2CPM/#qni/basicinfo";
    /**
     * Assigned to this activity in onCreate. Toasts, dialogs, the package lookup, the FileProvider
     * call and setupWebView all read it, so it is null until onCreate has run.
     */
    public Context context;
    public ProgressDialog progressDialog;

    /**
     * Declared as a public constant with value 0; nothing in this class reads it.
     */
    public static final int defaultFlag=0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            // Asks the package manager for the other app's info; NameNotFoundException leaves
            // checkIsAppInstalled false. When it is missing, a toast shows and a view intent opens
            // its store listing. When it is present, its launch intent starts it, and a null
            // launch intent, meaning no launcher activity, shows a toast instead. Every failure is
            // swallowed and the item always returns true.
            case R.id.action_browser:
                try {

                try {
                    boolean checkIsAppInstalled = false;
                    try {
                        context.getPackageManager().getPackageInfo("com.anish.creation_plan", PackageManager.GET_ACTIVITIES);
                        checkIsAppInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (checkIsAppInstalled == false) {
                        Toast.makeText(context, "App not Installed!!!", Toast.LENGTH_LONG).show();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.anish.creation_plan"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    if (checkIsAppInstalled) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.anish.creation_plan");
                        if (launchIntent != null) {
                            startActivity(launchIntent);//null pointer check in case package name was not found
                        } else {
                            Toast.makeText(context, "No App found!!!", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }

        } catch(Exception e){}
                return true;
            case R.id.action_refreshpage:
                // clearView and clearHistory run first so the reloaded page starts without the old
                // back stack. setupWebView then reapplies every setting and loads calculatorUrl
                // again.
                try {
                    webView.clearView();
                    webView.clearHistory();
                } catch (Exception e) {}
                setupWebView(webView);
                return true;

            case(R.id.action_share):
                try{
                    // Both storage permissions are requested together. The capture runs only when
                    // all are granted, while a permanent denial of either one offers a dialog that
                    // can open the app settings.
                    Dexter.withContext(context)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        progressDialog.setTitle("Please Wait...");
                                        progressDialog.setMessage("Premium Image is preparing");
                                        progressDialog.show();

                                        // The capture is posted 200 ms later so the progress
                                        // dialog gets a chance to appear first. The dialog is
                                        // dismissed at the end of run whether the capture and
                                        // share worked or not.
                                        Handler handler=new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try
                                                {
                                                    View view = webView;
                                                    Bitmap bitmap=null;

                                                    try {
                                                        // The drawing cache is on only long enough to copy
                                                        // it into a separate RGB_565 bitmap. If this step
                                                        // fails, bitmap stays null, the later compress call
                                                        // throws, and the outer catch reports that as a
                                                        // toast.
                                                        view.setDrawingCacheEnabled(true);
                                                        bitmap =  view.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                                                        view.setDrawingCacheEnabled(false);
                                                    } catch (Exception e) {
                                                            Toast.makeText(PremiumCalculator.this, "" + e, Toast.LENGTH_SHORT).show();
                                                    }

                                                    Uri imagePath=null;
                                                    // On Android 10 (Q) and later, the image is written
                                                    // through a MediaStore row under
                                                    // Documents/Articulate_Mitra. Older versions write
                                                    // directly to a folder on external storage.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

                                                        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Articulate_Mitra");
                                                        if (!folder.exists()) {
                                                            folder.mkdirs();
                                                        }
                                                        final File file = new File(folder, "premiumcalculator" + ".jpeg");
                                                        // Any earlier premiumcalculator.jpeg left in the
                                                        // folder is deleted before a new MediaStore row is
                                                        // inserted with the same display name.
                                                        if (file.exists()) {
                                                            file.delete();
                                                        }

                                                        String fileLoc = Environment.DIRECTORY_DOCUMENTS + File.separator+"Articulate_Mitra";
                                                        final ContentValues values = new ContentValues();
                                                        values.put(MediaStore.MediaColumns.DISPLAY_NAME,   "premiumcalculator"+".jpeg");
                                                        values.put(MediaStore.MediaColumns.RELATIVE_PATH,fileLoc);
                                                        values.put(MediaStore.MediaColumns.TITLE,"premiumcalculator"+".jpeg");
                                                        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                                                        values.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());

                                                        Uri externalUri = MediaStore.Files.getContentUri("external");
                                                        // insert returns the content Uri that later becomes
                                                        // the shared stream. Mode "rwt" opens it for writing
                                                        // and truncates it before the JPEG is written at
                                                        // quality 100.
                                                        Uri uri = context.getContentResolver().insert(externalUri,values);
                                                        imagePath=uri;

                                                        ParcelFileDescriptor pfd=getContentResolver().openFileDescriptor(uri,"rwt" );
                                                        FileOutputStream outputStream=new FileOutputStream(pfd.getFileDescriptor());
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                        outputStream.flush();
                                                        outputStream.close();
                                                        pfd.close();
                                                    }
                                                    else{
                                                        // Before Q, the JPEG is saved in Articulate_Mitra at
                                                        // the external storage root and also inserted into
                                                        // the image gallery. It is shared through a
                                                        // FileProvider Uri, whose authority string must
                                                        // match the provider declared for this app.
                                                        File folder = new File(Environment.getExternalStorageDirectory() + "/Articulate_Mitra");
                                                        if (!folder.exists()) {
                                                            folder.mkdirs();
                                                        }

                                                        final File file = new File(folder, "premiumcalculator" + ".jpeg");
                                                        FileOutputStream outputStream = new FileOutputStream(file);
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                        outputStream.flush();
                                                        outputStream.close();
                                                        String url = MediaStore.Images.Media.insertImage(getContentResolver(),MediaStore.Images.Media.getBitmap(getContentResolver(),Uri.fromFile(file)), "premiumcalculator"+".jpeg", "");
                                                        imagePath= FileProvider.getUriForFile(context, "articulate.mitra.agentapp.fileprovider",file);
                                                    }

                                                    // imagePath is either the MediaStore Uri or the
                                                    // FileProvider Uri, depending on which branch ran;
                                                    // the chooser lets the user pick the receiving app.
                                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                                    intent.setType("image/jpeg");
                                                    intent.putExtra(Intent.EXTRA_STREAM, imagePath);
                                                    startActivity(Intent.createChooser(intent, "Share Image"));

                                                } catch (Exception e) {
                                                    Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                                                }
                                                progressDialog.dismiss();

                                            }
                                        }, 200);
                                    }
                                    // Runs only when at least one permission was permanently
                                    // denied, which cannot happen in the same report as all being
                                    // granted. The positive button hands off to
                                    // OpenSettingsListener.
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        // Offer to open the app settings so the permissions can be granted there
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle(getString(R.string.dialog_permission_title));
                                        builder.setMessage(getString(R.string.dialog_permission_message));
                                        builder.setPositiveButton(getString(R.string.go_to_settings), new OpenSettingsListener(PremiumCalculator.this));
                                        builder.setNegativeButton(getString(android.R.string.cancel), CancelDialogListener.INSTANCE);
                                        builder.create().show();
                                    }
                                }

                                @Override public void onPermissionRationaleShouldBeShown(
                                        List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continues the request without showing a rationale, so the
                                    // system permission prompt appears directly.
                                    token.continuePermissionRequest();
                                }
                            }).check();


                } catch (Exception e) {

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(WebView webView) {

        // JavaScript must be on for the calculator page itself and for the javascript: URLs that
        // the download listener injects.
        webView.getSettings().setJavaScriptEnabled(true);

        // Listener to process Blob Url Downloading.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A blob URL lives only inside the page, so the injected script re-reads it there
                // with XMLHttpRequest. It turns a 200 response into a base64 data URL and passes
                // that to Android.getBase64FromBlobData, which is the PdfDownloader registered
                // below. Any other download URL only produces a console message in the page.
                if (url.startsWith("blob")) {
                    String jsBlob = "javascript: var xhr = new XMLHttpRequest();" +
                            "xhr.open('GET', '"+ url +"', true);" +
                            "xhr.setRequestHeader('Content-type','application/pdf');" +
                            "xhr.responseType = 'blob';" +
                            "xhr.onload = function(e) {" +
                            "    if (this.status == 200) {" +
                            "        var blobPdf = this.response;" +
                            "        var reader = new FileReader();" +
                            "        reader.readAsDataURL(blobPdf);" +
                            "        reader.onloadend = function() {" +
                            "            base64data = reader.result;" +
                            "            Android.getBase64FromBlobData(base64data);" +
                            "        }" +
                            "    }" +
                            "};" +
                            "xhr.send();";
                    webView.loadUrl(jsBlob);
                } else {
                    String message = "It is not a Blob URL";
                    String jsBlob = "javascript: console.log('"+ message +"');";
                    webView.loadUrl(jsBlob);
                }
            }
        });

        // Caching Enabled.
        webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        // LOAD_DEFAULT uses cached resources when they are valid and fetches from the network
        // otherwise. Database and DOM storage let the page keep its state in web storage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        //webView setup as per screen
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The bridge name "Android" must match the object the injected blob script calls, or the
        // base64 data never reaches PdfDownloader.
        webView.addJavascriptInterface(new PdfDownloader(context), "Android");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        // Loads through the webView field; in both shown calls, from onCreate and from refresh,
        // the field and the parameter are the same view.
        this.webView.loadUrl(calculatorUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_paid_certificate);

        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setTitle("Plan Presentation");
        try{getSupportActionBar().setDisplayHomeAsUpEnabled(true); }catch(Exception e){}

        try {
            // Only when a url extra is present does the page change and the name extra become the
            // title. Otherwise the "Plan Presentation" title and the default calculatorUrl remain.
            pageUrl = getIntent().getStringExtra("url");
            if (pageUrl != null) {
                setTitle(getIntent().getStringExtra("name"));
                calculatorUrl = pageUrl;
            }
        } catch (Exception e) {
        }

        // context and progressDialog are assigned before setupWebView runs, because setupWebView
        // reads context for the cache path and the PdfDownloader.
        webView = (WebView) findViewById(R.id.webView1);
        context = PremiumCalculator.this;
        progressDialog = new ProgressDialog(this);
        setupWebView(webView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calculator_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a visible progress dialog, then walks back through web history,
        // finishing only when there is no earlier page. The key press is always consumed here.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
            }

            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
