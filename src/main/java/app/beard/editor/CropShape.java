package app.beard.editor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

/**
 * Quadrilateral state for one shape. The corners and edge midpoints drive the overlay's outline
 * and handles. polygon holds a point-in-quadrilateral test that answers false until setPolygon is
 * called.
 */
public final class CropShape {
    public Bitmap bitmap;
    public boolean isVisible;
    public float width;
    public float height;
    public float rotation;
    public float scale;
    /**
     * 255 is fully opaque.
     */
    public int alpha = 255;
    public final HandleTracker polygon = new HandleTracker();
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    public PointF moveHandle = new PointF();
    public PointF sizeHandle = new PointF();
    public PointF anchorPoint = new PointF();
    public PointF originPoint = new PointF();
    public PointF dragPoint = new PointF();
    public PointF lastTouchPoint = new PointF();
    public PointF startPoint = new PointF();
    public PointF endPoint = new PointF();
    public PointF centerLeft = new PointF();
    public PointF centerTop = new PointF();
    public PointF centerRight = new PointF();
    public PointF centerBottom = new PointF();
    public PointF pivotPoint = new PointF();
    public PointF centerPoint = new PointF();
    public PointF previousPoint = new PointF();
    public PointF snapPoint = new PointF();
    public PointF offsetPoint = new PointF();
    /**
     * Flag 3 gives each vector its own head and tail at (0,0), so in-place setters work from the
     * start.
     */
    public DragVector edgeVectorD = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorE = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorF = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorG = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorH = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorI = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorJ = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorK = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorL = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorM = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorN = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorO = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorP = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorQ = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorS = new DragVector((PointF) null, (PointF) null, 3);
    public DragVector edgeVectorR = new DragVector((PointF) null, (PointF) null, 3);

    /**
     * Replaces the PointF instead of copying into it. Anything still holding the old instance,
     * such as a DragVector given it through setPointsFrom, keeps the old position.
     */
    public final void setTopLeft(PointF point) {
        Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.topLeft = point;
    }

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
