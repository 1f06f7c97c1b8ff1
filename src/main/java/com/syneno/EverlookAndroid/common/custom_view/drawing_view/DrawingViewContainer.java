package com.syneno.EverlookAndroid.common.custom_view.drawing_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.paint.BrushCallback;
import app.paint.BrushDrawer;
import app.paint.DrawingMode;
import app.paint.ScreenType;

/**
 * Holds the photo and, above it, the drawing view (a BrushDrawer) at the photo's own pixel size,
 * both scaled together to fit and centred, so touches reach the drawing view in photo pixels.
 * The photo underneath shows through where the drawing view is faded (its alpha is the tint's
 * opacity) or erased.
 */
public class DrawingViewContainer extends FrameLayout {
    private final ImageView photoView;
    private final BrushDrawer drawingView;
    private DrawingMode currentDrawingMode = DrawingMode.PAINT;
    private ScreenType currentDrawingScreenType = ScreenType.BRUSH;
    private BrushCallback viewToReceiveCallback;

    public DrawingViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        // With the view sized to the bitmap, FIT_XY draws the photo at 1:1. Only the transform set
        // in onLayout scales it on screen.
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        drawingView = new BrushDrawer(context);
        addView(photoView);
        // Added after the photo, so it draws above the photo and receives touches first.
        addView(drawingView);
    }

    public final BrushDrawer getDrawingView() {
        return drawingView;
    }

    public final void setup(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        drawingView.setup(bitmap);
        // onLayout only scales and shifts the children. The sizes set here fix their coordinate
        // space, which is photo pixels.
        photoView.setLayoutParams(new LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        drawingView.setLayoutParams(new LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // Forces onLayout to recompute the scale for this bitmap. Without it, the previous
        // bitmap's scale and offsets would stay.
        requestLayout();
    }

    public final DrawingMode getCurrentDrawingMode() {
        return currentDrawingMode;
    }

    public final void setCurrentDrawingMode(DrawingMode drawingMode) {
        currentDrawingMode = drawingMode;
        drawingView.setCurrentDrawingMode(drawingMode);
    }

    public final ScreenType getCurrentDrawingScreenType() {
        return currentDrawingScreenType;
    }

    public final void setCurrentDrawingScreenType(ScreenType screenType) {
        currentDrawingScreenType = screenType;
        drawingView.setCurrentDrawingScreenType(screenType);
        drawingView.invalidate();
    }

    public final BrushCallback getViewToReceiveCallback() {
        return viewToReceiveCallback;
    }

    public final void setViewToReceiveCallback(BrushCallback callback) {
        viewToReceiveCallback = callback;
        drawingView.setViewToReceiveCallback(callback);
    }

    public final void setDrawingColor(int color) {
        drawingView.setDrawingColor(color);
    }

    public final void undo() {
        drawingView.undo();
    }

    public final void redo() {
        drawingView.redo();
    }

    /**
     * Compare: while held, the drawing view shows the photo without strokes.
     */
    public final void enableDrawing() {
        drawingView.paused = true;
        drawingView.invalidate();
    }

    public final void disableDrawing() {
        drawingView.paused = false;
        drawingView.invalidate();
    }

    /**
     * The photo with the strokes at full size, composed as on screen: the drawing view is drawn
     * into its own layer (so erased parts stay clear) and laid over the photo at its alpha.
     */
    public final Bitmap getResultBitmap() {
        Bitmap original = drawingView.originalBitmap;
        Bitmap layer = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        // Strokes are forced on for the capture and the compare state is restored afterwards, so
        // saving while compare is held still includes the strokes.
        boolean paused = drawingView.paused;
        drawingView.paused = false;
        drawingView.draw(new Canvas(layer));
        drawingView.paused = paused;
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0f, 0f, null);
        Paint paint = new Paint();
        // View alpha runs from 0 to 1, and Paint alpha from 0 to 255. For example, 0.6 becomes
        // 153.
        paint.setAlpha(Math.round(drawingView.getAlpha() * 255f));
        canvas.drawBitmap(layer, 0f, 0f, paint);
        // Only the result is handed out; the intermediate layer is freed here.
        layer.recycle();
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Bitmap bitmap = drawingView.originalBitmap;
        // Before setup there is no bitmap to fit, so the children keep their current transform.
        if (bitmap == null) {
            return;
        }
        // The smaller ratio fits the whole photo. For example, a 1080x1920 view and a 3000x4000
        // photo give min(0.36, 0.48) = 0.36. The photo then shows at 1080x1440, shifted (1920 -
        // 1440) / 2 = 240 down.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        for (View child : new View[]{photoView, drawingView}) {
            // With the pivot at the top-left, scaling grows from the origin and the translation
            // alone centres the photo. The default centre pivot would make these offsets wrong.
            child.setPivotX(0f);
            child.setPivotY(0f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX((getWidth() - bitmap.getWidth() * scale) / 2f);
            child.setTranslationY((getHeight() - bitmap.getHeight() * scale) / 2f);
        }
    }
}
