/*
 * Downloads a chat history item's attachment with the system DownloadManager when its view is
 * tapped. The base address comes from the "born" entry of the "data" shared preferences. The
 * item's accountNo is appended to that address to form the URL and is also used as the file name
 * in the public Downloads folder.
 */
package app.policy.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

public class PdfDownloadClickListener implements View.OnClickListener {

  public final ChatHistoryAdapter parent;
  public final int position;

  public PdfDownloadClickListener(ChatHistoryAdapter parent, int position) {
    this.parent = parent;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Toast.makeText(parent.context, "File Downloading in Progress...", Toast.LENGTH_SHORT).show();
    String url = parent.context.getSharedPreferences("data", 0).getString("born", null) + "content/img/";
    DownloadManager downloadmanager = (DownloadManager) parent.context.getSystemService(Context.DOWNLOAD_SERVICE);
    // For example, accountNo (the attachment name) "a.pdf" becomes "<born>content/img/a.pdf".
    Uri uri = Uri.parse(url + parent.items.get(position).accountNo);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setTitle("Policy Pdf File");
    request.setDescription("Downloading");
    request.setNotificationVisibility(1);
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, parent.items.get(position).accountNo);
    // enqueue only hands the request to the system, so the toast above appears before any data is
    // fetched.
    downloadmanager.enqueue(request);
  }
}
