/*
 * Holds copies of a path and its paint, so later changes to the originals leave it unchanged.
 */
package app.editor.render;

import android.graphics.Paint;
import android.graphics.Path;

public final class PaintPath {
    public final Path path;
    public final Paint paint;
    public PaintPath(Path path, Paint paint) {
        this.paint = new Paint(paint);
        this.path = new Path(path);
    }
}
