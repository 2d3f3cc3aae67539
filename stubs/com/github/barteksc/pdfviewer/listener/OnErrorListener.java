// Stand-in for AndroidPdfViewer's error listener (the library is not served): told why PDFView
// could not open a document.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
