/*
 * Receives the viewer's load-complete notice with the page count for PdfView and ignores it, so
 * nothing runs once loading ends.
 */
package app.policy.core.listener;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import articulate.mitra.agentapp.reports.PdfView;

/**
 * Told by the viewer once the document of PdfView is open; the pages are already shown then.
 */
public class PdfLoadListener implements OnLoadCompleteListener {
    public final PdfView activity;

    public PdfLoadListener(PdfView activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(int nbPages) {
    }
}
