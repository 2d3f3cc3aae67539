/*
 * A PointF that can scale itself to unit length.
 */
package app.editor.render;

import android.graphics.PointF;

public class NormalizedPoint extends PointF {
    // Angle in degrees from the first vector to the second
    public static float angleBetween(NormalizedPoint last, NormalizedPoint curr) {
        last.normalize();
        curr.normalize();
        // The result is not wrapped, so it lies between -360 and 360. For example, last (1,0) and
        // curr (0,1) give 90.
        float diffX = (float) ((Math.atan2(curr.y, curr.x) - Math.atan2(last.y, last.x)) * (180 / Math.PI));
        return diffX;
    }

    public void normalize() {
        // Both angleBetween arguments are changed in place, and a point at the origin divides by
        // zero and becomes NaN.
        float d = (float) Math.sqrt(x * x + y * y);
        x /= d;
        y /= d;
    }
}
