/*
 * Lets a view be moved, pinch-scaled and twisted with two fingers, and reports taps and presses to
 * an optional callback. onTouch only passes each event to the MultiTouchDetector and the
 * GestureDetector; its switch takes no action, so one finger does not drag the view. ScaleListener
 * uses the pinch focus as pivot, translates by the focus drift, clamps scale to 0.5 to 10, and
 * adds the span angle change to the rotation, wrapped into -180 to 180. GestureListener forwards
 * single tap, show press and long press.
 */
package app.editor.render;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener making a view it's listening to draggable
 */
public class RotateZoomTouchListener implements View.OnTouchListener {
    public TouchCallback callback;
    public MultiTouchDetector scaleDetector = new MultiTouchDetector(new ScaleListener());
    public final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(view, event);
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        // Every case just breaks; returning true for all events keeps the detectors receiving the
        // whole gesture.
        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    public interface TouchCallback {
        void onClick();

        void onLongPress3();

        void onShowPress3();
    }

    public class ScaleListener extends MultiTouchDetector.Listener {
        public NormalizedPoint matrix = new NormalizedPoint();
        public float focusX;
        public float focusY;

        public ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The focus and span vector recorded here are the reference for every later onScale
            // call of the same gesture.
            focusX = detector.focusX;
            focusY = detector.focusY;
            matrix.set(detector.currentSpanVector);
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            float dScale = detector.getScaleFactor();
            // Angle from the span vector saved at begin to the current one; it is added to the
            // view's rotation below.
            float dTheta = NormalizedPoint.angleBetween(matrix, detector.currentSpanVector);

            float dx = detector.focusX - focusX;
            // Focus drift since onScaleBegin, not since the previous call.
            float dy = detector.focusY - focusY;
            float pivotX = focusX;
            float pivotY = focusY;

            // Changing the pivot would on its own shift the view on screen; mapping the local
            // origin before and after and subtracting the difference from the translation cancels
            // that shift.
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

            float[] delta = new float[]{dx, dy};
            Matrix rotMatrix = view.getMatrix();
            // Same conversion as DragZoomTouchListener.moveView: the drift is mapped through scale
            // and rotation, without translation, before being added.
            rotMatrix.mapVectors(delta);
            view.setTranslationX(view.getTranslationX() + delta[0]);
            view.setTranslationY(view.getTranslationY() + delta[1]);

            // adjust scale and rotation
            float scale = Math.max(0.5f, Math.min(10.0f, view.getScaleX() * dScale));
            // Example: 9 × 1.2 = 10.8 clamps to 10; 0.6 × 0.5 = 0.3 becomes 0.5. Both axes take
            // the X-derived value.
            view.setScaleX(scale);
            view.setScaleY(scale);
            float currRotation = view.getRotation();
            currRotation += dTheta;
            // Keeps rotation within -180 to 180: 170 plus 20 gives 190, stored as -170.
            if (currRotation > 180) {
                currRotation -= 360;
            } else if (currRotation < -180) {
                currRotation += 360;
            }
            view.setRotation(currRotation);
            return false;
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // Copied to a local so the null check and the call use the same reference.
            TouchCallback callback1 = callback;
            if (callback1 != null) {
                callback1.onLongPress3();
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            TouchCallback callback1 = callback;
            if (callback1 != null) {
                callback1.onShowPress3();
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
