/*
 * Makes a view follow a one-finger drag and a two-finger pinch, and reports taps and presses to an
 * optional callback. onTouch first passes every event to the MultiTouchDetector and to a
 * GestureDetector. The MultiTouchDetector drives ScaleListener, which moves the pivot to the pinch
 * focus and scales within 0.1 to 8. The GestureDetector drives GestureListener, which forwards
 * single tap, show press and long press. onTouch then tracks one pointer by id: down records its
 * local position, each move translates the view by the drift from that position while no pinch is
 * in progress, and lifting that pointer hands tracking to another finger.
 */
package app.editor.render;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener making a view it's listening to draggable
 */
public class DragZoomTouchListener implements View.OnTouchListener {

    public TouchCallback callback;
    public float downX;
    public float downY;
    /**
     * -1 means no pointer is tracked; no pointer has that id, so findPointerIndex returns -1 and
     * moves are ignored until the next down.
     */
    public int pointerId = -1;
    public MultiTouchDetector scaleDetector = new MultiTouchDetector(new ScaleListener());
    public final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see the event before the switch, so scaleDetector.inProgress already
        // reflects this event when the move case checks it.
        scaleDetector.onTouchEvent(view, event);
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Position in the view's own coordinates; the finger should stay at this local
                // point while the view moves under it, so any later difference is the drift to
                // cancel.
                downX = event.getX();
                downY = event.getY();
                event.getRawX();
                event.getRawY();
                pointerId = event.getPointerId(0);
                // Raises the view above its siblings so the dragged item draws on top.
                view.bringToFront();
                break;

            case MotionEvent.ACTION_UP:
                // fall through
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex != -1) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    if (!scaleDetector.inProgress) {
                        // Example: down at local (40, 30), move reports (46, 28), so the view
                        // shifts by (6, -2) local units, which moveView converts to parent units.
                        moveView(view, x - downX, y - downY);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndexOut = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndexOut) == pointerId) {
                    // Only indices 0 and 1 are considered as successors; if index 0 lifts, index 1
                    // takes over. Rebasing downX/downY on the remaining finger keeps the view from
                    // jumping.
                    int newPointerIndexOut = pointerIndexOut == 0 ? 1 : 0;
                    downX = event.getX(newPointerIndexOut);
                    downY = event.getY(newPointerIndexOut);
                    pointerId = event.getPointerId(newPointerIndexOut);
                }
                break;
        }
        // Returning true consumes the event, which keeps Android delivering the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a local
     * offset into a parent-space one; at scale 2 with no rotation, a local (6, -2) becomes (12,
     * -4) added to the translation.
     */
    public static void moveView(View view, float deltaX, float deltaY) {
        float[] delta = new float[]{deltaX, deltaY};
        Matrix rotMatrix = view.getMatrix();
        rotMatrix.mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    public interface TouchCallback {
        void onClick();

        void onLongPress2();

        void onShowPress2();
    }

    public class ScaleListener extends MultiTouchDetector.Listener {

        public float focusX;
        public float focusY;

        public NormalizedPoint matrix = new NormalizedPoint();

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.focusX;
            focusY = detector.focusY;
            matrix.set(detector.currentSpanVector);
            return true;
        }

        /**
         * dx and dy are measured from the focus saved in onScaleBegin, not from the previous call.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            float dScale = detector.getScaleFactor();
            float dTheta = NormalizedPoint.angleBetween(matrix, detector.currentSpanVector);

            float dx = detector.focusX - focusX;
            float dy = detector.focusY - focusY;
            float pivotX = focusX;
            float pivotY = focusY;

            // Moving the pivot would on its own shift the view on screen; mapping the local origin
            // before and after the change and subtracting the difference from the translation
            // cancels that shift.
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] prevPoint = {0f, 0f};
                view.getMatrix().mapPoints(prevPoint);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] currPoint = {0f, 0f};
                view.getMatrix().mapPoints(currPoint);
                float offsetX = currPoint[0] - prevPoint[0];
                float offsetY = currPoint[1] - prevPoint[1];
                view.setTranslationX(view.getTranslationX() - offsetX);
                view.setTranslationY(view.getTranslationY() - offsetY);
            }

            DragZoomTouchListener.moveView(view, dx, dy);
            // Example: scale 6 × factor 1.5 = 9 is clamped to 8; 0.2 × 0.25 = 0.05 becomes 0.1.
            // Only the X scale is read and both axes are set, keeping scaling uniform.
            float scale = Math.max(0.1f, Math.min(8.0f, view.getScaleX() * dScale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            return false;
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // The field is copied to a local so the null check and the call use the same
            // reference.
            TouchCallback callback1 = callback;
            if (callback1 != null) {
                callback1.onLongPress2();
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            TouchCallback callback1 = callback;
            if (callback1 != null) {
                callback1.onShowPress2();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            TouchCallback callback1 = callback;
            if (callback1 != null) {
                callback1.onClick();
            }
            return true;
        }
    }
}
