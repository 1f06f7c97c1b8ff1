/*
 * Shows a bitmap centered in the view, masked by a same-size alpha layer that the user paints with
 * touch strokes, and draws the selected shape's outline and handles over it. setBitmap allocates
 * the bitmap and the mask together. onTouchEvent records one stroke into erasePath in bitmap
 * coordinates, and onDraw replays that stroke into the mask in normal or CLEAR mode depending on
 * editType, then composites the bitmap through the mask. setBitmap must run before touches arrive,
 * and setCurrentScaleRatioOfView keeps the handle and outline sizes in step with the view's scale.
 */
package app.beard.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewKt;

import app.bitmaps.GraphicsExtensionsKt;
import app.watermark.BaseOverlayView;
import kotlin.jvm.internal.Intrinsics;

public final class ErasingOverlayLayout extends BaseOverlayView {

    /**
     * Converted from dp once at construction using the context's density; the outline stroke and
     * the three handle radii are later divided by the scale ratio, but the brush width is never
     * rescaled.
     */
    public final float brushWidth = GraphicsExtensionsKt.dpToPx(20, getContext());
    public final float cornerRadius = GraphicsExtensionsKt.dpToPx(5, getContext());
    public final float largeRadius = GraphicsExtensionsKt.dpToPx(15, getContext());
    public final float smallRadius = GraphicsExtensionsKt.dpToPx(2, getContext());
    public final float midRadius = GraphicsExtensionsKt.dpToPx(12, getContext());
    public final float outlineWidth = GraphicsExtensionsKt.dpToPx(1, getContext());

    public float scaledCornerRadius = cornerRadius; // size will be updated following scale of view
    public float scaledLargeRadius = largeRadius; // size will be updated following scale of view
    public float scaledSmallRadius = smallRadius; // size will be updated following scale of view

    public final float getCurrentScaleRatioOfView() {
        return currentScaleRatio;
    }

    /**
     * Dividing by the ratio keeps the handles the same size on screen when the view is shown
     * scaled by it; e.g. ratio 2 turns the 5 dp corner radius into 2.5 dp of view space. The ratio
     * must be nonzero.
     */
    public final void setCurrentScaleRatioOfView(float currentScaleRatio) {
        this.currentScaleRatio = currentScaleRatio;

        this.scaledCornerRadius = cornerRadius / currentScaleRatio;
        this.scaledLargeRadius = largeRadius / currentScaleRatio;
        this.scaledSmallRadius = smallRadius / currentScaleRatio;

        this.outlinePaint.setStrokeWidth(outlineWidth / currentScaleRatio);

        invalidate();
    }

    public final Paint outlinePaint;

    public final Paint handlePaint;

    public final Paint edgePaint;

    public final Paint selectedPaint;

    public final PorterDuffXfermode clipXfermode;

    public final PorterDuffXfermode clearXfermode;

    public final BlurMaskFilter blurFilter;

    public final Paint maskPaint;

    public final Paint erasePaint;

    public ToolMode editType;

    /**
     * Holds only the current gesture, in bitmap coordinates; onDraw paints all of it into the mask
     * on every frame, and strokes from earlier gestures survive only as mask pixels.
     */
    public Path erasePath;

    /**
     * Only hides the outline and handles in onDraw; touches are still recorded while locked.
     */
    public boolean isLocked;

    /**
     * Chooses which handle onDraw enlarges; OUTSIDE draws every handle at the normal corner
     * radius.
     */
    public HandlePosition hitArea;

    /**
     * Created together with maskBitmap in setBitmap, and always the same size as bitmap.
     */
    public Canvas maskCanvas;

    public Bitmap maskBitmap;

    public Bitmap bitmap;

    public CropShape activeObject;

    public float currentScaleRatio;

    public ErasingOverlayLayout(Context context) {
        super(context);
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN scales each destination pixel by the source alpha, so the mask's alpha decides
        // how much of the bitmap stays visible.
        this.clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // CLEAR zeroes every pixel the stroke touches, wiping the mask's alpha there.
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // Blur radius of 10 px, feathering the stroke's edges in the mask.
        this.blurFilter = new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.editType = ToolMode.ERASER_ERASE;
        this.erasePath = new Path();
        this.hitArea = HandlePosition.OUTSIDE;
        this.currentScaleRatio = 1.0F;
        // Lets onDraw run; a view with willNotDraw set skips it.
        this.setWillNotDraw(false);
        // Renders into an offscreen software layer, so the CLEAR and DST_IN steps in onDraw blend
        // against this view's own pixels rather than whatever lies below it.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.erasePaint.setStrokeWidth(this.brushWidth);
        // The red never shows: the mask only feeds DST_IN, which uses the source alpha alone.
        this.erasePaint.setColor(Color.RED);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setMaskFilter(this.blurFilter);
        this.outlinePaint.setStrokeWidth(this.outlineWidth);
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.handlePaint.setStyle(Paint.Style.FILL);
        this.handlePaint.setStrokeJoin(Paint.Join.BEVEL);
        this.handlePaint.setStrokeCap(Paint.Cap.BUTT);
        this.handlePaint.setColor(Color.WHITE);
        this.edgePaint.setStyle(Paint.Style.FILL);
        this.edgePaint.setStrokeJoin(Paint.Join.BEVEL);
        this.edgePaint.setStrokeCap(Paint.Cap.BUTT);
        this.edgePaint.setColor(Color.WHITE);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setStrokeJoin(Paint.Join.BEVEL);
        this.selectedPaint.setStrokeCap(Paint.Cap.BUTT);
        this.selectedPaint.setColor(Color.WHITE);
    }

    public final void setEditType(ToolMode subImageEditType) {
        Intrinsics.checkNotNullParameter(subImageEditType, "subImageEditType");
        // Clears the current stroke so onDraw does not repaint it into the mask under the new
        // mode.
        this.erasePath.reset();
        this.editType = subImageEditType;
        this.invalidate();
    }

    public final Bitmap getErasingLayer() {
        // Renders this view, including any visible outline and handles, into a new ARGB_8888
        // bitmap of the view's size.
        return ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (this.maskBitmap != null) {
            // ERASER_ERASE paints alpha into the mask with a normal stroke; every other mode
            // clears alpha along the path.
            if (this.editType == ToolMode.ERASER_ERASE) {
                this.erasePaint.setXfermode(null);
            } else {
                this.erasePaint.setXfermode(this.clearXfermode);
            }

            Canvas maskCanvas = this.maskCanvas;
            Intrinsics.checkNotNull(maskCanvas);
            // Draws into the offscreen mask, not onto the view, so it changes what the composite
            // below keeps.
            maskCanvas.drawPath(this.erasePath, this.erasePaint);
        }

        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            this.maskPaint.setXfermode(null);
            // Centered: a 1080x1920 view with an 800x600 bitmap draws it at (140, 660).
            canvas.drawBitmap(bitmap, (float) (this.getWidth() - bitmap.getWidth()) / (float) 2, (float) (this.getHeight() - bitmap.getHeight()) / (float) 2, null);
            // The mask is then drawn over the bitmap with DST_IN: mask alpha 0 clears the pixel,
            // 255 keeps it and 128 halves it, so before any stroke the whole bitmap area is
            // cleared.
            this.maskPaint.setXfermode(this.clipXfermode);
            Bitmap maskBitmap = this.maskBitmap;
            // Non-null here because setBitmap creates the mask whenever it stores a bitmap.
            Intrinsics.checkNotNull(maskBitmap);
            canvas.drawBitmap(maskBitmap, (float) (this.getWidth() - bitmap.getWidth()) / (float) 2, (float) (this.getHeight() - bitmap.getHeight()) / (float) 2, this.maskPaint);
        }

        CropShape activeObject = this.activeObject;
        if (activeObject != null && activeObject.isSelected) {
            ToolMode editType = this.editType;
            // The outline and handles appear only outside the two eraser modes.
            if (editType != ToolMode.ERASER_ERASE && editType != ToolMode.ERASER_RESTORE) {
                if (this.isLocked) {
                    return;
                }

                PointF topLeft = activeObject.topLeft;
                PointF topRight = activeObject.topRight;
                // The outline uses the shape's points as view coordinates, without the bitmap's
                // centering offset.
                canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, this.outlinePaint);
                PointF bottomRight = activeObject.bottomRight;
                canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, this.outlinePaint);
                PointF bottomLeft = activeObject.bottomLeft;
                canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, this.outlinePaint);
                canvas.drawLine(bottomLeft.x, bottomLeft.y, activeObject.topLeft.x, activeObject.topLeft.y, this.outlinePaint);

                // nothing hit: all handles at normal size; otherwise the hit handle is enlarged and the rest shrink
                PointF handle = activeObject.topLeft;
                // Only the hit handle switches to selectedPaint, which is the same white fill as
                // the other paints, so the change in size is the only visible difference.
                float radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                        : this.hitArea == HandlePosition.TOP_LEFT ? this.scaledLargeRadius : this.scaledSmallRadius;
                Paint paint = this.hitArea == HandlePosition.TOP_LEFT ? this.selectedPaint : this.handlePaint;
                canvas.drawCircle(handle.x, handle.y, radius, paint);

                handle = activeObject.topRight;
                radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                        : this.hitArea == HandlePosition.TOP_RIGHT ? this.scaledLargeRadius : this.scaledSmallRadius;
                paint = this.hitArea == HandlePosition.TOP_RIGHT ? this.selectedPaint : this.handlePaint;
                canvas.drawCircle(handle.x, handle.y, radius, paint);

                handle = activeObject.bottomLeft;
                radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                        : this.hitArea == HandlePosition.BOTTOM_LEFT ? this.scaledLargeRadius : this.scaledSmallRadius;
                paint = this.hitArea == HandlePosition.BOTTOM_LEFT ? this.selectedPaint : this.handlePaint;
                canvas.drawCircle(handle.x, handle.y, radius, paint);

                handle = activeObject.bottomRight;
                radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                        : this.hitArea == HandlePosition.BOTTOM_RIGHT ? this.scaledLargeRadius : this.scaledSmallRadius;
                paint = this.hitArea == HandlePosition.BOTTOM_RIGHT ? this.selectedPaint : this.handlePaint;
                canvas.drawCircle(handle.x, handle.y, radius, paint);

                // RESHAPE shows only the four corner handles; other modes add the four edge
                // midpoints.
                if (this.editType != ToolMode.RESHAPE) {
                    handle = activeObject.centerLeft;
                    radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                            : this.hitArea == HandlePosition.CENTER_LEFT ? this.scaledLargeRadius : this.scaledSmallRadius;
                    paint = this.hitArea == HandlePosition.CENTER_LEFT ? this.selectedPaint : this.edgePaint;
                    canvas.drawCircle(handle.x, handle.y, radius, paint);

                    handle = activeObject.centerTop;
                    radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                            : this.hitArea == HandlePosition.CENTER_TOP ? this.scaledLargeRadius : this.scaledSmallRadius;
                    paint = this.hitArea == HandlePosition.CENTER_TOP ? this.selectedPaint : this.edgePaint;
                    canvas.drawCircle(handle.x, handle.y, radius, paint);

                    handle = activeObject.centerRight;
                    radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                            : this.hitArea == HandlePosition.CENTER_RIGHT ? this.scaledLargeRadius : this.scaledSmallRadius;
                    paint = this.hitArea == HandlePosition.CENTER_RIGHT ? this.selectedPaint : this.edgePaint;
                    canvas.drawCircle(handle.x, handle.y, radius, paint);

                    handle = activeObject.centerBottom;
                    radius = this.hitArea == HandlePosition.OUTSIDE ? this.scaledCornerRadius
                            : this.hitArea == HandlePosition.CENTER_BOTTOM ? this.scaledLargeRadius : this.scaledSmallRadius;
                    paint = this.hitArea == HandlePosition.CENTER_BOTTOM ? this.selectedPaint : this.edgePaint;
                    canvas.drawCircle(handle.x, handle.y, radius, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!this.isEnabled()) {
            // Returning false while disabled leaves the event to other views.
            return false;
        } else {
            Bitmap bitmap = this.bitmap;
            // Throws if no bitmap was set, so setBitmap must come before any touch while the view
            // is enabled.
            Intrinsics.checkNotNull(bitmap);
            // Integer division, so an odd size difference rounds down; touches are shifted by
            // these offsets into bitmap coordinates.
            int verticalOffset = (this.getHeight() - bitmap.getHeight()) / 2;
            int horizontalOffset = (this.getWidth() - bitmap.getWidth()) / 2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture drops the previous stroke from the path; its effect remains in
                    // the mask pixels already painted.
                    this.erasePath.reset();
                    // E.g. a horizontal offset of 140 maps a touch at x 540 to path x 400.
                    this.erasePath.moveTo(event.getX() - horizontalOffset, event.getY() - verticalOffset);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Other actions, including ACTION_UP, leave the path as it is, so onDraw keeps
                    // repainting the last stroke until the next ACTION_DOWN or setEditType.
                    this.erasePath.lineTo(event.getX() - horizontalOffset, event.getY() - verticalOffset);
            }

            // Each event triggers a redraw, and the redraw is where the path gets painted into the
            // mask.
            this.invalidate();
            return true;
        }
    }

    public final void setActiveSubBitmapObject(CropShape shape) {
        // Null is allowed and hides the outline and handles.
        this.activeObject = shape;
        this.invalidate();
    }

    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current one is kept.
        if (bitmap != null) {
            this.bitmap = bitmap;
            // A fresh, fully transparent mask, so strokes painted on an earlier bitmap are
            // discarded.
            this.maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap maskBitmap = this.maskBitmap;
            Intrinsics.checkNotNull(maskBitmap);
            this.maskCanvas = new Canvas(maskBitmap);
            this.invalidate();
        }
    }
}
