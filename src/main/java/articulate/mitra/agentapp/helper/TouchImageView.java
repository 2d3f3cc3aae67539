/*
 * Two matrices make up the drawn transform. fitMatrix maps the drawable into the view and is
 * rebuilt by reset; userMatrix holds the user's gestures on top of it. onTouchEvent passes every
 * event to the scale detector, which scales userMatrix about the pinch focus, and turns one-finger
 * moves into translations. Each change then calls apply, which clamps userMatrix into bounds
 * before drawing fit followed by user. zoom mirrors the product of the scale factors applied,
 * which keeps it between 1 and MAX_ZOOM.
 */
package articulate.mitra.agentapp.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom with two fingers (1x to 4x) and pan with one. The picture starts
 * fitted and centred; zoom and pan are reset whenever a new picture is set.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper limit on zoom relative to the fitted size; 1 is the fitted size itself.
     */
    public static final float MAX_ZOOM = 4f;
    public final Matrix fitMatrix = new Matrix();
    public final Matrix userMatrix = new Matrix();
    public float zoom = 1f;
    /**
     * Last pointer position in view pixels; a pan moves by the difference from it.
     */
    public float lastX, lastY;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX scale type the view draws through setImageMatrix; any other type would
        // ignore both matrices.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so that zoom times factor stays within 1 to MAX_ZOOM. At zoom
                // 3 a pinch factor of 2 becomes min(4/3, 2) = 1.33, giving zoom 4. At zoom 1 a
                // factor of 0.5 becomes max(1, 0.5) = 1, so no change.
                float factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom *= factor;
                // Scaling about the focus point keeps the spot under the fingers in place.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture has a new intrinsic size, so the fit is rebuilt and the old zoom and pan
        // are dropped.
        reset();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize recomputes it and also discards the zoom.
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below is already current for this
        // event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch running; otherwise a pinch would both
                // scale and drag the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated even when no pan happened, so the first one-finger move after a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the pan from where it is.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                // If the lifting finger has index 0 the remaining one is index 1, and otherwise
                // index 0.
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void reset() {
        if (fitMatrix == null) {
            // Called by the super constructor, before the fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        fitMatrix.reset();
        userMatrix.reset();
        zoom = 1f;
        // Without a drawable of positive intrinsic width, or before layout gives the view a width,
        // fitMatrix stays the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            // CENTER scales uniformly to fit inside the view and centres the result. A 2000x1000
            // image in a 1000x1000 view scales by 0.5 to 1000x500, with its top at 250.
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Keeps the picture covering the view where it is larger than the view, and centred where it
     * is smaller, then shows it.
     */
    public void apply() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // postConcat applies userMatrix after fitMatrix, so gesture offsets and focus points
            // are in view pixels.
            Matrix full = new Matrix(fitMatrix);
            full.postConcat(userMatrix);
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            full.mapRect(shown);
            // The correction is added onto userMatrix itself, so the clamped position carries into
            // the next gesture.
            userMatrix.postTranslate(correction(shown.left, shown.right, getWidth()),
                    correction(shown.top, shown.bottom, getHeight()));
            // Rebuilt because userMatrix has just changed.
            full.set(fitMatrix);
            full.postConcat(userMatrix);
            setImageMatrix(full);
        }
    }

    /**
     * Works out the shift along one axis. A picture that fits is centred: start 100, end 700, size
     * 1000 gives 400/2 - 100 = 100, moving it to 200..800. A larger picture gets its gap closed:
     * start 50 gives -50; start -600, end 900 gives 1000 - 900 = 100.
     */
    public static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
