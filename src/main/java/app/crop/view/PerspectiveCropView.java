/*
 * Lets the user fit a four-cornered shape over the view, then blends an image warped onto that
 * shape with a base image. Touches move cropShape's corners: inside drags translate it, corner
 * drags rotate and scale it about its center in SIZE mode or move one corner in RESHAPE mode, edge
 * drags in SIZE mode move that edge's two corners, and a pinch inside the shape rotates and scales
 * it. Edge midpoints and handle vectors are rederived from the corners after moves, and the center
 * at least on release. On release after a hit, rebuildErasedBitmap warps cropShape.bitmap onto the
 * quad and blends it onto a copy of sourceBitmap as resultBitmap, which onDraw shows when not
 * warping.
 */
package app.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * State is shared through public fields: onTouchEvent writes the shape's points, selectedHandle
 * and the gesture flags, while onDraw only reads them; rebuildErasedBitmap replaces workBitmap and
 * resultBitmap, and through copyBitmapSafely may raise downscaleFactor.
 */
public final class PerspectiveCropView extends BaseOverlayView {
    /**
     * Scratch layer the size of sourceBitmap that holds cropShape.bitmap warped onto the quad in
     * source-image coordinates; a new one is allocated on every rebuildErasedBitmap call and is
     * then scaled into the blend.
     */
    public Bitmap workBitmap;

    /**
     * Base image under the blend; it must be set before a release that follows a hit on the shape,
     * because rebuildErasedBitmap fails its null check otherwise, and its size fixes the offset
     * that maps view coordinates into it.
     */
    public Bitmap sourceBitmap;

    /**
     * Blend output that onDraw draws centered whenever no gesture is warping; while it is null,
     * onDraw draws only what the superclass draws, not even the outline or handles. It can be
     * smaller than sourceBitmap when copyBitmapSafely had to downscale.
     */
    public Bitmap resultBitmap;

    /**
     * Set when a second finger lands with both touch points inside the shape's bounds and cleared
     * on release or cancel; while it is set, moves with a single pointer change nothing.
     */
    public boolean pinching;

    /**
     * True from a down that hits the shape until release; onDraw then draws cropShape.bitmap as a
     * live mesh on the current corners, because the blend in rebuildErasedBitmap only runs at
     * release.
     */
    public boolean warping;

    public CropShape cropShape;

    public ErasingOverlayLayout overlayView;

    public ToolPanel callbackView;

    /**
     * Together with lastTouchX, the first finger's last recorded position: set on down and after
     * each inside drag, so translation deltas are measured per move; it is also the start of the
     * pinch vector.
     */
    public float lastTouchY;

    /**
     * Position of the second finger when it landed, fixed for the rest of the pinch; with
     * lastTouchX and lastTouchY it gives the pinch's starting distance and direction.
     */
    public float secondTouchX;

    public float secondTouchY;

    /**
     * Sizes in pixels computed once from dp by dpToPx; the mutable fields below start as copies of
     * these and are what drawing and hit testing actually read.
     */
    public final float smallHandleRadius;

    public final float largeHandleRadius;

    public final float smallLineWidth;

    public final float touchRadius;

    public final float lineWidth;

    /**
     * Radius of every handle while no handle is selected, and also added to cornerTouchRadius to
     * form the hit radius in isTouchingHandle.
     */
    public float cornerRadiusSmall;

    /**
     * Radius of the selected handle during a gesture.
     */
    public float cornerRadiusLarge;

    /**
     * Radius of each handle that is not the selected one while some handle is selected.
     */
    public float edgeRadius;

    /**
     * Extra hit slack beyond the drawn small handle radius, so a handle can be grabbed slightly
     * outside its circle.
     */
    public float cornerTouchRadius;

    /**
     * Outline width; it reaches outlinePaint only in the constructor, so changing it later does
     * not change what is drawn.
     */
    public float strokeWidth;

    public float lastTouchX;

    /**
     * Vector from the shape center to the latest touch, rebuilt on down, move and pointer-down;
     * corner drags compare it with the saved corner vectors, and edge drags overwrite it with a
     * constrained point before measuring scale.
     */
    public DragVector touchOffsetVector;

    /**
     * Rebuilt on each two-finger move from pointer 0 to pointer 1; its angle from
     * initialPinchVector is the pinch rotation.
     */
    public DragVector currentPinchVector;

    /**
     * Set once at pointer-down from lastTouchX and lastTouchY to the second finger, and kept as
     * the reference for the whole pinch.
     */
    public DragVector initialPinchVector;

    /**
     * Used only to warp cropShape.bitmap into workBitmap; on-screen drawing uses meshPaint.
     */
    public final Paint bitmapPaint;

    public final Paint meshPaint;

    public final Paint outlinePaint;

    public final Paint cornerPaint;

    public final Paint edgePaint;

    public final Paint activeHandlePaint;

    /**
     * What the last down hit; OUTSIDE means nothing. A release reads it to decide whether to
     * rebuild the blend, then resets it to OUTSIDE.
     */
    public HandlePosition selectedHandle;

    /**
     * SIZE by default. RESHAPE lets corners move freely and hides edge handles; ERASER_ERASE and
     * ERASER_RESTORE hide outline and handles, and neither they nor any other mode move the shape
     * on drag.
     */
    public ToolMode editMode;

    /**
     * Divisor for the retry copy after an OutOfMemoryError; it starts at 1, grows by one per
     * failure, and nothing in this class lowers it again.
     */
    public float downscaleFactor;

    /**
     * Computes pixel sizes, creates the paints and drag vectors, and starts with no handle
     * selected in SIZE mode.
     */
    public PerspectiveCropView(Context context) {
        super(context);

        this.smallHandleRadius = GraphicsExtensionsKt.dpToPx(5, getContext());
        this.largeHandleRadius = GraphicsExtensionsKt.dpToPx(15, getContext());
        this.smallLineWidth = GraphicsExtensionsKt.dpToPx(2, getContext());
        this.touchRadius = GraphicsExtensionsKt.dpToPx(12, getContext());
        this.lineWidth = GraphicsExtensionsKt.dpToPx(1, getContext());

        this.cornerRadiusSmall = smallHandleRadius;
        this.cornerRadiusLarge = largeHandleRadius;
        this.edgeRadius = smallLineWidth;
        this.cornerTouchRadius = touchRadius;
        this.strokeWidth = lineWidth;

        this.touchOffsetVector = new DragVector(null, null, 3);
        this.currentPinchVector = new DragVector(null, null, 3);
        this.initialPinchVector = new DragVector(null, null, 3);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.meshPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.activeHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedHandle = HandlePosition.OUTSIDE;
        this.editMode = ToolMode.SIZE;
        // Lets the framework call onDraw, which it may otherwise skip for views flagged as drawing
        // nothing, as ViewGroups are by default.
        setWillNotDraw(false);

        // Full opacity, so the warped image is copied into workBitmap without fading.
        bitmapPaint.setAlpha(255);
        // The outline is a one-line stroke with rounded ends and joins; the handle paints fill
        // solid circles.
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeJoin(Paint.Join.BEVEL);
        cornerPaint.setStrokeCap(Paint.Cap.BUTT);
        cornerPaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.FILL);
        edgePaint.setStrokeJoin(Paint.Join.BEVEL);
        edgePaint.setStrokeCap(Paint.Cap.BUTT);
        edgePaint.setColor(Color.WHITE);
        activeHandlePaint.setStyle(Paint.Style.FILL);
        activeHandlePaint.setStrokeJoin(Paint.Join.BEVEL);
        activeHandlePaint.setStrokeCap(Paint.Cap.BUTT);
        activeHandlePaint.setColor(Color.WHITE);

        // With a start of 1, the first retry in copyBitmapSafely divides both dimensions by 2.
        this.downscaleFactor = 1.0f;
    }

    /**
     * Warps cropShape.bitmap onto the current quad in a fresh layer sized like sourceBitmap,
     * copies sourceBitmap, blends the layer into the copy channel by channel and publishes the
     * copy as resultBitmap. It does nothing without cropShape and needs sourceBitmap and
     * cropShape.bitmap to be non-null. It runs on release and walks every pixel, so it is kept out
     * of the move path.
     */
    public final void rebuildErasedBitmap() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            Bitmap bitmap = sourceBitmap;
            Intrinsics.checkNotNull(bitmap);
            // A new ARGB_8888 layer on each call; it starts fully transparent, so anything outside
            // the quad stays empty.
            workBitmap = Bitmap.createBitmap(bitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(workBitmap);

            // The source image is drawn centered in the view, so subtracting half the size
            // difference turns view coordinates into source coordinates. Example: a 1080-wide view
            // and an 800-wide source give an offset of 140, so a corner at view x 300 lands at
            // source x 160. Integer division drops the half pixel when the difference is odd.
            int offsetX = getWidth() - sourceBitmap.getWidth();
            offsetX /= 2;
            int offsetY = getHeight() - sourceBitmap.getHeight();
            offsetY /= 2;

            Intrinsics.checkNotNull(cropShape.bitmap);
            // Vertex order is row by row for a 1x1 mesh: top-left, top-right, bottom-left,
            // bottom-right, each as an x then y pair.
            float[] verts = new float[8];
            verts[0] = cropShape.topLeft.x - offsetX;
            verts[1] = cropShape.topLeft.y - offsetY;
            verts[2] = cropShape.topRight.x - offsetX;
            verts[3] = cropShape.topRight.y - offsetY;
            verts[4] = cropShape.bottomLeft.x - offsetX;
            verts[5] = cropShape.bottomLeft.y - offsetY;
            verts[6] = cropShape.bottomRight.x - offsetX;
            verts[7] = cropShape.bottomRight.y - offsetY;

            // A mesh of one column and one row needs (1+1)*(1+1) = 4 vertices, so the array holds
            // exactly eight floats; no per-vertex colors are passed.
            canvas.drawBitmapMesh(cropShape.bitmap, 1, 1, verts, 0, null, 0, bitmapPaint);

            PixelMatrix resultPixels = new PixelMatrix();
            PixelMatrix warpedPixels = new PixelMatrix();

            // Mutable copy of the source that receives the blend; it can come back smaller than
            // the source if memory ran out.
            copyBitmapSafely(resultPixels, sourceBitmap);

            // The work bitmap is scaled to the size of the source copy, which copyBitmapSafely may
            // have shrunk, so its pixels line up with it. A full-size copy needs no size change.
            warpedPixels.setBitmap(GraphicsExtensionsKt.createScaledBitmapWithoutOOM(workBitmap, resultPixels.getWidth(), resultPixels.bitmap.getHeight()));

            // Both loop bounds come from the source copy, which the warped layer now matches in
            // size.
            int width = resultPixels.getWidth();
            // Reads use row first, then column, and both bounds come from the source copy.
            int height = resultPixels.bitmap.getHeight();

            // Linear-light blend of the warped layer onto the source, channel by channel.
            int row = 0;
            // Each channel uses the warped value w and result value r. Below 128 the result is r +
            // 2w - 255, floored at 0; from 128 up it is r + 2(w - 128), capped at 255. Every
            // setter is also given the warped pixel's alpha.
            while (row < height) {
                int column = 0;
                while (column < width) {
                    // Dark half of the warped channel. Example: r 200 and w 100 give 400, written
                    // as 145; r 100 and w 60 give 220, written as 0.
                    if (warpedPixels.getRed(row, column) < 128) {
                        int red = resultPixels.getRed(row, column) + (warpedPixels.getRed(row, column) * 2);
                        if (red < 255) {
                            // Any sum below 255 would give a negative value, so 0 is written; a
                            // sum of exactly 255 takes the other branch and also gives 0.
                            resultPixels.setRed(row, column, 0, warpedPixels.getAlpha(row, column));
                        } else {
                            resultPixels.setRed(row, column, red - 255, warpedPixels.getAlpha(row, column));
                        }
                    } else {
                        // Bright half. Example: r 100 and w 200 give 100 + 144 = 244; r 200 and w
                        // 250 give 444, capped at 255.
                        int red = resultPixels.getRed(row, column) + ((warpedPixels.getRed(row, column) - 128) * 2);
                        resultPixels.setRed(row, column, Math.min(red, 255), warpedPixels.getAlpha(row, column));
                    }
                    // Green follows the same two-branch rule as red, with its own values.
                    if (warpedPixels.getGreen(row, column) < 128) {
                        int green = resultPixels.getGreen(row, column) + (warpedPixels.getGreen(row, column) * 2);
                        if (green < 255) {
                            resultPixels.setGreen(row, column, 0, warpedPixels.getAlpha(row, column));
                        } else {
                            resultPixels.setGreen(row, column, green - 255, warpedPixels.getAlpha(row, column));
                        }
                    } else {
                        int green = resultPixels.getGreen(row, column) + ((warpedPixels.getGreen(row, column) - 128) * 2);
                        resultPixels.setGreen(row, column, Math.min(green, 255), warpedPixels.getAlpha(row, column));
                    }
                    // Blue follows the same rule as red and green.
                    if (warpedPixels.getBlue(row, column) < 128) {
                        int blue = resultPixels.getBlue(row, column) + (warpedPixels.getBlue(row, column) * 2);
                        if (blue < 255) {
                            resultPixels.setBlue(row, column, 0, warpedPixels.getAlpha(row, column));
                        } else {
                            resultPixels.setBlue(row, column, blue - 255, warpedPixels.getAlpha(row, column));
                        }
                    } else {
                        int blue = resultPixels.getBlue(row, column) + ((warpedPixels.getBlue(row, column) - 128) * 2);
                        resultPixels.setBlue(row, column, Math.min(blue, 255), warpedPixels.getAlpha(row, column));
                    }
                    column += 1;
                }
                row += 1;
            }

            // Copies resultPixels.pixels into its bitmap over the full width and height, with
            // rowStride as the length of one row in the array.
            resultPixels.bitmap.setPixels(resultPixels.pixels, 0, resultPixels.rowStride, 0, 0, resultPixels.bitmap.getWidth(), resultPixels.bitmap.getHeight());
            // onDraw centers this bitmap by its own size, so a downscaled result is still
            // centered.
            resultBitmap = resultPixels.bitmap;
        }
    }

    /**
     * A touch hits a handle when it lies strictly within cornerRadiusSmall + cornerTouchRadius of
     * it; comparing squared distances avoids a square root. Example: with radii of 10 and 24 px
     * the limit is 34 px, so a touch 20 px right and 20 px below a handle (about 28.3 px away)
     * hits it.
     */
    public final boolean isTouchingHandle(MotionEvent event, PointF handlePoint) {
        return Math.pow(event.getX() - handlePoint.x, 2.0d) + Math.pow(event.getY() - handlePoint.y, 2.0d) < Math.pow(cornerRadiusSmall + cornerTouchRadius, 2.0d);
    }

    /**
     * Stores a mutable ARGB_8888 copy of the bitmap in pixelMatrix. On OutOfMemoryError it raises
     * downscaleFactor and recurses with a scaled-down bitmap, repeating until a copy succeeds.
     */
    public final void copyBitmapSafely(PixelMatrix pixelMatrix, Bitmap bitmap) {
        try {
            pixelMatrix.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        } catch (OutOfMemoryError error) {
            // Retry with a smaller copy after running out of memory.
            downscaleFactor += 1.0f;
            // Target sizes come from sourceBitmap, not from the bitmap argument. Example: a
            // 4000x3000 source and a factor of 2 give 2000x1500, and a second failure with factor
            // 3 gives 1333x1000.
            float sourceWidth = (float) sourceBitmap.getWidth();
            Bitmap source = sourceBitmap;
            Intrinsics.checkNotNull(source);
            int scaledWidth = (int) (sourceWidth / downscaleFactor);
            float sourceHeight = (float) source.getHeight();
            float factor = downscaleFactor;
            // The scaled bitmap goes through the same try, so a copy that still fails shrinks
            // again with the next factor.
            copyBitmapSafely(pixelMatrix, GraphicsExtensionsKt.createScaledBitmapWithoutOOM(bitmap, scaledWidth, (int) (sourceHeight / factor)));
        }
    }

    /**
     * Sets the center to where the line from the left midpoint to the right midpoint crosses the
     * line from the top midpoint to the bottom midpoint, so the midpoints must be current first.
     * Example: for corners (0,0), (100,0), (0,50), (100,50) the midpoints give (50,25). If
     * lineIntersection returns null, the old center is kept.
     */
    public final void updateCenter() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF intersection = GeometryUtils.lineIntersection(cropShape.centerLeft, cropShape.centerRight, cropShape.centerTop, cropShape.centerBottom);
            if (intersection != null) {
                cropShape.center.x = intersection.x;
                cropShape.center.y = intersection.y;
            }
        }
    }

    /**
     * Each midpoint is start + (end - start) / 2 per axis. Example: bottom-left (0,50) and
     * bottom-right (100,60) give (50,55).
     */
    public final void updateBottomMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF midpoint = cropShape.centerBottom;
            float startX = cropShape.bottomLeft.x;
            midpoint.x = (cropShape.bottomRight.x - startX) / 2.0f + startX;
            float startY = cropShape.bottomLeft.y;
            midpoint.y = (cropShape.bottomRight.y - startY) / 2.0f + startY;
        }
    }

    /**
     * Left midpoint lies halfway between top-left and bottom-left.
     */
    public final void updateLeftMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF midpoint = cropShape.centerLeft;
            float startX = cropShape.topLeft.x;
            midpoint.x = (cropShape.bottomLeft.x - startX) / 2.0f + startX;
            float startY = cropShape.topLeft.y;
            midpoint.y = (cropShape.bottomLeft.y - startY) / 2.0f + startY;
        }
    }

    /**
     * Right midpoint lies halfway between top-right and bottom-right.
     */
    public final void updateRightMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF midpoint = cropShape.centerRight;
            float startX = cropShape.topRight.x;
            midpoint.x = (cropShape.bottomRight.x - startX) / 2.0f + startX;
            float startY = cropShape.topRight.y;
            midpoint.y = (cropShape.bottomRight.y - startY) / 2.0f + startY;
        }
    }

    /**
     * Deselects the shape so onDraw leaves out outline and handles, then renders the whole view
     * into a new ARGB_8888 bitmap. drawToBitmap draws synchronously and requires the view to be
     * laid out; the shape stays deselected afterwards.
     */
    public final Bitmap getSubBitmapLayer() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            cropShape.isSelected = false;
        }
        invalidate();
        return ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    /**
     * Top midpoint lies halfway between top-left and top-right.
     */
    public final void updateTopMidpoint() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            PointF midpoint = cropShape.centerTop;
            float startX = cropShape.topLeft.x;
            midpoint.x = (cropShape.topRight.x - startX) / 2.0f + startX;
            float startY = cropShape.topLeft.y;
            midpoint.y = (cropShape.topRight.y - startY) / 2.0f + startY;
        }
    }

    /**
     * Uses the first pointer's position, so a corner follows the first finger.
     */
    public final void setPointToEvent(PointF point, MotionEvent event) {
        point.x = event.getX();
        point.y = event.getY();
    }

    /**
     * Writes into result on each axis from CommonUtils.interpolate between from and to; edge drags
     * pass a negative fraction when the sign logic says the drag points the other way.
     */
    public final void interpolatePoint(PointF result, PointF from, PointF to, float fraction) {
        result.x = CommonUtils.interpolate(from.x, to.x, fraction, to.x);
        result.y = CommonUtils.interpolate(from.y, to.y, fraction, to.y);
    }

    /**
     * Like interpolatePoint with the shape's current center as target; it leaves point unchanged
     * when no shape is set.
     */
    public final void interpolateTowardCenter(PointF point, PointF from, float fraction) {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            point.x = CommonUtils.interpolate(from.x, cropShape.center.x, fraction, cropShape.center.x);
            point.y = CommonUtils.interpolate(from.y, cropShape.center.y, fraction, cropShape.center.y);
        }
    }

    /**
     * Recomputes the four corners from their gesture-start positions. It first rotates about the
     * center by the first argument, then interpolates toward the center using the second.
     */
    public final void applyRotationAndScale(float rotationAngle, float scale) {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            // Rotation always starts from the corners saved at down or pinch start, so each move
            // recomputes from the gesture start rather than adding to the last move's result.
            cropShape.interpolatedTopLeft = GeometryUtils.rotatePoint(cropShape.center, cropShape.savedTopLeft, rotationAngle);
            cropShape.interpolatedTopRight = GeometryUtils.rotatePoint(cropShape.center, cropShape.savedTopRight, rotationAngle);
            cropShape.interpolatedBottomLeft = GeometryUtils.rotatePoint(cropShape.center, cropShape.savedBottomLeft, rotationAngle);
            cropShape.interpolatedBottomRight = GeometryUtils.rotatePoint(cropShape.center, cropShape.savedBottomRight, rotationAngle);
            CropShape shape = this.cropShape;
            if (shape != null) {
                // The interpolation targets the center as it stands now; SIZE moves never update
                // the center, so it stays the one from the last updateCenter call.
                interpolateTowardCenter(shape.topLeft, shape.interpolatedTopLeft, scale);
                interpolateTowardCenter(shape.topRight, shape.interpolatedTopRight, scale);
                interpolateTowardCenter(shape.bottomLeft, shape.interpolatedBottomLeft, scale);
                interpolateTowardCenter(shape.bottomRight, shape.interpolatedBottomRight, scale);
            }
        }
    }

    /**
     * Rebuilds each corner and edge handle's vector from its point and the center; the next down
     * copies these into the saved vectors that corner and edge drags measure against, so this must
     * run after the midpoints are updated.
     */
    public final void updateHandles() {
        CropShape cropShape = this.cropShape;
        if (cropShape != null) {
            cropShape.topLeftVector.setFromPointAndCenter(cropShape.topLeft, cropShape.center);
            cropShape.topRightVector.setFromPointAndCenter(cropShape.topRight, cropShape.center);
            cropShape.bottomLeftVector.setFromPointAndCenter(cropShape.bottomLeft, cropShape.center);
            cropShape.bottomRightVector.setFromPointAndCenter(cropShape.bottomRight, cropShape.center);
            cropShape.centerLeftVector.setFromPointAndCenter(cropShape.centerLeft, cropShape.center);
            cropShape.centerTopVector.setFromPointAndCenter(cropShape.centerTop, cropShape.center);
            cropShape.centerRightVector.setFromPointAndCenter(cropShape.centerRight, cropShape.center);
            cropShape.centerBottomVector.setFromPointAndCenter(cropShape.centerBottom, cropShape.center);
        }
    }

    /**
     * Draws the shape's image, live as a mesh on the corners while warping or as resultBitmap
     * centered otherwise, then, when the shape is selected and no eraser mode is active, an
     * outline and handle circles on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Bitmap bitmap = resultBitmap;
        if (bitmap != null) {
            CropShape cropShape = this.cropShape;
            if (cropShape != null) {
                // The mesh uses the corners in view coordinates directly, unlike
                // rebuildErasedBitmap, which shifts them into source coordinates.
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
                    // Centers the result in the view. Example: a 1080x1920 view and an 800x600
                    // bitmap give left 140 and top 660.
                    float left = (getWidth() - resultBitmap.getWidth()) / 2.0f;
                    float top = (getHeight() - resultBitmap.getHeight()) / 2.0f;
                    canvas.drawBitmap(bitmap, left, top, meshPaint);
                }
                CropShape selectedShape = this.cropShape;
                if (selectedShape != null && selectedShape.isSelected) {
                    // Eraser modes return before the outline and handles, so only the image is
                    // visible while erasing or restoring.
                    if (editMode == ToolMode.ERASER_ERASE || editMode == ToolMode.ERASER_RESTORE) {
                        return;
                    }
                    // Outline runs top-left, top-right, bottom-right, bottom-left and back, along
                    // the perimeter, not in mesh order.
                    canvas.drawLine(selectedShape.topLeft.x, selectedShape.topLeft.y, selectedShape.topRight.x, selectedShape.topRight.y, outlinePaint);
                    canvas.drawLine(selectedShape.topRight.x, selectedShape.topRight.y, selectedShape.bottomRight.x, selectedShape.bottomRight.y, outlinePaint);
                    canvas.drawLine(selectedShape.bottomRight.x, selectedShape.bottomRight.y, selectedShape.bottomLeft.x, selectedShape.bottomLeft.y, outlinePaint);
                    canvas.drawLine(selectedShape.bottomLeft.x, selectedShape.bottomLeft.y, selectedShape.topLeft.x, selectedShape.topLeft.y, outlinePaint);

                    // With nothing selected all handles are small; otherwise the selected one is large and the rest tiny.
                    canvas.drawCircle(selectedShape.topLeft.x, selectedShape.topLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.TOP_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.TOP_LEFT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(selectedShape.topRight.x, selectedShape.topRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.TOP_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.TOP_RIGHT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(selectedShape.bottomLeft.x, selectedShape.bottomLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.BOTTOM_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.BOTTOM_LEFT ? activeHandlePaint : cornerPaint);
                    canvas.drawCircle(selectedShape.bottomRight.x, selectedShape.bottomRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.BOTTOM_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.BOTTOM_RIGHT ? activeHandlePaint : cornerPaint);

                    // RESHAPE mode only moves corners, so edge handles are not drawn there.
                    if (editMode != ToolMode.RESHAPE) {
                        canvas.drawCircle(selectedShape.centerLeft.x, selectedShape.centerLeft.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_LEFT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_LEFT ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(selectedShape.centerTop.x, selectedShape.centerTop.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_TOP ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_TOP ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(selectedShape.centerRight.x, selectedShape.centerRight.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_RIGHT ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_RIGHT ? activeHandlePaint : edgePaint);
                        canvas.drawCircle(selectedShape.centerBottom.x, selectedShape.centerBottom.y, selectedHandle == HandlePosition.OUTSIDE ? cornerRadiusSmall : selectedHandle == HandlePosition.CENTER_BOTTOM ? cornerRadiusLarge : edgeRadius, selectedHandle == HandlePosition.CENTER_BOTTOM ? activeHandlePaint : edgePaint);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the masked action: down hit-tests and snapshots the shape, move edits corners
     * by mode and handle, pointer-down may start a pinch, and up or cancel rebuilds the blend and
     * refreshes bounds. Nearly every path ends by invalidating the overlay and this view and
     * returning true, which keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HandlePosition handlePosition;
        // Defaults used if a SIZE move ends in the default case: angle 0, scale 1 and a full
        // rebuild through applyRotationAndScale.
        boolean rotateAndScale = false;
        float dragAngle = 0.0f;
        float dragScale = 1.0f;
        Intrinsics.checkNotNullParameter(event, "event");

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                CropShape touchedShape = this.cropShape;
                if (touchedShape != null) {
                    // Hit testing takes the first match: corners, then edge midpoints, then the
                    // inside of bounds. On a small shape where a midpoint is within hit radius of
                    // a corner, the corner wins.
                    if (isTouchingHandle(event, touchedShape.topLeft)) {
                        handlePosition = HandlePosition.TOP_LEFT;
                    } else if (isTouchingHandle(event, touchedShape.topRight)) {
                        handlePosition = HandlePosition.TOP_RIGHT;
                    } else if (isTouchingHandle(event, touchedShape.bottomLeft)) {
                        handlePosition = HandlePosition.BOTTOM_LEFT;
                    } else if (isTouchingHandle(event, touchedShape.bottomRight)) {
                        handlePosition = HandlePosition.BOTTOM_RIGHT;
                    } else if (isTouchingHandle(event, touchedShape.centerLeft)) {
                        handlePosition = HandlePosition.CENTER_LEFT;
                    } else if (isTouchingHandle(event, touchedShape.centerTop)) {
                        handlePosition = HandlePosition.CENTER_TOP;
                    } else if (isTouchingHandle(event, touchedShape.centerRight)) {
                        handlePosition = HandlePosition.CENTER_RIGHT;
                    } else if (isTouchingHandle(event, touchedShape.centerBottom)) {
                        handlePosition = HandlePosition.CENTER_BOTTOM;
                    } else if (touchedShape.bounds.containsPoint(event.getX(), event.getY())) {
                        handlePosition = HandlePosition.INSIDE;
                    } else {
                        handlePosition = HandlePosition.OUTSIDE;
                    }
                    selectedHandle = handlePosition;
                    // Selection stays set after release, so outline and handles remain until a
                    // down outside clears it.
                    touchedShape.isSelected = handlePosition != HandlePosition.OUTSIDE;
                    warping = handlePosition != HandlePosition.OUTSIDE;
                }
                CropShape activeShape = this.cropShape;
                if (activeShape != null) {
                    // Snapshots run on every down, even outside the shape, and give the gesture
                    // its fixed starting state.
                    touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), activeShape.center);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    // Saved corners are the base for corner-drag and pinch rotation and for edge
                    // drags; saved midpoints mark the edge moved by edge drags.
                    activeShape.savedTopLeft.set(activeShape.topLeft);
                    activeShape.savedTopRight.set(activeShape.topRight);
                    activeShape.savedBottomLeft.set(activeShape.bottomLeft);
                    activeShape.savedBottomRight.set(activeShape.bottomRight);
                    activeShape.savedCenterLeft.set(activeShape.centerLeft);
                    activeShape.savedCenterTop.set(activeShape.centerTop);
                    activeShape.savedCenterRight.set(activeShape.centerRight);
                    activeShape.savedCenterBottom.set(activeShape.centerBottom);
                    CropShape currentShape = this.cropShape;
                    if (currentShape != null) {
                        // Saved vectors come from the last updateHandles call and are what corner
                        // angles, edge scale and the edge sign tests compare against.
                        currentShape.savedTopLeftVector.copyFrom(currentShape.topLeftVector);
                        currentShape.savedTopRightVector.copyFrom(currentShape.topRightVector);
                        currentShape.savedBottomLeftVector.copyFrom(currentShape.bottomLeftVector);
                        currentShape.savedBottomRightVector.copyFrom(currentShape.bottomRightVector);
                        currentShape.savedCenterLeftVector.copyFrom(currentShape.centerLeftVector);
                        currentShape.savedCenterTopVector.copyFrom(currentShape.centerTopVector);
                        currentShape.savedCenterRightVector.copyFrom(currentShape.centerRightVector);
                        currentShape.savedCenterBottomVector.copyFrom(currentShape.centerBottomVector);
                    }
                }
                break;
            // A cancelled gesture ends as a release does.
            case MotionEvent.ACTION_CANCEL:
            // Only a release after a hit rebuilds the blend, so taps outside skip the pixel loop.
            case MotionEvent.ACTION_UP:
                pinching = false;
                if (selectedHandle != HandlePosition.OUTSIDE) {
                    rebuildErasedBitmap();
                }

                // Reset after the rebuild check above; clearing warping switches onDraw back to
                // resultBitmap.
                this.selectedHandle = HandlePosition.OUTSIDE;
                warping = false;
                // Brings the center up to date after SIZE moves, which never move it, before the
                // next gesture uses it.
                updateCenter();
                CropShape releasedShape = this.cropShape;
                if (releasedShape != null) {
                    // Corners are passed in perimeter order, top-left, top-right, bottom-right,
                    // bottom-left, for the next inside and pinch hit tests.
                    releasedShape.bounds.setCorners(new float[]{releasedShape.topLeft.x, releasedShape.topRight.x, releasedShape.bottomRight.x, releasedShape.bottomLeft.x},
                            new float[]{releasedShape.topLeft.y, releasedShape.topRight.y, releasedShape.bottomRight.y, releasedShape.bottomLeft.y});
                }
                break;
            case MotionEvent.ACTION_MOVE:
                CropShape movingShape = this.cropShape;
                if (movingShape != null) {
                    // Uses pointer 0's position relative to the current center.
                    touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), movingShape.center);
                    // A two-finger move only counts once pointer-down has set pinching; if
                    // pinching is set and only one pointer remains, nothing below moves the shape.
                    if (pinching && event.getPointerCount() > 1) {
                        // Two-finger gesture: rotate and scale the shape around its center.
                        float startDistance = (float) Math.hypot(lastTouchX - secondTouchX, lastTouchY - secondTouchY);
                        float x0 = event.getX(0);
                        float y0 = event.getY(0);
                        // Scale is the current finger distance over the starting one. Example:
                        // fingers 200 px apart at start and 300 px apart now give 1.5.
                        float scale = (float) Math.hypot(x0 - event.getX(1), y0 - event.getY(1)) / startDistance;
                        currentPinchVector.setFromPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // Rotation is the angle from the starting pinch vector to the current one,
                        // applied to the corners saved at pinch start.
                        applyRotationAndScale(initialPinchVector.angleTo(currentPinchVector), scale);
                        // Rotating and scaling about the center leaves the center unchanged, so
                        // only midpoints and handle vectors are refreshed.
                        updateLeftMidpoint();
                        updateTopMidpoint();
                        updateRightMidpoint();
                        updateBottomMidpoint();
                        updateHandles();
                    } else {
                        // RESHAPE: inside drags translate, corner drags move that corner to the
                        // finger, and any other handle ends the event without a redraw.
                        if (editMode == ToolMode.RESHAPE && !pinching) {
                            switch (selectedHandle) {
                                case INSIDE:
                                    if (!pinching) {
                                        // Delta since the last move. Example: last (100,100) and
                                        // now (110,95) give dx 10 and dy -5; lastTouch then moves
                                        // to (110,95).
                                        float dx = event.getX() - lastTouchX;
                                        float dy = event.getY() - lastTouchY;
                                        movingShape.topLeft.x += dx;
                                        movingShape.topRight.x += dx;
                                        movingShape.bottomLeft.x += dx;
                                        movingShape.bottomRight.x += dx;
                                        movingShape.topLeft.y += dy;
                                        movingShape.topRight.y += dy;
                                        movingShape.bottomLeft.y += dy;
                                        movingShape.bottomRight.y += dy;
                                        lastTouchX = event.getX();
                                        lastTouchY = event.getY();
                                        break;
                                    }
                                    return true;
                                case TOP_LEFT:
                                    // The corner jumps straight to the finger, so the shape can
                                    // become any quadrilateral.
                                    setPointToEvent(movingShape.topLeft, event);
                                    break;
                                case TOP_RIGHT:
                                    setPointToEvent(movingShape.topRight, event);
                                    break;
                                case BOTTOM_LEFT:
                                    setPointToEvent(movingShape.bottomLeft, event);
                                    break;
                                case BOTTOM_RIGHT:
                                    setPointToEvent(movingShape.bottomRight, event);
                                    break;
                                // Edge handles and OUTSIDE return here, skipping the invalidate
                                // calls at the end.
                                default:
                                    return true;
                            }
                            // Midpoints first, since updateCenter intersects the midpoint lines;
                            // handle vectors are not refreshed on this path.
                            updateLeftMidpoint();
                            updateTopMidpoint();
                            updateRightMidpoint();
                            updateBottomMidpoint();
                            updateCenter();
                        } else {
                            if (editMode == ToolMode.SIZE && !pinching) {
                                switch (selectedHandle) {
                                    // The only path that returns false, so a drag that started
                                    // outside the shape neither redraws nor claims this event.
                                    case OUTSIDE:
                                        return false;
                                    case INSIDE:
                                        if (pinching) {
                                            return true;
                                        }
                                        // Same per-move translation as in RESHAPE; the center is
                                        // not moved with it and is caught up by updateCenter on
                                        // release.
                                        float dx = event.getX() - lastTouchX;
                                        float dy = event.getY() - lastTouchY;
                                        movingShape.topLeft.x += dx;
                                        movingShape.topRight.x += dx;
                                        movingShape.bottomLeft.x += dx;
                                        movingShape.bottomRight.x += dx;
                                        movingShape.topLeft.y += dy;
                                        movingShape.topRight.y += dy;
                                        movingShape.bottomLeft.y += dy;
                                        movingShape.bottomRight.y += dy;
                                        lastTouchX = event.getX();
                                        lastTouchY = event.getY();
                                        break;

                                    case TOP_LEFT:
                                        // A corner drag turns the whole shape by the angle from
                                        // the corner's saved vector to the finger's vector and
                                        // scales it from the same pair, so all four corners move
                                        // together.
                                        dragAngle = movingShape.savedTopLeftVector.angleTo(touchOffsetVector);
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedTopLeftVector, touchOffsetVector);
                                        rotateAndScale = true;
                                        break;
                                    case TOP_RIGHT:
                                        dragAngle = movingShape.savedTopRightVector.angleTo(touchOffsetVector);
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedTopRightVector, touchOffsetVector);
                                        rotateAndScale = true;
                                        break;
                                    case BOTTOM_LEFT:
                                        dragAngle = movingShape.savedBottomLeftVector.angleTo(touchOffsetVector);
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedBottomLeftVector, touchOffsetVector);
                                        rotateAndScale = true;
                                        break;
                                    case BOTTOM_RIGHT:
                                        dragAngle = movingShape.savedBottomRightVector.angleTo(touchOffsetVector);
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedBottomRightVector, touchOffsetVector);
                                        rotateAndScale = true;
                                        break;
                                    case CENTER_LEFT:
                                        // The touch is reduced to a point with the finger's x and
                                        // a y from GeometryUtils.computeYForX on the saved
                                        // center-left vector; scale is measured against that saved
                                        // vector.
                                        touchOffsetVector.set(event.getX(), GeometryUtils.computeYForX(event.getX(), movingShape.savedCenterLeftVector));
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedCenterLeftVector, touchOffsetVector);
                                        rotateAndScale = false;

                                        if (movingShape != null) {
                                            // The sign of the scale depends on the drag direction and on whether the shape is flipped.
                                            boolean sameDirection = (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) > 0.0f && movingShape.savedTopLeft.x < movingShape.savedTopRight.x && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) < 0.0f && movingShape.savedTopLeft.x > movingShape.savedTopRight.x && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) < 0.0f && movingShape.savedTopLeft.x < movingShape.savedTopRight.x && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) > 0.0f && movingShape.savedTopLeft.x > movingShape.savedTopRight.x && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y);

                                            // Each left corner moves from its saved spot toward
                                            // itself shifted by the vector from the saved left
                                            // midpoint to the center. Example: top-left (0,0),
                                            // bottom-left (0,100), left midpoint (0,50) and center
                                            // (100,50) give targets (100,0) and (100,100); the
                                            // right corners stay put.
                                            interpolatePoint(movingShape.topLeft, movingShape.savedTopLeft, new PointF(movingShape.savedTopLeft.x + (movingShape.center.x - movingShape.savedCenterLeft.x), movingShape.savedTopLeft.y + (movingShape.center.y - movingShape.savedCenterLeft.y)), sameDirection ? dragScale : -dragScale);
                                            interpolatePoint(movingShape.bottomLeft, movingShape.savedBottomLeft, new PointF(movingShape.savedBottomLeft.x + (movingShape.center.x - movingShape.savedCenterLeft.x), movingShape.savedBottomLeft.y + (movingShape.center.y - movingShape.savedCenterLeft.y)), sameDirection ? dragScale : -dragScale);
                                        }
                                        break;
                                    case CENTER_TOP:
                                        // Top edge: keeps the finger's y, takes x from
                                        // GeometryUtils.computeXForY on the saved center-top
                                        // vector, and tests direction against the saved
                                        // center-left vector.
                                        touchOffsetVector.set(GeometryUtils.computeXForY(event.getY(), movingShape.savedCenterTopVector), event.getY());
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedCenterTopVector, touchOffsetVector);
                                        rotateAndScale = false;

                                        if (movingShape != null) {
                                            boolean sameDirection = (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) < 0.0f && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x < movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) > 0.0f && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x < movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) > 0.0f && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x > movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) < 0.0f && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x > movingShape.savedTopRight.x);

                                            // The two top corners move toward themselves shifted
                                            // by the vector from the saved top midpoint to the
                                            // center; the bottom corners stay.
                                            interpolatePoint(movingShape.topLeft, movingShape.savedTopLeft, new PointF(movingShape.savedTopLeft.x + (movingShape.center.x - movingShape.savedCenterTop.x), movingShape.savedTopLeft.y + (movingShape.center.y - movingShape.savedCenterTop.y)), sameDirection ? dragScale : -dragScale);
                                            interpolatePoint(movingShape.topRight, movingShape.savedTopRight, new PointF(movingShape.savedTopRight.x + (movingShape.center.x - movingShape.savedCenterTop.x), movingShape.savedTopRight.y + (movingShape.center.y - movingShape.savedCenterTop.y)), sameDirection ? dragScale : -dragScale);
                                        }
                                        break;
                                    case CENTER_RIGHT:
                                        // Right edge mirrors the left edge, with the angle test
                                        // signs reversed.
                                        touchOffsetVector.set(event.getX(), GeometryUtils.computeYForX(event.getX(), movingShape.savedCenterRightVector));
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedCenterRightVector, touchOffsetVector);
                                        rotateAndScale = false;

                                        if (movingShape != null) {
                                            boolean sameDirection = (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) < 0.0f && movingShape.savedTopLeft.x < movingShape.savedTopRight.x && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) > 0.0f && movingShape.savedTopLeft.x > movingShape.savedTopRight.x && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) > 0.0f && movingShape.savedTopLeft.x < movingShape.savedTopRight.x && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterTopVector) < 0.0f && movingShape.savedTopLeft.x > movingShape.savedTopRight.x && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y);

                                            // Only the two right corners move, toward the shift
                                            // from the saved right midpoint to the center.
                                            interpolatePoint(movingShape.topRight, movingShape.savedTopRight, new PointF(movingShape.savedTopRight.x + (movingShape.center.x - movingShape.savedCenterRight.x), movingShape.savedTopRight.y + (movingShape.center.y - movingShape.savedCenterRight.y)), sameDirection ? dragScale : -dragScale);
                                            interpolatePoint(movingShape.bottomRight, movingShape.savedBottomRight, new PointF(movingShape.savedBottomRight.x + (movingShape.center.x - movingShape.savedCenterRight.x), movingShape.savedBottomRight.y + (movingShape.center.y - movingShape.savedCenterRight.y)), sameDirection ? dragScale : -dragScale);
                                        }
                                        break;
                                    case CENTER_BOTTOM:
                                        // Bottom edge mirrors the top edge, with the angle test
                                        // signs reversed.
                                        touchOffsetVector.set(GeometryUtils.computeXForY(event.getY(), movingShape.savedCenterBottomVector), event.getY());
                                        dragScale = GeometryUtils.computeScaleFactor(movingShape.savedCenterBottomVector, touchOffsetVector);
                                        rotateAndScale = false;

                                        if (movingShape != null) {
                                            boolean sameDirection = (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) > 0.0f && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x < movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) < 0.0f && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x < movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) < 0.0f && movingShape.savedTopLeft.y < movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x > movingShape.savedTopRight.x)
                                                    || (touchOffsetVector.angleTo(movingShape.savedCenterLeftVector) > 0.0f && movingShape.savedTopLeft.y > movingShape.savedBottomLeft.y && movingShape.savedTopLeft.x > movingShape.savedTopRight.x);

                                            // Only the two bottom corners move, toward the shift
                                            // from the saved bottom midpoint to the center.
                                            interpolatePoint(movingShape.bottomLeft, movingShape.savedBottomLeft, new PointF(movingShape.savedBottomLeft.x + (movingShape.center.x - movingShape.savedCenterBottom.x), movingShape.savedBottomLeft.y + (movingShape.center.y - movingShape.savedCenterBottom.y)), sameDirection ? dragScale : -dragScale);
                                            interpolatePoint(movingShape.bottomRight, movingShape.savedBottomRight, new PointF(movingShape.savedBottomRight.x + (movingShape.center.x - movingShape.savedCenterBottom.x), movingShape.savedBottomRight.y + (movingShape.center.y - movingShape.savedCenterBottom.y)), sameDirection ? dragScale : -dragScale);
                                        }
                                        break;
                                    // Any other handle still runs applyRotationAndScale, with the defaults
                                    // of zero angle and scale 1.
                                    default:
                                        // Only reached for handles not listed above.
                                        rotateAndScale = true;
                                        break;
                                }
                                // Only corner drags (and the default case) rebuild all four
                                // corners through applyRotationAndScale. Edge drags have already placed
                                // their two corners directly.
                                if (rotateAndScale) {
                                    applyRotationAndScale(dragAngle, dragScale);
                                }
                                // Every SIZE move ends by refreshing midpoints and handle vectors
                                // from the new corners; the center is left for release.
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
            // A second finger may start a pinch; pointer index 1 is the second finger down.
            case MotionEvent.ACTION_POINTER_DOWN:
                CropShape pinchedShape = this.cropShape;
                if (pinchedShape != null) {
                    touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), pinchedShape.center);
                    secondTouchX = event.getX(1);
                    secondTouchY = event.getY(1);
                    // The pinch starts from lastTouchX and lastTouchY, the first finger's position
                    // at down or after its last inside drag, not where it is now.
                    initialPinchVector.setFromPoints(lastTouchX, lastTouchY, secondTouchX, secondTouchY);
                    // A pinch only starts when both points lie inside the bounds from the last
                    // release.
                    pinching = pinchedShape.bounds.containsPoint(lastTouchX, lastTouchY) && pinchedShape.bounds.containsPoint(secondTouchX, secondTouchY);
                    if (pinching) {
                        // The pinch starts from the shape as it stands now, which a drag may have
                        // moved since the first touch.
                        updateCenter();
                        // Only corners are saved again, since applyRotationAndScale reads nothing
                        // else from the saved state.
                        pinchedShape.savedTopLeft.set(pinchedShape.topLeft);
                        pinchedShape.savedTopRight.set(pinchedShape.topRight);
                        pinchedShape.savedBottomLeft.set(pinchedShape.bottomLeft);
                        pinchedShape.savedBottomRight.set(pinchedShape.bottomRight);
                    }
                }
                break;
        }

        // The overlay view is redrawn with this one so both reflect the new shape.
        if (overlayView != null) {
            if (overlayView != null) {
                overlayView.invalidate();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imageOverlayForErasing");
                throw null;
            }
        }
        // Returning true for every action handled here, including down, keeps later events of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * Stores the overlay that onTouchEvent invalidates after each handled event; null is rejected.
     */
    public final void setImageOverlayForErasingView(ErasingOverlayLayout imageOverlayForErasing) {
        Intrinsics.checkNotNullParameter(imageOverlayForErasing, "imageOverlayForErasing");
        this.overlayView = imageOverlayForErasing;
    }

    /**
     * Stores the tool panel in callbackView; null is rejected.
     */
    public final void setViewToReceiveCallback(ToolPanel view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.callbackView = view;
    }
}
