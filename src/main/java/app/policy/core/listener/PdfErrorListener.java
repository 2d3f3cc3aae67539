/*
 * Shows a long toast on the PdfView activity, with the viewer's error message appended, when the
 * document fails to load.
 */
package app.policy.core.listener;

import android.widget.Toast;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import articulate.mitra.agentapp.reports.PdfView;

/**
 * Tells the user that PdfView could not open its document.
 */
public class PdfErrorListener implements OnErrorListener {
    public final PdfView activity;

    public PdfErrorListener(PdfView activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        Toast.makeText(activity, "Unable to open PDF : " + t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
