/*
 * Wraps a single PointF as a vector from the origin and can scale it to unit length in place.
 */
package app.beard.editor;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

//vector storing the movement from the origin
public final class PointOffset {
    public PointF head;

    /**
     * Divides both components by the length; a zero-length vector gives NaN components.
     */
    public final void normalize() {
        float hypot = (float) Math.sqrt((this.head.y * this.head.y) + (this.head.x * this.head.x));

        this.head.x /= hypot;
        this.head.y /= hypot;
    }

    /**
     * Bit 1 of flags replaces headPoint with a new origin point; otherwise headPoint must be
     * non-null.
     */
    public PointOffset(PointF headPoint, int flags) {
        PointF head;
        if ((flags & 1) != 0) {
            head = new PointF(0.0F, 0.0F);
        } else {
            head = headPoint;
        }

        Intrinsics.checkNotNullParameter(head, "headPoint");
        this.head = head;
    }

    public PointOffset(PointF headPoint) {
        Intrinsics.checkNotNullParameter(headPoint, "headPoint");
        this.head = headPoint;
    }
}
