/*
 * Routes a tapped search row by its trimmed mode text, trying three cases in order. First it looks
 * for a class of that name in the OnlineServices package and starts it when it is an Activity.
 * Only if no such Activity exists does control move on. Then an http or https address opens
 * PremiumCalculator with url and name extras, and any other text is queued with DownloadManager
 * from the stored host into the public Downloads folder.
 */
package app.policy.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.policy.model.ReceiptDetail;
import articulate.mitra.agentapp.OnlineServicedata.OnlineServices;
import articulate.mitra.agentapp.reports.PremiumCalculator;

/**
 * Opens the online service of a tapped row. The row's mode holds the service's ServiceUrl: the
 * name of one of the app's online service screens (such as IfscMicr_code or Branch_code), which
 * is opened with the service name as its title; a web address, which is opened in the web
 * screen; or else the name of a file on the app's content host, which is downloaded.
 */
public class SearchItemClickListener implements View.OnClickListener {

    public final SearchAdapter adapter;
    public final ReceiptDetail item;

    public SearchItemClickListener(SearchAdapter adapter, ReceiptDetail item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        // A null mode becomes empty text, and trimming lets "Branch_code " still find its class.
        String target = item.mode == null ? "" : item.mode.trim();
        try {
            // For example, mode "IfscMicr_code" is looked up as the OnlineServices package name
            // plus ".IfscMicr_code".
            Class<?> screen = Class.forName(OnlineServices.class.getPackage().getName() + "." + target);
            // A class that exists but is not an Activity is not started, and control falls through
            // to the address and download cases.
            if (Activity.class.isAssignableFrom(screen)) {
                Intent intent = new Intent(context, screen);
                intent.putExtra("name", item.receiptNo);
                context.startActivity(intent);
                // Returning here keeps a found screen from also being treated as a link or a
                // download.
                return;
            }
        } catch (ClassNotFoundException ignored) {
        }
        try {
            if (target.startsWith("http://") || target.startsWith("https://")) {
                Intent intent = new Intent(context, PremiumCalculator.class);
                intent.putExtra("url", target);
                intent.putExtra("name", item.receiptNo);
                context.startActivity(intent);
            } else {
                // The same content folder that holds the service images and chat attachments.
                String url = context.getSharedPreferences("data", 0).getString("born", null) + "content/img/" + target;
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(item.receiptNo);
                request.setDescription("Downloading");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The downloaded file keeps the mode text as its name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, target);
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(context, "File Downloading in Progress...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while starting the web screen or queueing the download is shown as a
            // toast. The leading "" turns a null message into "null" text instead of failing.
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
