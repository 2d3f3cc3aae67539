/*
 * Tracks the first two pointers of a touch stream. ACTION_POINTER_DOWN starts a pinch if the
 * listener agrees, ACTION_MOVE refreshes the focus, span vector and span and calls onScale, and
 * any pointer lifting ends the pinch. Callers pass every event of the view through onTouchEvent,
 * and the listener reads the public fields and getScaleFactor during its callbacks.
 */
package app.editor.render;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger detector for the editor's touch listeners. While two pointers are down it reports the
 * focus (their midpoint, in the view's own coordinates), the vector from the first to the second
 * pointer, and the span change since the last handled event. A listener that returns false from
 * onScale keeps the previous span, so the change keeps adding up until an event is handled.
 */
public class MultiTouchDetector {

    public final Listener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public NormalizedPoint currentSpanVector = new NormalizedPoint();
    public float previousSpan;
    public float currentSpan;

    public MultiTouchDetector(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starts at most once per pinch: a third finger going down during a pinch is
                // ignored, and pointers 0 and 1 remain the pair that is measured.
                if (!inProgress && event.getPointerCount() >= 2) {
                    readPointers(event);
                    // The starting span equals the current one, so the first scale factor is
                    // measured from where the fingers began.
                    previousSpan = currentSpan;
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The pointer-count check keeps readPointers from reading a second pointer that
                // isn't there.
                if (inProgress && event.getPointerCount() >= 2) {
                    readPointers(event);
                    if (listener.onScale(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pinch ends as soon as one of its fingers lifts.
                inProgress = false;
                break;
        }
        // Always true, so the view keeps receiving the rest of the gesture even when no pinch is
        // running.
        return true;
    }

    /**
     * Current span over the span of the last handled event, e.g. 1.5 when the fingers moved from
     * 100px to 150px apart. A zero starting span gives 1.
     */
    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    private void readPointers(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        // A fresh vector each time: the listeners normalize the one they are given in place.
        currentSpanVector = new NormalizedPoint();
        currentSpanVector.set(x1 - x0, y1 - y0);
        // The span is the straight-line distance; for example, fingers at (0,0) and (30,40) give a
        // span of 50 and a focus of (15,20).
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Receives the pinch. The default begins it and handles nothing.
     */
    public static class Listener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }
    }
}
