/*
 * Models a directed segment from tailPoint to headPoint and supplies its difference vector, the
 * signed angle to another vector, and setters. Some setters copy coordinates into the existing
 * points, while setFromTouchAndCenter and setFromPointAndCenter keep the caller's PointF objects.
 * Vectors can therefore share points and move whenever those shared points change.
 */
package app.beard.editor;

import android.graphics.PointF;

import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DragVector {
    public PointF headPoint;
    public PointF tailPoint;

    /**
     * Allocates a new PointF on each call, so normalizing the result leaves this vector's points
     * untouched.
     */
    public final PointOffset toVector() {
        return new PointOffset(new PointF(this.headPoint.x - this.tailPoint.x, this.headPoint.y - this.tailPoint.y));
    }

    /**
     * Signed angle in radians from this vector to other, in (-π, π], taken from atan2 of the cross
     * and dot products of the unit vectors; e.g. this (1,0) and other (0,1) give cross 1, dot 0,
     * result π/2.
     */
    public final float angleTo(DragVector other) {
        Intrinsics.checkNotNullParameter(other, "vector2");
        PointOffset vector1 = this.toVector();
        PointOffset vector2 = other.toVector();
        vector1.normalize();
        vector2.normalize();
        float cross = (vector1.head.x * vector2.head.y) - (vector1.head.y * vector2.head.x);
        float dot = (vector1.head.y * vector2.head.y) + (vector1.head.x * vector2.head.x);
        return (float) Math.atan2(cross, dot);

    }

    public final void set(float x, float y) {
        headPoint.x = x;
        headPoint.y = y;
    }

    public final void setFromPoints(float fromX, float fromY, float toX, float toY) {
        headPoint.x = fromX;
        headPoint.y = fromY;
        tailPoint.x = toX;
        tailPoint.y = toY;
    }

    /**
     * Copies into headPoint but shares tail, so the tail follows later changes to that object.
     */
    public final void setFromTouchAndCenter(float x, float y, PointF tail) {
        Intrinsics.checkNotNullParameter(tail, "tailPoint");
        headPoint.x = x;
        headPoint.y = y;
        this.tailPoint = tail;
    }

    public final void setFromPointAndCenter(PointF head, PointF tail) {
        Intrinsics.checkNotNullParameter(head, "headPoint");
        Intrinsics.checkNotNullParameter(tail, "tailPoint");
        headPoint = head;
        tailPoint = tail;
    }

    public final void copyFrom(DragVector other) {
        Intrinsics.checkNotNullParameter(other, "vector2");
        headPoint.x = other.headPoint.x;
        headPoint.y = other.headPoint.y;
        tailPoint.x = other.tailPoint.x;
        tailPoint.y = other.tailPoint.y;
    }

    /**
     * The point arguments are ignored: bit 1 of flags gives a fresh origin head and bit 2 a fresh
     * origin tail; otherwise that point is null, and set or copyFrom would then throw.
     */
    public DragVector(PointF headPoint, PointF tailPoint, int flags) {
        this(((flags & 1) != 0) ? new PointF(0.0F, 0.0F) : null, ((flags & 2) != 0) ? new PointF(0.0F, 0.0F) : null);
    }

    public DragVector(PointF headPoint, PointF tailPoint) {
        this.headPoint = headPoint;
        this.tailPoint = tailPoint;
    }

    @Override
    public String toString(){
        return CommonUtils.newStringBuilder("VectorFromTwoPointF(headPoint=").append(this.headPoint).append(", tailPoint=").append(this.tailPoint).append(')').toString();
    }
}
