/*
 * Image view that passes every bitmap set through setImageBitmap to an optional callback after
 * showing it.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the editor's layers. Each bitmap it is given is also handed to its callback,
 * which passes it on to the filter renderer.
 */
public class ImageSource extends AppCompatImageView {

    /**
     * When null, bitmaps are only shown.
     */
    public BitmapLoadCallback bitmapLoadCallback;

    public ImageSource(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The view shows the bitmap first and the callback sees it after; other setters such as
        // setImageResource never reach the callback.
        super.setImageBitmap(bitmap);
        if (bitmapLoadCallback != null) {
            bitmapLoadCallback.onBitmapLoaded(bitmap);
        }
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
