// Stand-in for Croppy's CropView: shows the photo through imageMatrix under a crop rectangle that
// is resized by its corners and edges and moved from inside; the project's CropViewTouchListener
// handles pinch, pan and double tap through CropGestureDetector.
package com.lyrebirdstudio.croppylib.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.crop.geometry.Corner;
import app.crop.geometry.DraggingState;
import app.crop.geometry.Edge;
import app.crop.view2.CropGestureDetector;
import app.crop.view2.CropViewTouchListener;

public final class CropView extends View {

    private static final float MIN_ZOOM = 0.5F;
    private static final float MAX_ZOOM = 8F;

    // Maps bitmap coordinates to view coordinates. inverseMatrix and touchPoint are scratch space.
    public final Matrix imageMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final float[] touchPoint = new float[2];

    // cropRect is in view coordinates, imageRect is the bitmap's bounds in bitmap coordinates.
    public final RectF cropRect = new RectF();
    public final RectF imageRect = new RectF();

    // Size of the area inside the padding.
    public float viewWidth;
    public float viewHeight;
    public final float padding;

    // The area the crop rectangle may be dragged in: the drawn image within the padded area.
    private final RectF cropBounds = new RectF();
    private final float[] matrixValues = new float[9];
    private final float touchRadius;
    private final float minCropSize;
    private final CropGestureDetector gestureDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private float baseScale;
    private DraggingState draggingState = DraggingState.NotDragging.INSTANCE;
    private boolean movingCropRect;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        padding = 16F * density;
        touchRadius = 24F * density;
        minCropSize = 48F * density;
        maskPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2F * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        gestureDetector = new CropGestureDetector(context, new CropViewTouchListener(this));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageRect.set(0F, 0F, bitmap.getWidth(), bitmap.getHeight());
        resetImage();
    }

    /**
     * The crop rectangle in bitmap coordinates, cut to the bitmap's bounds (empty when outside).
     */
    public RectF getBitmapCropRect() {
        RectF rect = new RectF();
        inverseMatrix.reset();
        imageMatrix.invert(inverseMatrix);
        inverseMatrix.mapRect(rect, cropRect);
        if (!rect.intersect(imageRect)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Places the crop rectangle at the given rectangle in bitmap coordinates.
     */
    public void setBitmapCropRect(RectF rect) {
        imageMatrix.mapRect(cropRect, rect);
        invalidate();
    }

    /**
     * True when scaling the image by scale would leave the allowed zoom range, so the scaling must
     * not happen.
     */
    public static boolean canScale(CropView view, float scale) {
        if (view.baseScale <= 0F) {
            return true;
        }
        view.imageMatrix.getValues(view.matrixValues);
        float zoom = view.matrixValues[Matrix.MSCALE_X] * scale / view.baseScale;
        return zoom > MAX_ZOOM || zoom < MIN_ZOOM;
    }

    /**
     * Recomputes the area the crop rectangle may be dragged in from the current image matrix.
     */
    public void updateCropBounds() {
        imageMatrix.mapRect(cropBounds, imageRect);
        if (!cropBounds.intersect(padding, padding, padding + viewWidth, padding + viewHeight)) {
            cropBounds.setEmpty();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w - 2F * padding;
        viewHeight = h - 2F * padding;
        resetImage();
    }

    // Fits the whole image into the padded area, centred, and puts the crop rectangle over it.
    private void resetImage() {
        if (bitmap == null || viewWidth <= 0F || viewHeight <= 0F) {
            return;
        }
        baseScale = Math.min(viewWidth / imageRect.width(), viewHeight / imageRect.height());
        imageMatrix.setScale(baseScale, baseScale);
        imageMatrix.postTranslate((viewWidth - imageRect.width() * baseScale) / 2F + padding,
                (viewHeight - imageRect.height() * baseScale) / 2F + padding);
        imageMatrix.mapRect(cropRect, imageRect);
        updateCropBounds();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            updateCropBounds();
            draggingState = findDraggingState(x, y);
            movingCropRect = draggingState == DraggingState.Idle.INSTANCE && cropRect.contains(x, y);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger turns any drag into a pinch of the image.
            draggingState = DraggingState.Idle.INSTANCE;
            movingCropRect = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX;
            float dy = y - lastY;
            if (draggingState instanceof DraggingState.DraggingCorner) {
                dragCorner(((DraggingState.DraggingCorner) draggingState).corner, dx, dy);
            } else if (draggingState instanceof DraggingState.DraggingEdge) {
                dragEdge(((DraggingState.DraggingEdge) draggingState).edge, dx, dy);
            } else if (movingCropRect) {
                moveCropRect(dx, dy);
            }
        }
        lastX = x;
        lastY = y;
        // Image gestures get every event but the moves of a crop rectangle drag.
        boolean imageGesture = draggingState == DraggingState.Idle.INSTANCE && !movingCropRect;
        if (imageGesture || action != MotionEvent.ACTION_MOVE) {
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            draggingState = DraggingState.NotDragging.INSTANCE;
            movingCropRect = false;
        }
        return true;
    }

    private DraggingState findDraggingState(float x, float y) {
        Corner corner = Corner.NONE;
        if (isNear(x, y, cropRect.left, cropRect.top)) {
            corner = Corner.TOP_LEFT;
        } else if (isNear(x, y, cropRect.right, cropRect.top)) {
            corner = Corner.TOP_RIGHT;
        } else if (isNear(x, y, cropRect.left, cropRect.bottom)) {
            corner = Corner.BOTTOM_LEFT;
        } else if (isNear(x, y, cropRect.right, cropRect.bottom)) {
            corner = Corner.BOTTOM_RIGHT;
        }
        if (corner != Corner.NONE) {
            return new DraggingState.DraggingCorner(corner);
        }
        boolean alongY = y > cropRect.top && y < cropRect.bottom;
        boolean alongX = x > cropRect.left && x < cropRect.right;
        Edge edge = Edge.NONE;
        if (alongY && Math.abs(x - cropRect.left) < touchRadius) {
            edge = Edge.LEFT;
        } else if (alongY && Math.abs(x - cropRect.right) < touchRadius) {
            edge = Edge.RIGHT;
        } else if (alongX && Math.abs(y - cropRect.top) < touchRadius) {
            edge = Edge.TOP;
        } else if (alongX && Math.abs(y - cropRect.bottom) < touchRadius) {
            edge = Edge.BOTTOM;
        }
        if (edge != Edge.NONE) {
            return new DraggingState.DraggingEdge(edge);
        }
        return DraggingState.Idle.INSTANCE;
    }

    private boolean isNear(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) < touchRadius;
    }

    private void dragCorner(Corner corner, float dx, float dy) {
        if (corner == Corner.TOP_LEFT) {
            dragEdge(Edge.LEFT, dx, dy);
            dragEdge(Edge.TOP, dx, dy);
        } else if (corner == Corner.TOP_RIGHT) {
            dragEdge(Edge.RIGHT, dx, dy);
            dragEdge(Edge.TOP, dx, dy);
        } else if (corner == Corner.BOTTOM_LEFT) {
            dragEdge(Edge.LEFT, dx, dy);
            dragEdge(Edge.BOTTOM, dx, dy);
        } else if (corner == Corner.BOTTOM_RIGHT) {
            dragEdge(Edge.RIGHT, dx, dy);
            dragEdge(Edge.BOTTOM, dx, dy);
        }
    }

    // Moves one edge within the drag area, keeping a minimum size. The current position always
    // stays allowed, so nothing jumps when the image was panned away.
    private void dragEdge(Edge edge, float dx, float dy) {
        float minWidth = Math.min(minCropSize, cropRect.width());
        float minHeight = Math.min(minCropSize, cropRect.height());
        if (edge == Edge.LEFT) {
            cropRect.left = clamp(cropRect.left + dx, Math.min(cropBounds.left, cropRect.left), cropRect.right - minWidth);
        } else if (edge == Edge.RIGHT) {
            cropRect.right = clamp(cropRect.right + dx, cropRect.left + minWidth, Math.max(cropBounds.right, cropRect.right));
        } else if (edge == Edge.TOP) {
            cropRect.top = clamp(cropRect.top + dy, Math.min(cropBounds.top, cropRect.top), cropRect.bottom - minHeight);
        } else if (edge == Edge.BOTTOM) {
            cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minHeight, Math.max(cropBounds.bottom, cropRect.bottom));
        }
        invalidate();
    }

    private void moveCropRect(float dx, float dy) {
        dx = clamp(dx, Math.min(0F, cropBounds.left - cropRect.left), Math.max(0F, cropBounds.right - cropRect.right));
        dy = clamp(dy, Math.min(0F, cropBounds.top - cropRect.top), Math.max(0F, cropBounds.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
        invalidate();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        float width = getWidth();
        float height = getHeight();
        // Darkens everything outside the crop rectangle.
        canvas.drawRect(0F, 0F, width, cropRect.top, maskPaint);
        canvas.drawRect(0F, cropRect.bottom, width, height, maskPaint);
        canvas.drawRect(0F, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, framePaint);
        float handleRadius = touchRadius / 4F;
        canvas.drawCircle(cropRect.left, cropRect.top, handleRadius, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.top, handleRadius, handlePaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, handleRadius, handlePaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, handlePaint);
    }
}
