package com.syneno.EverlookAndroid.common.custom_view.image_editor_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.mlkit.vision.face.Face;

import java.util.ArrayList;

import app.beard.editor.BeardEditorView;
import app.beard.editor.BlendMode;
import app.beard.editor.CropShape;
import app.beard.editor.ErasingOverlayLayout;
import app.beard.editor.ToolMode;
import app.beard.editor.ToolPanel;
import app.bitmaps.GraphicsExtensionsKt;
import app.crop.view.PerspectiveCropView;
import app.editor.model.FaceFeatureKind;

/**
 * The overlay tools' editor: the photo, the item layer and the erasing overlay, stacked in code.
 * The item layer is a BeardEditorView for BlendMode.NONE and a PerspectiveCropView for BLEND. The
 * photo is fitted into the view and centred, which is how face detection sees it, so face points
 * and the layers share one coordinate space. The erasing overlay shows the photo where it is
 * painted, so erasing an item reveals the photo under it.
 */
public class ImageEditorContainer extends FrameLayout {
    public final BeardEditorView itemLayer;
    public final PerspectiveCropView blendLayer;
    public final ErasingOverlayLayout erasingLayer;

    public Bitmap originalBitmap;
    /** The original fitted into this view; drawn centred under the layers. */
    public Bitmap fittedBitmap;
    public BlendMode blendMode = BlendMode.NONE;
    public ToolMode editMode = ToolMode.SIZE;
    /** The alpha slider's value; items added later get it too. */
    public int layerAlpha = 255;
    /** While true (compare held) only the unedited photo is drawn. */
    public boolean isEditorLayerShown;
    public ToolPanel callback;

    private int fittedWidth;
    private int fittedHeight;
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();

    public ImageEditorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default. This turns it on, so the fitted photo is drawn
        // beneath the children.
        setWillNotDraw(false);
        itemLayer = new BeardEditorView(context);
        blendLayer = new PerspectiveCropView(context);
        erasingLayer = new ErasingOverlayLayout(context);
        // Children added later draw on top and receive touches first, so the erasing overlay sits
        // above both item layers.
        addView(itemLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(blendLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(erasingLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        itemLayer.setImageOverlayForErasingView(erasingLayer);
        blendLayer.setImageOverlayForErasingView(erasingLayer);
        // Only one item layer shows at a time. The starting mode is NONE, so the blend layer
        // begins hidden.
        blendLayer.setVisibility(GONE);
        // The overlay takes touches only in the eraser modes; otherwise they reach the item layer.
        erasingLayer.setEnabled(false);
    }

    /**
     * Zeroing the stored fitted size makes the next onLayout refit even when the view's size has
     * not changed. Otherwise the previous photo's fitted copy could stay.
     */
    public final void setOriginalBitmap(Bitmap bitmap, BlendMode mode) {
        originalBitmap = bitmap;
        blendMode = mode;
        itemLayer.setVisibility(mode == BlendMode.NONE ? VISIBLE : GONE);
        blendLayer.setVisibility(mode == BlendMode.BLEND ? VISIBLE : GONE);
        // Without a size yet, the first layout fits it.
        fittedWidth = 0;
        fittedHeight = 0;
        if (getWidth() > 0 && getHeight() > 0) {
            fitPhoto();
        } else {
            requestLayout();
        }
    }

    public final void setViewToReceiveCallback(ToolPanel view) {
        callback = view;
        itemLayer.setViewToReceiveCallback(view);
        blendLayer.setViewToReceiveCallback(view);
    }

    public final void setFaces(ArrayList<Face> faces) {
        itemLayer.setFaces(faces);
    }

    public final void setEditMode(ToolMode mode) {
        editMode = mode;
        itemLayer.editMode = mode;
        blendLayer.editMode = mode;
        // The overlay stamps a stroke into its mask when it draws, and a new mode drops the
        // stroke: a stroke not yet drawn is stamped first.
        flushErasing();
        erasingLayer.setEditType(mode);
        erasingLayer.setEnabled(mode == ToolMode.ERASER_ERASE || mode == ToolMode.ERASER_RESTORE);
        itemLayer.invalidate();
        blendLayer.invalidate();
    }

    /** The picker tools' name for setEditMode. */
    public final void setEraserMode(ToolMode mode) {
        setEditMode(mode);
    }

    public final void setLayerAlpha(int alpha) {
        layerAlpha = alpha;
        if (blendMode == BlendMode.BLEND) {
            CropShape shape = blendLayer.cropShape;
            if (shape != null) {
                shape.alpha = alpha;
                blendLayer.bitmapPaint.setAlpha(alpha);
                blendLayer.rebuildErasedBitmap();
                blendLayer.invalidate();
            }
        } else {
            // Only the current item changes. Other items keep their alpha, and items added later
            // take layerAlpha.
            CropShape shape = itemLayer.activeSubBitmap;
            if (shape != null) {
                shape.alpha = alpha;
                itemLayer.invalidate();
            }
        }
    }

    /** Adds an item over the photo, fitted to the first face when faces are known. */
    public final void addSubBitmap(Bitmap bitmap, FaceFeatureKind kind) {
        // BLEND holds a single shape, so adding replaces it, and kind is not used.
        if (blendMode == BlendMode.BLEND) {
            updateSubBitmap(bitmap);
            return;
        }
        // Placing an item needs the view's size and a fitted photo. Until both exist, the action
        // is queued and runs on a later layout.
        runWhenSized(() -> {
            itemLayer.addSubBitmap(bitmap, kind);
            CropShape shape = itemLayer.activeSubBitmap;
            if (shape != null) {
                shape.alpha = layerAlpha;
            }
            itemLayer.invalidate();
        });
    }

    /** The picker's name for addSubBitmap. */
    public final void addImage(Bitmap bitmap, FaceFeatureKind kind) {
        addSubBitmap(bitmap, kind);
    }

    /** The panel tools hold one item: the new one takes the place of every earlier one. */
    public final void replaceSubBitmap(Bitmap bitmap, FaceFeatureKind kind) {
        if (blendMode == BlendMode.BLEND) {
            updateSubBitmap(bitmap);
            return;
        }
        itemLayer.subBitmaps.clear();
        itemLayer.activeSubBitmap = null;
        // Clears the overlay's target so it does not keep pointing at an item that was just
        // removed.
        erasingLayer.setActiveSubBitmapObject(null);
        addSubBitmap(bitmap, kind);
    }

    /** Places the bitmap as the one item: the blended shape for BLEND, a plain item otherwise. */
    public final void updateSubBitmap(Bitmap bitmap) {
        // replaceSubBitmap and updateSubBitmap forward to each other only when the mode is not
        // their own, so neither call loops.
        if (blendMode != BlendMode.BLEND) {
            replaceSubBitmap(bitmap, FaceFeatureKind.NONE);
            return;
        }
        runWhenSized(() -> {
            CropShape shape = centredShape(bitmap);
            shape.alpha = layerAlpha;
            blendLayer.cropShape = shape;
            blendLayer.bitmapPaint.setAlpha(layerAlpha);
            blendLayer.rebuildErasedBitmap();
            erasingLayer.setActiveSubBitmapObject(shape);
            blendLayer.invalidate();
        });
    }

    /**
     * Removes the selected item; with none selected, the topmost one (the panel's "original" row
     * has to clear the item even after a tap beside it deselected it).
     */
    public final void removeActiveSubBitmap() {
        if (blendMode == BlendMode.BLEND) {
            blendLayer.cropShape = null;
            blendLayer.resultBitmap = null;
            blendLayer.invalidate();
        } else {
            CropShape shape = itemLayer.activeSubBitmap;
            if (shape == null && !itemLayer.subBitmaps.isEmpty()) {
                shape = itemLayer.subBitmaps.get(itemLayer.subBitmaps.size() - 1);
            }
            // With nothing selected and no items, nothing is removed and the tool buttons are left
            // as they are.
            if (shape == null) {
                return;
            }
            itemLayer.subBitmaps.remove(shape);
            itemLayer.activeSubBitmap = null;
            itemLayer.invalidate();
        }
        // In BLEND this runs even when no shape was set.
        erasingLayer.setActiveSubBitmapObject(null);
        if (callback != null) {
            callback.hideToolButtons();
        }
    }

    /** Mirrors the selected item left to right. */
    public final void flipFaceEditor() {
        CropShape shape = blendMode == BlendMode.BLEND ? blendLayer.cropShape : itemLayer.activeSubBitmap;
        if (shape == null || shape.bitmap == null) {
            return;
        }
        Matrix mirror = new Matrix();
        // The mirror flips around x = 0. createBitmap moves the transformed result back into view,
        // so the size stays the same.
        mirror.preScale(-1.0f, 1.0f);
        shape.bitmap = Bitmap.createBitmap(shape.bitmap, 0, 0, shape.bitmap.getWidth(), shape.bitmap.getHeight(), mirror, true);
        if (blendMode == BlendMode.BLEND) {
            blendLayer.rebuildErasedBitmap();
            blendLayer.invalidate();
        } else {
            itemLayer.invalidate();
        }
    }

    /** Compare: while held, only the unedited photo shows. */
    public final void showEditorLayer() {
        isEditorLayerShown = true;
        invalidate();
    }

    public final void hideEditorLayer() {
        isEditorLayerShown = false;
        invalidate();
    }

    /**
     * The original photo with the item layer drawn over it, and the photo again where the eraser
     * painted, at the original's size.
     */
    public Bitmap getResultBitmap() {
        Bitmap original = originalBitmap;
        if (original == null) {
            return null;
        }
        // A mutable ARGB copy that the layers are drawn into; originalBitmap itself is not
        // changed.
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap fitted = fittedBitmap;
        boolean blend = blendMode == BlendMode.BLEND;
        // The layers are captured as drawn, which needs them laid out.
        if (fitted == null || !(blend ? blendLayer : itemLayer).isLaidOut() || !erasingLayer.isLaidOut()) {
            // Before layout, the result is just the unedited photo.
            return result;
        }
        Canvas canvas = new Canvas(result);
        // Uses the same centring as onDraw, so photoArea covers the photo as shown. Mapping it to
        // resultArea scales the layer up to full size: a fitted 1080x810 copy of a 4000x3000
        // original is scaled by about 3.7.
        int left = (getWidth() - fitted.getWidth()) / 2;
        int top = (getHeight() - fitted.getHeight()) / 2;
        Rect photoArea = new Rect(left, top, left + fitted.getWidth(), top + fitted.getHeight());
        Rect resultArea = new Rect(0, 0, result.getWidth(), result.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap layer = blend ? blendLayer.getSubBitmapLayer() : itemLayer.getSubBitmapLayer();
        canvas.drawBitmap(layer, photoArea, resultArea, paint);
        // The mask lets the original through where it was erased.
        flushErasing();
        Bitmap mask = erasingLayer.maskBitmap;
        if (mask != null) {
            Bitmap erased = original.copy(Bitmap.Config.ARGB_8888, true);
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // DST_IN keeps the photo copy only where the mask is opaque, weighted by the mask's
            // alpha. The mask is stretched to the full result size, so drawing the copy over the
            // result restores the photo where it was erased.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            new Canvas(erased).drawBitmap(mask, null, resultArea, maskPaint);
            canvas.drawBitmap(erased, 0.0f, 0.0f, null);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no size yet, queued actions stay queued for a later layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Refits only when the view's size differs from the stored one, or after setOriginalBitmap
        // has zeroed it.
        if (originalBitmap != null && (fittedWidth != getWidth() || fittedHeight != getHeight())) {
            fitPhoto();
        }
        // The actions are copied and the queue cleared before running them. An action that calls
        // runWhenSized again then queues for the next layout instead of changing the list being
        // iterated.
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap fitted = fittedBitmap;
        if (fitted != null) {
            canvas.drawBitmap(fitted, (getWidth() - fitted.getWidth()) / 2.0f, (getHeight() - fitted.getHeight()) / 2.0f, null);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isEditorLayerShown) {
            super.dispatchDraw(canvas);
        }
    }

    /** Fits the photo into the view and hands it to the layers that draw it. */
    private void fitPhoto() {
        Bitmap original = originalBitmap;
        if (original == null) {
            return;
        }
        // The view's size is stored, not the fitted bitmap's, because onLayout compares it with
        // getWidth and getHeight.
        fittedWidth = getWidth();
        fittedHeight = getHeight();
        fittedBitmap = GraphicsExtensionsKt.resizeWithoutOOM(original, getWidth(), getHeight());
        erasingLayer.setBitmap(fittedBitmap);
        blendLayer.sourceBitmap = fittedBitmap;
        invalidate();
    }

    /** Has the erasing overlay draw once, which stamps its current stroke into its mask. */
    private void flushErasing() {
        if (erasingLayer.maskBitmap != null) {
            // Drawing into a throwaway 1x1 bitmap: only the stamping side effect matters, and the
            // pixels are discarded.
            erasingLayer.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private void runWhenSized(Runnable action) {
        // A fitted photo is also required, because items are placed over it. Without one, the
        // action waits for a layout after a photo has been set.
        if (getWidth() > 0 && getHeight() > 0 && fittedBitmap != null) {
            action.run();
        } else {
            pendingActions.add(action);
            requestLayout();
        }
    }

    /**
     * A shape for the bitmap, reduced to fit a third of the view and centred, with its anchor
     * vectors sharing the shape's points, as BeardEditorView builds an item without faces.
     */
    private CropShape centredShape(Bitmap bitmap) {
        CropShape shape = new CropShape();
        // The box is a third of each side, so a 1080x1920 view allows at most 360x640.
        shape.bitmap = GraphicsExtensionsKt.resizeWithoutOOM(bitmap, getWidth() / 3, getHeight() / 3);
        // Centred in the view. For example, a 360-wide bitmap in a 1080-wide view starts at (1080
        // - 360) / 2 = 360.
        shape.left = (getWidth() - shape.bitmap.getWidth()) / 2.0f;
        shape.top = (getHeight() - shape.bitmap.getHeight()) / 2.0f;
        shape.right = shape.left + shape.bitmap.getWidth();
        shape.bottom = shape.top + shape.bitmap.getHeight();
        float centerX = (shape.left + shape.right) / 2.0f;
        float centerY = (shape.top + shape.bottom) / 2.0f;
        shape.topLeft.set(shape.left, shape.top);
        shape.topRight.set(shape.right, shape.top);
        shape.bottomLeft.set(shape.left, shape.bottom);
        shape.bottomRight.set(shape.right, shape.bottom);
        shape.centerLeft.set(shape.left, centerY);
        shape.centerTop.set(centerX, shape.top);
        shape.centerRight.set(shape.right, centerY);
        shape.centerBottom.set(centerX, shape.bottom);
        shape.center.set(centerX, centerY);
        shape.topLeftVector.setFromPointAndCenter(shape.topLeft, shape.center);
        shape.topRightVector.setFromPointAndCenter(shape.topRight, shape.center);
        shape.bottomLeftVector.setFromPointAndCenter(shape.bottomLeft, shape.center);
        shape.bottomRightVector.setFromPointAndCenter(shape.bottomRight, shape.center);
        shape.centerLeftVector.setFromPointAndCenter(shape.centerLeft, shape.center);
        shape.centerTopVector.setFromPointAndCenter(shape.centerTop, shape.center);
        shape.centerRightVector.setFromPointAndCenter(shape.centerRight, shape.center);
        shape.centerBottomVector.setFromPointAndCenter(shape.centerBottom, shape.center);
        // The corners are listed clockwise from the top-left, x values and y values in the same
        // order.
        shape.bounds.setCorners(new float[]{shape.topLeft.x, shape.topRight.x, shape.bottomRight.x, shape.bottomLeft.x},
                new float[]{shape.topLeft.y, shape.topRight.y, shape.bottomRight.y, shape.bottomLeft.y});
        // A new shape starts selected, so the tools act on it right away.
        shape.isSelected = true;
        return shape;
    }
}
