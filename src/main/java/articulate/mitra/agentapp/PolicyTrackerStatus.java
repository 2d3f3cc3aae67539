/*
 * Displays a policy status page from a URL in a WebView and lets the user share a picture of it.
 * onCreate loads the URL and policy number from the intent extras. The share menu item renders the
 * web view to a bitmap and writes it as a JPEG named after the policy. It then offers it through a
 * share chooser. If the primary capture or save path throws, a fallback re-renders the view and
 * saves through MediaStore on Android 10 and later, or to external storage before that.
 */
package articulate.mitra.agentapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class PolicyTrackerStatus extends AppCompatActivity {
    public WebView webView;
    public Context context;
    /**
     * Both are overwritten in onCreate with the url and policyno extras.
     */
    public String url = "", policyNo = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Context ctx = context;
                // A fixed name per policy, so sharing the same policy again replaces the earlier
                // image.
                String fileName = policyNo + "_status.jpeg";
                WebView webView = this.webView;
                int DEFAULT_FLAGS = DataHelper.DEFAULT_FLAGS;
                try {
                    // Primary path: full web view capture saved under DataHelper's storage
                    // directory; any exception in this block switches to the fallback below.
                    Bitmap bitmapImage = DataHelper.captureWebView(webView);
                    String storagePath = DataHelper.getStorageDir().getAbsolutePath();
                    File myDir = new File(storagePath
                            + "/Articulate_Mitra");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    File file = new File(new File(storagePath
                            + "/Articulate_Mitra"), fileName);
                    // An existing file is removed first so the new image replaces the earlier one.
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception ignored) {
                        }
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Quality 100 keeps the JPEG at maximum quality.
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    // FileProvider throws if the file lies outside its configured paths, which
                    // also sends control to the fallback.
                    Uri uri = FileProvider.getUriForFile(ctx, "articulate.mitra.agentapp.fileprovider", file);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    ctx.startActivity(Intent.createChooser(intent, "Share Image"));

                } catch (Exception e2) {
                    try {
                        // The fallback renders the view with viewToBitmap instead of
                        // captureWebView.
                        Bitmap bmp = DataHelper.viewToBitmap(webView, ctx);
                        Uri uri;
                        // API 29 is Android 10; from there the image is written through MediaStore
                        // into Documents/Articulate_Mitra instead of a direct file path.
                        if (Build.VERSION.SDK_INT >= 29) {
                            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Articulate_Mitra");
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            final File file = new File(directory, fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            String relPath = Environment.DIRECTORY_DOCUMENTS + File.separator + "Articulate_Mitra";
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relPath);
                            values.put(MediaStore.MediaColumns.TITLE, fileName);
                            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds.
                            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

                            uri = ctx.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                            // Mode rwt opens the new entry for read and write and truncates any
                            // existing content before the JPEG is written.
                            ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "rwt");
                            FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            pfd.close();

                        } else {
                            // Before Android 10 the file goes straight into external storage and
                            // is shared through the same FileProvider authority as the primary
                            // path.
                            File path = new File(Environment.getExternalStorageDirectory() + "/Articulate_Mitra");
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            File file = new File(path, fileName);

                            FileOutputStream fos = new FileOutputStream(file);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            uri = FileProvider.getUriForFile(ctx, "articulate.mitra.agentapp.fileprovider", file);
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        ctx.startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (Exception io) {
                        // Reached only when both the primary and fallback paths have failed.
                        AppUtils.showError(io, AppUtils.newBuilder(""), ctx, 0);
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        this.context = this;
        this.webView = findViewById(R.id.web_view);

        url = getIntent().getStringExtra("url");
        policyNo = getIntent().getStringExtra("policyno");
        setTitle(AppUtils.newBuilder("Policy Status - ").append(policyNo).toString());
        // A missing url extra still reaches loadUrl, because nothing checks it first.
        webView.loadUrl(url);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

}
