// Stand-in for AndroidPdfViewer's load listener (the library is not served): told the page count
// once PDFView has opened a document.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
