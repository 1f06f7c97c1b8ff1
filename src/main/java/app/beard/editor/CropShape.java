/*
 * Holds the geometry of one editable quadrilateral as public mutable fields: live corner and
 * edge-midpoint positions, a parallel saved set, rotated corners and a center, plus a DragVector
 * for each handle in both live and saved form. ErasingOverlayLayout reads isSelected and the live
 * points on each draw, so changes appear only after that view is invalidated. Every point starts
 * at the origin, and nothing in this class keeps the fields consistent with one another.
 */
package app.beard.editor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

/**
 * Quadrilateral state for one shape. The corners and edge midpoints drive the overlay's outline
 * and handles. bounds holds a point-in-quadrilateral test that answers false until setCorners is
 * called.
 */
public final class CropShape {
    public Bitmap bitmap;
    public boolean isSelected;
    /**
     * Plain edge coordinates stored apart from the corner points; no code in this class derives
     * one from the other.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Opacity on the 0-255 scale, starting fully opaque.
     */
    public int alpha = 255;
    /**
     * Final, so one bounds object serves the shape for its whole lifetime and only its corner
     * arrays change.
     */
    public final QuadrilateralBounds bounds = new QuadrilateralBounds();
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    public PointF savedTopLeft = new PointF();
    public PointF savedTopRight = new PointF();
    public PointF savedBottomLeft = new PointF();
    public PointF savedBottomRight = new PointF();
    public PointF savedCenterLeft = new PointF();
    public PointF savedCenterTop = new PointF();
    public PointF savedCenterRight = new PointF();
    public PointF savedCenterBottom = new PointF();
    public PointF centerLeft = new PointF();
    public PointF centerTop = new PointF();
    public PointF centerRight = new PointF();
    public PointF centerBottom = new PointF();
    /**
     * Separate from topLeft and the other live corners; nothing here computes them, so they stay
     * at the origin until written from outside.
     */
    public PointF rotatedTopLeft = new PointF();
    public PointF center = new PointF();
    public PointF rotatedTopRight = new PointF();
    public PointF rotatedBottomLeft = new PointF();
    public PointF rotatedBottomRight = new PointF();
    /**
     * Flag value 3 sets both bits, so head and tail are new PointFs at the origin; that
     * constructor ignores the null arguments.
     */
    public DragVector topLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector topRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector bottomLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector bottomRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector centerLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector centerTopVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector centerRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector centerBottomVector = new DragVector((PointF) null, (PointF) null, 3);
    /**
     * The saved vectors own their own points, so copyFrom into them copies values instead of
     * sharing points with the live vectors.
     */
    public DragVector savedTopLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedTopRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedBottomLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedBottomRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedCenterLeftVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedCenterTopVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedCenterRightVector = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector savedCenterBottomVector = new DragVector((PointF) null, (PointF) null, 3);
    /**
     * PerspectiveCropView's own corners, which it replaces on each rotation and scale.
     */
    public PointF interpolatedTopLeft = new PointF();
    public PointF interpolatedTopRight = new PointF();
    public PointF interpolatedBottomLeft = new PointF();
    public PointF interpolatedBottomRight = new PointF();

    /**
     * Replaces the PointF instead of copying into it. Anything still holding the old instance,
     * such as a DragVector given it through setFromPointAndCenter, keeps the old position.
     */
    public final void setTopLeft(PointF point) {
        // Rejects a null point with an exception before the field changes.
        Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.topLeft = point;
    }

    /**
     * Same reference swap as setTopLeft; the overlay draws from this field, so the new point shows
     * on its next redraw.
     */
    public final void setTopRight(PointF point) {
        Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.topRight = point;
    }

    public final void setBottomLeft(PointF point) {
        Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.bottomLeft = point;
    }

    public final void setBottomRight(PointF point) {
        Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.bottomRight = point;
    }
}
