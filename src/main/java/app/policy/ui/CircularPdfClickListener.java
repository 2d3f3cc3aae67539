/*
 * Starts a PDF download for a CircularListAdapter row. On click it passes the row's mode and date
 * to a new PdfDownloadTask, created through the inner-class syntax and so tied to that adapter
 * instance.
 */
package app.policy.ui;

import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.ReceiptDetail;

public class CircularPdfClickListener
        implements View.OnClickListener {
    public final CircularListAdapter adapter;
    public final ReceiptDetail item;

    public CircularPdfClickListener(CircularListAdapter paramCircularListAdapter, ReceiptDetail paramReceiptDetail) {
        adapter = paramCircularListAdapter;
        item = paramReceiptDetail;
    }

    @Override
    public void onClick(View paramView) {
        // mode is read even when the download is skipped, and it is not null-checked.
        String str1 = item.mode;
        String str2 = item.date;
        // The download starts only when date is non-null, because it becomes the file name, and a
        // network is available. Otherwise the click does nothing.
        if ((str2 != null) && (new PolicyActivity().isInternetAvailable(adapter.context))) {
            // Argument order is URL (mode) first, then the base file name (date), as
            // PdfDownloadTask reads them.
            adapter.new PdfDownloadTask().execute(new String[]{str1, str2});
        }
    }
}
