package app.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.core.view.ViewKt;

import app.util.CommonUtils;
import app.bitmaps.GraphicsExtensionsKt;
import app.watermark.BaseOverlayView;
import app.beard.editor.CropShape;
import app.beard.editor.DragVector;
import app.beard.editor.ErasingOverlayLayout;
import app.beard.editor.GeometryUtils;
import app.beard.editor.HandlePosition;
import app.beard.editor.ToolMode;
import app.beard.editor.ToolPanel;
import app.editor.model.history.PixelMatrix;
import kotlin.jvm.internal.Intrinsics;

public final class PerspectiveCropView extends BaseOverlayView {
    public Bitmap workBitmap;

    public Bitmap sourceBitmap;

    public Bitmap resultBitmap;

    public boolean pinching;

    public boolean warping;

    public CropShape cropShape;

    public ErasingOverlayLayout overlayView;

    public ToolPanel callbackView;

    public float lastTouchY;

    public float secondTouchX;

    public float secondTouchY;

    public final float smallHandleRadius;

    public final float largeHandleRadius;

    public final float smallLineWidth;

    public final float touchRadius;

    public final float lineWidth;

    public float cornerRadiusSmall;

    public float cornerRadiusLarge;

    public float edgeRadius;

    public float cornerTouchRadius;

    public float strokeWidth;

    public float lastTouchX;

    public DragVector dragPivot;

    public DragVector pinchPivot;

    public DragVector moveTouch;

    public final Paint bitmapPaint;

    public final Paint meshPaint;

    public final Paint outlinePaint;

    public final Paint cornerPaint;

    public final Paint edgePaint;

    public final Paint activeHandlePaint;

    public HandlePosition selectedHandle;

    public ToolMode handleMode;

    public float downscaleFactor;

    public PerspectiveCropView(Context context) {
        super(context);

        BaseOverlayView baseOverlayView = this;
        Context context2 = baseOverlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.smallHandleRadius = GraphicsExtensionsKt.dpToPx(5, context2);
        Context context3 = baseOverlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        this.largeHandleRadius = GraphicsExtensionsKt.dpToPx(15, context3);
        Context context4 = baseOverlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "context");
        this.smallLineWidth = GraphicsExtensionsKt.dpToPx(2, context4);
        Context context5 = baseOverlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "context");
        this.touchRadius = GraphicsExtensionsKt.dpToPx(12, context5);
        Context context6 = baseOverlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "context");
        this.lineWidth = GraphicsExtensionsKt.dpToPx(1, context6);

        this.cornerRadiusSmall = smallHandleRadius;
        this.cornerRadiusLarge = largeHandleRadius;
        this.edgeRadius = smallLineWidth;
        this.cornerTouchRadius = touchRadius;
        this.strokeWidth = lineWidth;

        this.dragPivot = new DragVector(null, null, 3);
        this.pinchPivot = new DragVector(null, null, 3);
        this.moveTouch = new DragVector(null, null, 3);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so edges and circles are smoothed.
        this.bitmapPaint = new Paint(1);
        this.meshPaint = new Paint(1);
        this.outlinePaint = new Paint(1);
        this.cornerPaint = new Paint(1);
        this.edgePaint = new Paint(1);
        this.activeHandlePaint = new Paint(1);
        this.selectedHandle = HandlePosition.OUTSIDE;
        this.handleMode = ToolMode.SIZE;
        // onDraw draws the shape and handles itself, so drawing must be enabled for it to be
        // called.
        baseOverlayView.setWillNotDraw(false);

        bitmapPaint.setAlpha(255);
        outlinePaint.setStrokeWidth(strokeWidth);
        // -1 is the color int 0xFFFFFFFF, which is opaque white.
        outlinePaint.setColor(-1);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeJoin(Paint.Join.BEVEL);
        cornerPaint.setStrokeCap(Paint.Cap.BUTT);
        cornerPaint.setColor(-1);
        edgePaint.setStyle(Paint.Style.FILL);
        edgePaint.setStrokeJoin(Paint.Join.BEVEL);
        edgePaint.setStrokeCap(Paint.Cap.BUTT);
        edgePaint.setColor(-1);
        activeHandlePaint.setStyle(Paint.Style.FILL);
        activeHandlePaint.setStrokeJoin(Paint.Join.BEVEL);
        activeHandlePaint.setStrokeCap(Paint.Cap.BUTT);
        activeHandlePaint.setColor(-1);

        // A factor of 1 means full size. copyBitmapSafely raises it only after an out-of-memory
        // failure, and it persists for later rebuilds.
        this.downscaleFactor = 1.0f;
    }

    /**
     * Renders the shape's bitmap warped onto the four corners and blends it over a copy of the
     * source. The result is stored in resultBitmap. It does nothing while cropShape is null, and
     * it expects sourceBitmap and cropShape.bitmap to be set.
     */
    public final void rebuildErasedBitmap() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            Bitmap bitmap = sourceBitmap;
            Intrinsics.checkNotNull(bitmap);
            workBitmap = Bitmap.createBitmap(bitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(workBitmap);

            // This is the integer offset that centers the source bitmap in the view; onDraw uses
            // the same centering. For example, a 1080-wide view with a 1000-wide bitmap gives 40.
            // An odd difference is truncated, so it can be half a pixel off from onDraw's float
            // offset.
            int width = getWidth() - sourceBitmap.getWidth();
            width /= 2;
            int height = getHeight() - sourceBitmap.getHeight();
            height /= 2;

            Intrinsics.checkNotNull(cropShape.bitmap);
            float[] verts = new float[8];
            // The shape corners are in view coordinates, so they are shifted by the centering
            // offset into the bitmap's coordinates before warping.
            verts[0] = cropShape.topLeft.x - width;
            verts[1] = cropShape.topLeft.y - height;
            verts[2] = cropShape.topRight.x - width;
            verts[3] = cropShape.topRight.y - height;
            verts[4] = cropShape.bottomLeft.x - width;
            verts[5] = cropShape.bottomLeft.y - height;
            verts[6] = cropShape.bottomRight.x - width;
            verts[7] = cropShape.bottomRight.y - height;

            // A 1x1 mesh needs exactly 4 vertices in row order: top-left, top-right, bottom-left,
            // bottom-right. This is not perimeter order, so swapping the last two pairs would
            // twist the image.
            canvas.drawBitmapMesh(cropShape.bitmap, 1, 1, verts, 0, null, 0, bitmapPaint);

            PixelMatrix pixelMatrix = new PixelMatrix();
            PixelMatrix pixelMatrix2 = new PixelMatrix();

            copyBitmapSafely(pixelMatrix, sourceBitmap);

            // The work bitmap is scaled to the size of the source copy, which copyBitmapSafely may
            // have shrunk, so its pixels line up with it. A full-size copy needs no size change.
            pixelMatrix2.setBitmap(GraphicsExtensionsKt.createScaledBitmapWithoutOOM(workBitmap, pixelMatrix.getWidth(), pixelMatrix.bitmap.getHeight()));

            // Both loop bounds come from the source copy, which the warped layer now matches in
            // size.
            int width2 = pixelMatrix.getWidth();
            int height2 = pixelMatrix.bitmap.getHeight();

            // Linear-light blend of the warped layer onto the source, channel by channel.
            int i2 = 0;
            while (i2 < height2) {
                int i3 = 0;
                while (i3 < width2) {
                    // For each channel: a warped value below 128 gives source + 2*warped - 255,
                    // floored at 0, and a value of 128 or more gives source + 2*(warped - 128),
                    // capped at 255. For example, source 200 with warped 100 gives 145, source 100
                    // with warped 64 gives 0, and source 100 with warped 200 gives 244. The warped
                    // layer's alpha is passed with every write.
                    if (pixelMatrix2.getRed(i2, i3) < 128) {
                        int alpha = pixelMatrix.getRed(i2, i3) + (pixelMatrix2.getRed(i2, i3) * 2);
                        if (alpha < 255) {
                            pixelMatrix.setRed(i2, i3, 0, pixelMatrix2.getAlpha(i2, i3));
                        } else {
                            pixelMatrix.setRed(i2, i3, alpha - 255, pixelMatrix2.getAlpha(i2, i3));
                        }
                    } else {
                        int alpha2 = pixelMatrix.getRed(i2, i3) + ((pixelMatrix2.getRed(i2, i3) - 128) * 2);
                        pixelMatrix.setRed(i2, i3, Math.min(alpha2, 255), pixelMatrix2.getAlpha(i2, i3));
                    }
                    // Green uses the same two-branch rule as red, with the same 128 split and the
                    // same 0 and 255 limits.
                    if (pixelMatrix2.getGreen(i2, i3) < 128) {
                        int alpha3 = pixelMatrix.getGreen(i2, i3) + (pixelMatrix2.getGreen(i2, i3) * 2);
                        if (alpha3 < 255) {
                            pixelMatrix.setGreen(i2, i3, 0, pixelMatrix2.getAlpha(i2, i3));
                        } else {
                            pixelMatrix.setGreen(i2, i3, alpha3 - 255, pixelMatrix2.getAlpha(i2, i3));
                        }
                    } else {
                        int alpha4 = pixelMatrix.getGreen(i2, i3) + ((pixelMatrix2.getGreen(i2, i3) - 128) * 2);
                        pixelMatrix.setGreen(i2, i3, Math.min(alpha4, 255), pixelMatrix2.getAlpha(i2, i3));
                    }
                    // Blue uses the same two-branch rule as red and green.
                    if (pixelMatrix2.getBlue(i2, i3) < 128) {
                        int alpha5 = pixelMatrix.getBlue(i2, i3) + (pixelMatrix2.getBlue(i2, i3) * 2);
                        if (alpha5 < 255) {
                            pixelMatrix.setBlue(i2, i3, 0, pixelMatrix2.getAlpha(i2, i3));
                        } else {
                            pixelMatrix.setBlue(i2, i3, alpha5 - 255, pixelMatrix2.getAlpha(i2, i3));
                        }
                    } else {
                        int alpha6 = pixelMatrix.getBlue(i2, i3) + ((pixelMatrix2.getBlue(i2, i3) - 128) * 2);
                        pixelMatrix.setBlue(i2, i3, Math.min(alpha6, 255), pixelMatrix2.getAlpha(i2, i3));
                    }
                    i3 += 1;
                }
                i2 += 1;
            }

            // The blended pixels are held in the matrix's array until here. Without this
            // write-back, resultBitmap would show the unmodified copy.
            pixelMatrix.bitmap.setPixels(pixelMatrix.pixels, 0, pixelMatrix.columnStride, 0, 0, pixelMatrix.bitmap.getWidth(), pixelMatrix.bitmap.getHeight());
            resultBitmap = pixelMatrix.bitmap;
        }
    }

    public final boolean isTouchingHandle(MotionEvent motionEvent, PointF handlePoint) {
        // This is a circular hit test on squared distances, so no square root is needed. The
        // radius is the small handle plus the touch margin, for example 5 dp + 12 dp = 17 dp.
        return Math.pow((double) (motionEvent.getX() - handlePoint.x), 2.0d) + Math.pow((double) (motionEvent.getY() - handlePoint.y), 2.0d) < Math.pow((double) (cornerRadiusSmall + cornerTouchRadius), 2.0d);
    }

    /**
     * Copies the bitmap into the matrix as a mutable ARGB_8888 copy. On OutOfMemoryError it raises
     * downscaleFactor by 1 and tries again with a smaller image. For example, a 4000x3000 source
     * is retried at 2000x1500, then at 1333x1000. It keeps retrying until a copy succeeds.
     */
    public final void copyBitmapSafely(PixelMatrix pixelMatrix, Bitmap bitmap) {
        try {
            pixelMatrix.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        } catch (OutOfMemoryError unused) {
            // Retry with a smaller copy after running out of memory.
            downscaleFactor += 1.0f;
            // The target size always comes from sourceBitmap's dimensions divided by the new
            // factor, not from the bitmap passed in. Each retry therefore shrinks relative to the
            // original.
            float f = (float) sourceBitmap.getWidth();
            Bitmap bitmap2 = sourceBitmap;
            Intrinsics.checkNotNull(bitmap2);
            int width = (int) (f / downscaleFactor);
            float height = (float) bitmap2.getHeight();
            float f2 = downscaleFactor;
            copyBitmapSafely(pixelMatrix, GraphicsExtensionsKt.createScaledBitmapWithoutOOM(bitmap, width, (int) (height / f2)));
        }
    }

    /**
     * Sets the center to where the line between the left and right midpoints crosses the line
     * between the top and bottom midpoints. If intersectLines returns null, the previous center is
     * kept.
     */
    public final void updateCenter() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF intersectLines = GeometryUtils.lineIntersection(cropShape.centerLeft, cropShape.centerRight, cropShape.centerTop, cropShape.centerBottom);
            if (intersectLines != null) {
                cropShape.center.x = intersectLines.x;
                cropShape.center.y = intersectLines.y;
            }
        }
    }

    /**
     * This is the midpoint of the bottom edge. For example, corners at (0,100) and (200,140) give
     * (100,120). The other three midpoint methods do the same for their own edge.
     */
    public final void updateBottomMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF pointF = cropShape.centerBottom;
            float f = cropShape.bottomLeft.x;
            pointF.x = (cropShape.bottomRight.x - f) / 2.0f + f;
            float f2 = cropShape.bottomLeft.y;
            pointF.y = (cropShape.bottomRight.y - f2) / 2.0f + f2;
        }
    }

    public final void updateLeftMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF pointF = cropShape.centerLeft;
            float f = cropShape.topLeft.x;
            pointF.x = (cropShape.bottomLeft.x - f) / 2.0f + f;
            float f2 = cropShape.topLeft.y;
            pointF.y = (cropShape.bottomLeft.y - f2) / 2.0f + f2;
        }
    }

    public final void updateRightMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF pointF = cropShape.centerRight;
            float f = cropShape.topRight.x;
            pointF.x = (cropShape.bottomRight.x - f) / 2.0f + f;
            float f2 = cropShape.topRight.y;
            pointF.y = (cropShape.bottomRight.y - f2) / 2.0f + f2;
        }
    }

    /**
     * The shape is hidden before the capture so the outline and handles are not part of the
     * returned bitmap.
     */
    public final Bitmap getSubBitmapLayer() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            cropShape.isSelected = false;
        }
        invalidate();
        return ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    public final void updateTopMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF pointF = cropShape.centerTop;
            float f = cropShape.topLeft.x;
            pointF.x = (cropShape.topRight.x - f) / 2.0f + f;
            float f2 = cropShape.topLeft.y;
            pointF.y = (cropShape.topRight.y - f2) / 2.0f + f2;
        }
    }

    public final void setPointToEvent(PointF pointF, MotionEvent motionEvent) {
        pointF.x = motionEvent.getX();
        pointF.y = motionEvent.getY();
    }

    /**
     * The point is interpolated between the two given points by the factor, with the second
     * point's coordinate as the last argument of interpolate.
     */
    public final void lerpPoint(PointF pointF, PointF pointF2, PointF pointF3, float f) {
        pointF.x = CommonUtils.interpolate(pointF2.x, pointF3.x, f, pointF3.x);
        pointF.y = CommonUtils.interpolate(pointF2.y, pointF3.y, f, pointF3.y);
    }

    public final void interpolateFromCenter(PointF pointF, PointF pointF2, float f) {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            pointF.x = CommonUtils.interpolate(pointF2.x, cropShape.center.x, f, cropShape.center.x);
            pointF.y = CommonUtils.interpolate(pointF2.y, cropShape.center.y, f, cropShape.center.y);
        }
    }

    /**
     * Recomputes the four corners from their gesture-start positions. It first scales about the
     * center using the first argument, then interpolates toward the center using the second.
     */
    public final void scalePoints(float f, float f2) {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            cropShape.interpolatedTopLeft = GeometryUtils.rotatePoint(cropShape.center, cropShape.startTopLeft, f);
            cropShape.interpolatedTopRight = GeometryUtils.rotatePoint(cropShape.center, cropShape.startTopRight, f);
            cropShape.interpolatedBottomLeft = GeometryUtils.rotatePoint(cropShape.center, cropShape.startBottomLeft, f);
            cropShape.interpolatedBottomRight = GeometryUtils.rotatePoint(cropShape.center, cropShape.startBottomRight, f);
            CropShape cropShape2 = this.cropShape;
            if (cropShape2 != null) {
                interpolateFromCenter(cropShape2.topLeft, cropShape2.interpolatedTopLeft, f2);
                interpolateFromCenter(cropShape2.topRight, cropShape2.interpolatedTopRight, f2);
                interpolateFromCenter(cropShape2.bottomLeft, cropShape2.interpolatedBottomLeft, f2);
                interpolateFromCenter(cropShape2.bottomRight, cropShape2.interpolatedBottomRight, f2);
            }
        }
    }

    /**
     * Applies each handle's transform to its point about the current center. All eight points are
     * updated, so midpoints must already be current.
     */
    public final void updateHandles() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            cropShape.topLeftTransform.transformPoint(cropShape.topLeft, cropShape.center);
            cropShape.topRightTransform.transformPoint(cropShape.topRight, cropShape.center);
            cropShape.bottomLeftTransform.transformPoint(cropShape.bottomLeft, cropShape.center);
            cropShape.bottomRightTransform.transformPoint(cropShape.bottomRight, cropShape.center);
            cropShape.centerLeftTransform.transformPoint(cropShape.centerLeft, cropShape.center);
            cropShape.centerTopTransform.transformPoint(cropShape.centerTop, cropShape.center);
            cropShape.centerRightTransform.transformPoint(cropShape.centerRight, cropShape.center);
            cropShape.centerBottomTransform.transformPoint(cropShape.centerBottom, cropShape.center);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Bitmap bitmap = resultBitmap;
        if (bitmap != null) {
            CropShape cropShape = this.cropShape;
            if (cropShape != null) {
                // While a gesture is live, the shape's bitmap is drawn directly on the moving
                // corners in view coordinates. The blended result is shown only when no gesture is
                // active.
                if (warping) {
                    if (cropShape != null) {
                        Intrinsics.checkNotNull(cropShape.bitmap);
                        float[] verts = new float[8];
                        verts[0] = cropShape.topLeft.x;
                        verts[1] = cropShape.topLeft.y;
                        verts[2] = cropShape.topRight.x;
                        verts[3] = cropShape.topRight.y;
                        verts[4] = cropShape.bottomLeft.x;
                        verts[5] = cropShape.bottomLeft.y;
                        verts[6] = cropShape.bottomRight.x;
                        verts[7] = cropShape.bottomRight.y;

                        canvas.drawBitmapMesh(cropShape.bitmap, 1, 1, verts, 0, null, 0, meshPaint);
                    }
                } else {
                    Intrinsics.checkNotNull(bitmap);
                    // This is the float version of the centering offset used in
                    // rebuildErasedBitmap.
                    float width = (getWidth() - resultBitmap.getWidth()) / 2.0f;
                    float height = (getHeight() - resultBitmap.getHeight()) / 2.0f;
                    canvas.drawBitmap(bitmap, width, height, meshPaint);
                }
                CropShape cropShape2 = this.cropShape;
                if (cropShape2 != null && cropShape2.isSelected) {
                    // In the eraser modes, the outline and handles are not drawn.
                    if (handleMode == ToolMode.ERASER_ERASE || handleMode == ToolMode.ERASER_RESTORE) {
                        return;
                    }
                    canvas.drawLine(cropShape2.topLeft.x, cropShape2.topLeft.y, cropShape2.topRight.x, cropShape2.topRight.y, outlinePaint);
                    canvas.drawLine(cropShape2.topRight.x, cropShape2.topRight.y, cropShape2.bottomRight.x, cropShape2.bottomRight.y, outlinePaint);
                    canvas.drawLine(cropShape2.bottomRight.x, cropShape2.bottomRight.y, cropShape2.bottomLeft.x, cropShape2.bottomLeft.y, outlinePaint);
                    canvas.drawLine(cropShape2.bottomLeft.x, cropShape2.bottomLeft.y, cropShape2.topLeft.x, cropShape2.topLeft.y, outlinePaint);

                    // With nothing selected all handles are small; otherwise the selected one is large and the rest tiny.
                    canvas.drawCircle(cropShape2.topLeft.x, cropShape2.topLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.TOP_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.TOP_LEFT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(cropShape2.topRight.x, cropShape2.topRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.TOP_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.TOP_RIGHT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(cropShape2.bottomLeft.x, cropShape2.bottomLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.BOTTOM_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.BOTTOM_LEFT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(cropShape2.bottomRight.x, cropShape2.bottomRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.BOTTOM_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.BOTTOM_RIGHT ? activeHandlePaint : cornerPaint);

                    // Edge handles are hidden in RESHAPE because edge drags do nothing there.
                    if (handleMode != ToolMode.RESHAPE) {
                        canvas.drawCircle(cropShape2.centerLeft.x, cropShape2.centerLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_LEFT ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(cropShape2.centerTop.x, cropShape2.centerTop.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_TOP ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_TOP ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(cropShape2.centerRight.x, cropShape2.centerRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_RIGHT ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(cropShape2.centerBottom.x, cropShape2.centerBottom.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_BOTTOM ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_BOTTOM ? activeHandlePaint : edgePaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        HandlePosition handlePosition;
        boolean z = false;
        float f = 0.0f;
        float f2 = 1.0f;
        Intrinsics.checkNotNullParameter(motionEvent, "event");

        // Masking with 0xff drops the pointer index from the action. Cases 0, 1, 2 and 5 are
        // MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_POINTER_DOWN.
        switch (motionEvent.getAction() & 0xff) {
            case 0:
                CropShape cropShape = this.cropShape;
                if (cropShape != null) {
                    // Hit testing runs in a fixed priority: corners first, then edge midpoints,
                    // then the shape's interior. Where handles overlap, the earlier one wins.
                    if (isTouchingHandle(motionEvent, cropShape.topLeft)) {
                        handlePosition = HandlePosition.TOP_LEFT;
                    } else if (isTouchingHandle(motionEvent, cropShape.topRight)) {
                        handlePosition = HandlePosition.TOP_RIGHT;
                    } else if (isTouchingHandle(motionEvent, cropShape.bottomLeft)) {
                        handlePosition = HandlePosition.BOTTOM_LEFT;
                    } else if (isTouchingHandle(motionEvent, cropShape.bottomRight)) {
                        handlePosition = HandlePosition.BOTTOM_RIGHT;
                    } else if (isTouchingHandle(motionEvent, cropShape.centerLeft)) {
                        handlePosition = HandlePosition.CENTER_LEFT;
                    } else if (isTouchingHandle(motionEvent, cropShape.centerTop)) {
                        handlePosition = HandlePosition.CENTER_TOP;
                    } else if (isTouchingHandle(motionEvent, cropShape.centerRight)) {
                        handlePosition = HandlePosition.CENTER_RIGHT;
                    } else if (isTouchingHandle(motionEvent, cropShape.centerBottom)) {
                        handlePosition = HandlePosition.CENTER_BOTTOM;
                    } else if (cropShape.bounds.containsPoint(motionEvent.getX(), motionEvent.getY())) {
                        handlePosition = HandlePosition.INSIDE;
                    } else {
                        handlePosition = HandlePosition.OUTSIDE;
                    }
                    selectedHandle = handlePosition;
                    // A touch outside the shape hides the outline and the live warp; any handle or
                    // interior touch shows both.
                    cropShape.isSelected = handlePosition != HandlePosition.OUTSIDE;
                    warping = handlePosition != HandlePosition.OUTSIDE;
                }
                CropShape cropShape11 = this.cropShape;
                if (cropShape11 != null) {
                    dragPivot.setFromTouchAndCenter(motionEvent.getX(), motionEvent.getY(), cropShape11.center);
                    lastTouchX = motionEvent.getX();
                    lastTouchY = motionEvent.getY();
                    // The start positions are captured for this gesture. The edge and scale math
                    // during a move always measures from these points, not from the previous
                    // frame.
                    cropShape11.startTopLeft.set(cropShape11.topLeft);
                    cropShape11.startTopRight.set(cropShape11.topRight);
                    cropShape11.startBottomLeft.set(cropShape11.bottomLeft);
                    cropShape11.startBottomRight.set(cropShape11.bottomRight);
                    cropShape11.startCenterLeft.set(cropShape11.centerLeft);
                    cropShape11.startCenterTop.set(cropShape11.centerTop);
                    cropShape11.startCenterRight.set(cropShape11.centerRight);
                    cropShape11.startCenterBottom.set(cropShape11.centerBottom);
                    CropShape cropShape12 = this.cropShape;
                    if (cropShape12 != null) {
                        // Each handle's transform is copied into its drag line, so angles and
                        // scales during the move are relative to the gesture start.
                        cropShape12.topLeftDrag.copyFrom(cropShape12.topLeftTransform);
                        cropShape12.topRightDrag.copyFrom(cropShape12.topRightTransform);
                        cropShape12.bottomLeftDrag.copyFrom(cropShape12.bottomLeftTransform);
                        cropShape12.bottomRightDrag.copyFrom(cropShape12.bottomRightTransform);
                        cropShape12.centerLeftDrag.copyFrom(cropShape12.centerLeftTransform);
                        cropShape12.centerTopDrag.copyFrom(cropShape12.centerTopTransform);
                        cropShape12.centerRightDrag.copyFrom(cropShape12.centerRightTransform);
                        cropShape12.centerBottomDrag.copyFrom(cropShape12.centerBottomTransform);
                    }
                }
                break;
            // A cancelled gesture ends as a release does.
            case 3:
            case 1:
                pinching = false;
                // The blend is rebuilt only after a gesture that actually touched the shape, since
                // it is a full-image pass.
                if (selectedHandle != HandlePosition.OUTSIDE) {
                    rebuildErasedBitmap();
                }

                this.selectedHandle = HandlePosition.OUTSIDE;
                warping = false;
                updateCenter();
                CropShape cropShape14 = this.cropShape;
                if (cropShape14 != null) {
                    // The hit polygon is updated in perimeter order (top-left, top-right,
                    // bottom-right, bottom-left), unlike the mesh order. Later interior and pinch
                    // tests use the shape as it stands after this gesture.
                    cropShape14.bounds.setCorners(new float[]{cropShape14.topLeft.x, cropShape14.topRight.x, cropShape14.bottomRight.x, cropShape14.bottomLeft.x},
                            new float[]{cropShape14.topLeft.y, cropShape14.topRight.y, cropShape14.bottomRight.y, cropShape14.bottomLeft.y});
                }
                break;
            case 2:
                CropShape cropShape15 = this.cropShape;
                if (cropShape15 != null) {
                    dragPivot.setFromTouchAndCenter(motionEvent.getX(), motionEvent.getY(), cropShape15.center);
                    if (pinching && motionEvent.getPointerCount() > 1) {
                        // Two-finger gesture: rotate and scale the shape around its center.
                        float startDistance = (float) Math.hypot(lastTouchX - secondTouchX, lastTouchY - secondTouchY);
                        float x0 = motionEvent.getX(0);
                        float y0 = motionEvent.getY(0);
                        float scale = (float) Math.hypot(x0 - motionEvent.getX(1), y0 - motionEvent.getY(1)) / startDistance;
                        pinchPivot.setFromPoints(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                        // The rotation is the angle from the two-finger line at pointer-down to
                        // the current two-finger line.
                        scalePoints(moveTouch.angleTo(pinchPivot), scale);
                        updateLeftMidpoint();
                        updateTopMidpoint();
                        updateRightMidpoint();
                        updateBottomMidpoint();
                        updateHandles();
                    } else {
                        // Handle ordinals: 0 outside, 1 inside, 2-5 corners, 6-9 edge centers.
                        if (handleMode == ToolMode.RESHAPE && !pinching) {
                            switch (selectedHandle.ordinal()) {
                                case 1:
                                    if (!pinching) {
                                        // Dragging inside the shape translates all four corners by
                                        // the finger's movement since the last event. The last
                                        // position is then advanced so the next move adds only the
                                        // new delta.
                                        float x2 = motionEvent.getX() - lastTouchX;
                                        float y2 = motionEvent.getY() - lastTouchY;
                                        cropShape15.topLeft.x += x2;
                                        cropShape15.topRight.x += x2;
                                        cropShape15.bottomLeft.x += x2;
                                        cropShape15.bottomRight.x += x2;
                                        cropShape15.topLeft.y += y2;
                                        cropShape15.topRight.y += y2;
                                        cropShape15.bottomLeft.y += y2;
                                        cropShape15.bottomRight.y += y2;
                                        lastTouchX = motionEvent.getX();
                                        lastTouchY = motionEvent.getY();
                                        break;
                                    }
                                    return true;
                                case 2:
                                    setPointToEvent(cropShape15.topLeft, motionEvent);
                                    break;
                                case 3:
                                    setPointToEvent(cropShape15.topRight, motionEvent);
                                    break;
                                case 4:
                                    setPointToEvent(cropShape15.bottomLeft, motionEvent);
                                    break;
                                case 5:
                                    setPointToEvent(cropShape15.bottomRight, motionEvent);
                                    break;
                                default:
                                    return true;
                            }
                            updateLeftMidpoint();
                            updateTopMidpoint();
                            updateRightMidpoint();
                            updateBottomMidpoint();
                            updateCenter();
                        } else {
                            if (handleMode == ToolMode.SIZE && !pinching) {
                                switch (selectedHandle.ordinal()) {
                                    // In SIZE mode a move that began outside the shape is not
                                    // consumed, so nothing is invalidated.
                                    case 0:
                                        return false;
                                    case 1:
                                        if (pinching) {
                                            return true;
                                        }
                                        float x3 = motionEvent.getX() - lastTouchX;
                                        float y3 = motionEvent.getY() - lastTouchY;
                                        cropShape15.topLeft.x += x3;
                                        cropShape15.topRight.x += x3;
                                        cropShape15.bottomLeft.x += x3;
                                        cropShape15.bottomRight.x += x3;
                                        cropShape15.topLeft.y += y3;
                                        cropShape15.topRight.y += y3;
                                        cropShape15.bottomLeft.y += y3;
                                        cropShape15.bottomRight.y += y3;
                                        lastTouchX = motionEvent.getX();
                                        lastTouchY = motionEvent.getY();
                                        break;

                                    case 2:
                                        // Dragging a corner rotates and scales the whole shape
                                        // around its center. The rotation is the angle between the
                                        // corner's stored drag line and the current pivot line,
                                        // and the scale is the ratio of their lengths.
                                        f = cropShape15.topLeftDrag.angleTo(dragPivot);
                                        f2 = GeometryUtils.computeScale(cropShape15.topLeftDrag, dragPivot);
                                        z = true;
                                        break;
                                    case 3:
                                        f = cropShape15.topRightDrag.angleTo(dragPivot);
                                        f2 = GeometryUtils.computeScale(cropShape15.topRightDrag, dragPivot);
                                        z = true;
                                        break;
                                    case 4:
                                        f = cropShape15.bottomLeftDrag.angleTo(dragPivot);
                                        f2 = GeometryUtils.computeScale(cropShape15.bottomLeftDrag, dragPivot);
                                        z = true;
                                        break;
                                    case 5:
                                        f = cropShape15.bottomRightDrag.angleTo(dragPivot);
                                        f2 = GeometryUtils.computeScale(cropShape15.bottomRightDrag, dragPivot);
                                        z = true;
                                        break;
                                    case 6:
                                        // The touch is projected onto the line stored for this
                                        // edge handle, so only movement along that axis changes
                                        // the scale.
                                        dragPivot.set(motionEvent.getX(), GeometryUtils.computeYForX(motionEvent.getX(), cropShape15.centerLeftDrag));
                                        f2 = GeometryUtils.computeScale(cropShape15.centerLeftDrag, dragPivot);
                                        z = false;

                                        if (cropShape15 != null) {
                                            // The sign of the scale depends on the drag direction and on whether the shape is flipped.
                                            boolean z2 = (dragPivot.angleTo(cropShape15.centerTopDrag) > 0.0f && cropShape15.startTopLeft.x < cropShape15.startTopRight.x && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) < 0.0f && cropShape15.startTopLeft.x > cropShape15.startTopRight.x && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) < 0.0f && cropShape15.startTopLeft.x < cropShape15.startTopRight.x && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) > 0.0f && cropShape15.startTopLeft.x > cropShape15.startTopRight.x && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y);

                                            // Only the two corners on the dragged edge move. They
                                            // are interpolated between their start positions and
                                            // the same positions shifted by the vector from the
                                            // edge midpoint to the center, and the signed scale
                                            // picks how far along that line they go.
                                            lerpPoint(cropShape15.topLeft, cropShape15.startTopLeft, new PointF(cropShape15.startTopLeft.x + (cropShape15.center.x - cropShape15.startCenterLeft.x), cropShape15.startTopLeft.y + (cropShape15.center.y - cropShape15.startCenterLeft.y)), z2 ? f2 : -f2);
                                            lerpPoint(cropShape15.bottomLeft, cropShape15.startBottomLeft, new PointF(cropShape15.startBottomLeft.x + (cropShape15.center.x - cropShape15.startCenterLeft.x), cropShape15.startBottomLeft.y + (cropShape15.center.y - cropShape15.startCenterLeft.y)), z2 ? f2 : -f2);
                                        }
                                        break;
                                    case 7:
                                        dragPivot.set(GeometryUtils.computeXForY(motionEvent.getY(), cropShape15.centerTopDrag), motionEvent.getY());
                                        f2 = GeometryUtils.computeScale(cropShape15.centerTopDrag, dragPivot);
                                        z = false;

                                        if (cropShape15 != null) {
                                            // This is the same flip test as for the left edge, but
                                            // measured against the left-edge line with the signs
                                            // arranged for the top edge.
                                            boolean z3 = (dragPivot.angleTo(cropShape15.centerLeftDrag) < 0.0f && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x < cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) > 0.0f && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x < cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) > 0.0f && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x > cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) < 0.0f && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x > cropShape15.startTopRight.x);

                                            lerpPoint(cropShape15.topLeft, cropShape15.startTopLeft, new PointF(cropShape15.startTopLeft.x + (cropShape15.center.x - cropShape15.startCenterTop.x), cropShape15.startTopLeft.y + (cropShape15.center.y - cropShape15.startCenterTop.y)), z3 ? f2 : -f2);
                                            lerpPoint(cropShape15.topRight, cropShape15.startTopRight, new PointF(cropShape15.startTopRight.x + (cropShape15.center.x - cropShape15.startCenterTop.x), cropShape15.startTopRight.y + (cropShape15.center.y - cropShape15.startCenterTop.y)), z3 ? f2 : -f2);
                                        }
                                        break;
                                    case 8:
                                        dragPivot.set(motionEvent.getX(), GeometryUtils.computeYForX(motionEvent.getX(), cropShape15.centerRightDrag));
                                        f2 = GeometryUtils.computeScale(cropShape15.centerRightDrag, dragPivot);
                                        z = false;

                                        if (cropShape15 != null) {
                                            // The right edge uses the left edge's test with every
                                            // angle sign reversed, because it moves in the
                                            // opposite direction.
                                            boolean z4 = (dragPivot.angleTo(cropShape15.centerTopDrag) < 0.0f && cropShape15.startTopLeft.x < cropShape15.startTopRight.x && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) > 0.0f && cropShape15.startTopLeft.x > cropShape15.startTopRight.x && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) > 0.0f && cropShape15.startTopLeft.x < cropShape15.startTopRight.x && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y)
                                                    || (dragPivot.angleTo(cropShape15.centerTopDrag) < 0.0f && cropShape15.startTopLeft.x > cropShape15.startTopRight.x && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y);

                                            lerpPoint(cropShape15.topRight, cropShape15.startTopRight, new PointF(cropShape15.startTopRight.x + (cropShape15.center.x - cropShape15.startCenterRight.x), cropShape15.startTopRight.y + (cropShape15.center.y - cropShape15.startCenterRight.y)), z4 ? f2 : -f2);
                                            lerpPoint(cropShape15.bottomRight, cropShape15.startBottomRight, new PointF(cropShape15.startBottomRight.x + (cropShape15.center.x - cropShape15.startCenterRight.x), cropShape15.startBottomRight.y + (cropShape15.center.y - cropShape15.startCenterRight.y)), z4 ? f2 : -f2);
                                        }
                                        break;
                                    case 9:
                                        dragPivot.set(GeometryUtils.computeXForY(motionEvent.getY(), cropShape15.centerBottomDrag), motionEvent.getY());
                                        f2 = GeometryUtils.computeScale(cropShape15.centerBottomDrag, dragPivot);
                                        z = false;

                                        if (cropShape15 != null) {
                                            // The bottom edge uses the top edge's test with every
                                            // angle sign reversed.
                                            boolean z5 = (dragPivot.angleTo(cropShape15.centerLeftDrag) > 0.0f && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x < cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) < 0.0f && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x < cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) < 0.0f && cropShape15.startTopLeft.y < cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x > cropShape15.startTopRight.x)
                                                    || (dragPivot.angleTo(cropShape15.centerLeftDrag) > 0.0f && cropShape15.startTopLeft.y > cropShape15.startBottomLeft.y && cropShape15.startTopLeft.x > cropShape15.startTopRight.x);

                                            lerpPoint(cropShape15.bottomLeft, cropShape15.startBottomLeft, new PointF(cropShape15.startBottomLeft.x + (cropShape15.center.x - cropShape15.startCenterBottom.x), cropShape15.startBottomLeft.y + (cropShape15.center.y - cropShape15.startCenterBottom.y)), z5 ? f2 : -f2);
                                            lerpPoint(cropShape15.bottomRight, cropShape15.startBottomRight, new PointF(cropShape15.startBottomRight.x + (cropShape15.center.x - cropShape15.startCenterBottom.x), cropShape15.startBottomRight.y + (cropShape15.center.y - cropShape15.startCenterBottom.y)), z5 ? f2 : -f2);
                                        }
                                        break;
                                    // Any other ordinal still runs scalePoints, with the defaults
                                    // of zero angle and scale 1.
                                    default:
                                        z = true;
                                        break;
                                }
                                // Only corner drags (and the default case) rebuild all four
                                // corners through scalePoints. Edge drags have already placed
                                // their two corners directly.
                                if (z) {
                                    scalePoints(f, f2);
                                }
                                // Midpoints must be recomputed from the new corners before
                                // updateHandles runs, because updateHandles transforms all eight
                                // points.
                                updateLeftMidpoint();
                                updateTopMidpoint();
                                updateRightMidpoint();
                                updateBottomMidpoint();
                                updateHandles();
                            }
                        }
                    }
                }
                break;
            case 5:
                CropShape cropShape16 = this.cropShape;
                if (cropShape16 != null) {
                    dragPivot.setFromTouchAndCenter(motionEvent.getX(), motionEvent.getY(), cropShape16.center);
                    // The second finger's position and the two-finger line are saved as the
                    // reference for pinch scale and rotation. The first finger is taken from
                    // lastTouchX and lastTouchY, recorded on the initial down.
                    secondTouchX = motionEvent.getX(1);
                    float y4 = motionEvent.getY(1);
                    secondTouchY = y4;
                    moveTouch.setFromPoints(lastTouchX, lastTouchY, secondTouchX, y4);
                    // A pinch only starts when both fingers land inside the shape. Otherwise moves
                    // fall through to the single-finger handling.
                    pinching = cropShape16.bounds.containsPoint(lastTouchX, lastTouchY) && cropShape16.bounds.containsPoint(secondTouchX, secondTouchY);
                    if (pinching) {
                        // The pinch starts from the shape as it stands now, which a drag may have
                        // moved since the first touch.
                        updateCenter();
                        cropShape16.startTopLeft.set(cropShape16.topLeft);
                        cropShape16.startTopRight.set(cropShape16.topRight);
                        cropShape16.startBottomLeft.set(cropShape16.bottomLeft);
                        cropShape16.startBottomRight.set(cropShape16.bottomRight);
                    }
                }
                break;
        }

        // The erasing overlay is redrawn along with this view after every touch event, so both
        // stay in step with the shape.
        if (overlayView != null) {
            if (overlayView != null) {
                overlayView.invalidate();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imageOverlayForErasing");
                throw null;
            }
        }
        invalidate();
        return true;
    }

    public final void setImageOverlayForErasingView(ErasingOverlayLayout imageOverlayForErasing) {
        Intrinsics.checkNotNullParameter(imageOverlayForErasing, "imageOverlayForErasing");
        this.overlayView = imageOverlayForErasing;
    }

    public final void setViewToReceiveCallback(ToolPanel view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.callbackView = view;
    }
}
