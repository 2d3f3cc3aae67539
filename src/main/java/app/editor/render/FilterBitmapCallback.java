/*
 * When a source bitmap finishes loading, hands it to the FilterRenderer of the photo editor view.
 */
package app.editor.render;

import android.graphics.Bitmap;

import articulate.mitra.agentapp.posts.utility.PhotoEditorView;

public final class FilterBitmapCallback implements ImageSource.BitmapLoadCallback {

    public final PhotoEditorView photoEditor;

    public FilterBitmapCallback(PhotoEditorView photoEditor) {
        this.photoEditor = photoEditor;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        PhotoEditorView photoEditor = this.photoEditor;
        int viewId = PhotoEditorView.viewId;

        FilterRenderer filterRenderer = photoEditor.filterRenderer;
        // The filter is reset to NONE before the bitmap is set, so a newly loaded image is shown
        // without the previous effect.
        filterRenderer.setFilterEffect(FilterType.NONE);

        FilterRenderer filterRenderer2 = photoEditor.filterRenderer;
        filterRenderer2.setSourceBitmap(bitmap);
    }
}
