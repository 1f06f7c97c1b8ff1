package app.paint;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.EverlookAndroid.CustomApplication;

import java.util.Iterator;
import java.util.Stack;

import app.watermark.BaseOverlayView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Overlay that draws the image, an optional blurred copy and the replayed strokes. In BRUSH,
 * strokes go straight onto the view. In HAIR and SKIN, they go onto a mask bitmap that is blended
 * over the image.
 */
public final class BrushDrawer extends BaseOverlayView {
    public Bitmap blurBitmap;
    public BrushCallback callback;
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public int currentColor;
    public Path currentPath;
    public final float defaultStrokeWidth;
    public Paint historyPaint;
    public Paint maskPaint;
    public Bitmap originalBitmap;
    public boolean paused;
    public boolean pathActive;
    public final PorterDuffXfermode overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
    /**
     * Every draw replays this stack from bottom to top, so its contents alone decide which
     * finished strokes appear.
     */
    public Stack<DrawingStroke> undoStack = new Stack<>();
    public Stack<DrawingStroke> redoStack = new Stack<>();
    public Bitmap maskBitmap;
    public Paint previewPaint;
    public final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
    public ScreenType screenType = ScreenType.BRUSH;
    public final PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    public float brushSize;
    public Canvas maskCanvas = new Canvas();
    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG.
     */
    public Paint bitmapPaint = new Paint(1);
    public float skinSize;
    public Paint brushPaint = new Paint(1);

    public BrushDrawer(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Intrinsics.checkNotNullParameter(context2, "context");
        Resources resources = context2.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // 25 dp in pixels. For example, at a density of 3.0 this is 75 px.
        this.defaultStrokeWidth = resources.getDisplayMetrics().density * 25.0f;
        this.currentPath = new Path();
        // 0xFFFF0000, opaque red.
        this.currentColor = -65536;
        this.brushSize = this.defaultStrokeWidth;
        this.skinSize = this.defaultStrokeWidth;
        this.previewPaint = new Paint(1);
        this.historyPaint = new Paint(1);
        this.maskPaint = new Paint(1);
        setWillNotDraw(false);
        // Type 1 is LAYER_TYPE_SOFTWARE. BlurMaskFilter has no effect under hardware-accelerated
        // drawing.
        setLayerType(1, null);
        Paint paint = this.historyPaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(this.defaultStrokeWidth);
        Paint paint2 = this.brushPaint;
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeWidth(this.defaultStrokeWidth);
        paint2.setColor(this.currentColor);
        Paint paint3 = this.previewPaint;
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setStrokeJoin(Paint.Join.ROUND);
        paint3.setStrokeWidth(this.defaultStrokeWidth);
        paint3.setColor(this.currentColor);
        // OVERLAY blends the mask into the image instead of covering it.
        this.maskPaint.setXfermode(this.overlayXfermode);
    }

    public final Bitmap getSubBitmapLayer() {
        return androidx.core.view.ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Bitmap bitmap = this.originalBitmap;
        // Nothing is drawn until setup has supplied a bitmap.
        if (bitmap != null) {
            Bitmap bitmap2 = this.blurBitmap;
            if (bitmap2 != null) {
                // The blurred copy is drawn first, under the original. Draw order decides what
                // covers what.
                canvas.drawBitmap(bitmap2, 0.0f, 0.0f, this.bitmapPaint);
            }
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
            // While paused, only the bitmaps are shown, with no strokes.
            if (!this.paused) {
                Bitmap bitmap3 = this.maskBitmap;
                if (bitmap3 != null) {
                    // The mask is wiped every frame and rebuilt from the whole stack, so a stroke
                    // removed from the stack vanishes on the next draw.
                    bitmap3.eraseColor(0);
                }
                Iterator<DrawingStroke> it = this.undoStack.iterator();
                while (it.hasNext()) {
                    DrawingStroke next = it.next();
                    // All four attributes are set for each stroke so none carries over from the
                    // previous one through the shared paint.
                    this.historyPaint.setColor(next.color);
                    this.historyPaint.setStrokeWidth(next.size);
                    this.historyPaint.setXfermode(next.xfermode);
                    this.historyPaint.setMaskFilter(next.maskFilter);
                    this.historyPaint.setShader(next.shader);
                    int ordinal = this.screenType.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1 || ordinal == 2) {
                            this.maskCanvas.drawPath(next.path, this.historyPaint);
                        }
                    } else {
                        canvas.drawPath(next.path, this.historyPaint);
                    }
                }
                int ordinal2 = this.screenType.ordinal();
                if (ordinal2 == 0) {
                    if (this.pathActive) {
                        canvas.drawPath(this.currentPath, this.brushPaint);
                    }
                } else if (ordinal2 == 1 || ordinal2 == 2) {
                    // The stroke in progress is drawn into the mask before the mask is composited,
                    // so it shows live.
                    if (this.pathActive) {
                        this.maskCanvas.drawPath(this.currentPath, this.previewPaint);
                    }
                    Bitmap bitmap4 = this.maskBitmap;
                    // HAIR and SKIN need maskBitmap, which only setup creates.
                    Intrinsics.checkNotNull(bitmap4);
                    canvas.drawBitmap(bitmap4, 0.0f, 0.0f, this.maskPaint);
                }
            }
        }
    }

    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        Bitmap bitmap = this.originalBitmap;
        if (bitmap != null) {
            // Only one axis follows the bitmap: width is checked first, and height only when the
            // bitmap is at least as wide as the view. 1073741824 is MeasureSpec.EXACTLY. Without a
            // bitmap, the result from super stands.
            if (bitmap.getWidth() < getMeasuredWidth()) {
                int width = bitmap.getWidth();
                setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.getSize(i2));
            } else if (bitmap.getHeight() < getMeasuredHeight()) {
                int height = bitmap.getHeight();
                setMeasuredDimension(View.MeasureSpec.getSize(i), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
            } else {
                setMeasuredDimension(View.MeasureSpec.getSize(i), View.MeasureSpec.getSize(i2));
            }
        }
    }

    public final void setCurrentDrawingMode(DrawingMode drawingMode) {
        Intrinsics.checkNotNullParameter(drawingMode, "drawingMode");
        // Ordinals are 0 PAINT, 1 BLUR, 2 ERASER, 3 HAIR and 4 SKIN.
        int ordinal = drawingMode.ordinal();
        Bitmap bitmap = null;
        // Only BLUR paints with a shader, the blurred copy of the photo.
        this.brushPaint.setShader(null);
        if (ordinal == 0) {
            this.brushPaint.setXfermode(null);
            this.brushPaint.setColor(this.currentColor);
            this.brushPaint.setMaskFilter(null);
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3 || ordinal == 4) {
                    this.brushPaint.setColor(this.currentColor);
                    this.brushPaint.setXfermode(null);
                    // HAIR and SKIN soften edges with the radius-10 filter, and the preview paint
                    // overlays just like the finished mask.
                    this.brushPaint.setMaskFilter(this.blurMaskFilter);
                    this.previewPaint.setXfermode(this.overlayXfermode);
                    this.previewPaint.setMaskFilter(this.blurMaskFilter);
                } else {
                    this.brushPaint.setXfermode(null);
                }
            } else {
                // Eraser uses color 0 with CLEAR to remove pixels. previewPaint gets CLEAR too, so
                // erasing also shows in the mask.
                this.brushPaint.setColor(0);
                this.brushPaint.setXfermode(this.clearXfermode);
                this.previewPaint.setXfermode(this.clearXfermode);
            }
        } else {
            this.brushPaint.setColor(this.currentColor);
            // BLUR paints with a solid 20 px blur edge and rebuilds blurBitmap from the original
            // every time this mode is chosen.
            this.brushPaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.SOLID));
            this.brushPaint.setXfermode(this.srcOverXfermode);
            Bitmap bitmap2 = this.originalBitmap;
            if (bitmap2 != null) {
                Intrinsics.checkNotNullParameter(bitmap2, "$this$createBlurBitmap");
                bitmap = createBlurBitmap(bitmap2);
                // A BLUR stroke paints the blurred copy, so it reveals the blur where it passes.
                this.brushPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            this.blurBitmap = bitmap;
        }
        // Every mode change triggers a redraw.
        invalidate();
    }

    public final void setCurrentDrawingScreenType(ScreenType screenType2) {
        Intrinsics.checkNotNullParameter(screenType2, "screenType");
        // Takes effect on the next draw; this method does not call invalidate.
        this.screenType = screenType2;
    }

    public final void setViewToReceiveCallback(BrushCallback brushCallback) {
        Intrinsics.checkNotNullParameter(brushCallback, "view");
        this.callback = brushCallback;
    }

    public final void setup(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "originalBitmap");
        this.originalBitmap = bitmap;
        // The mask must be a mutable copy, because a Canvas can only draw into a mutable bitmap.
        // It has the original's size, so strokes line up. onDraw wipes its pixels, so only its
        // size and config matter.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.maskBitmap = copy;
        Intrinsics.checkNotNull(copy);
        this.maskCanvas.setBitmap(copy);
    }

    /**
     * A finger drags the current path. Lifting it records the path as a stroke with the brush's
     * present colour, width, xfermode, mask filter and shader, and empties the redo stack.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.originalBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.currentPath = new Path();
                this.currentPath.moveTo(x, y);
                this.pathActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.pathActive) {
                    this.currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.pathActive) {
                    this.currentPath.lineTo(x, y);
                    float size = this.screenType == ScreenType.BRUSH ? this.brushSize : this.skinSize;
                    DrawingStroke stroke = new DrawingStroke(this.currentPath, this.brushPaint.getColor(), size, this.brushPaint.getXfermode(), this.brushPaint.getMaskFilter());
                    stroke.shader = this.brushPaint.getShader();
                    this.undoStack.push(stroke);
                    this.redoStack.clear();
                    this.pathActive = false;
                    this.currentPath = new Path();
                    notifyUndoRedo();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pathActive = false;
                this.currentPath = new Path();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The colour of the next strokes. While erasing, the brush keeps colour 0 and only the
     * remembered colour changes.
     */
    public final void setDrawingColor(int color) {
        this.currentColor = color;
        this.previewPaint.setColor(color);
        if (this.brushPaint.getXfermode() != this.clearXfermode) {
            this.brushPaint.setColor(color);
        }
        invalidate();
    }

    public final void undo() {
        if (!this.undoStack.isEmpty()) {
            this.redoStack.push(this.undoStack.pop());
            invalidate();
        }
        notifyUndoRedo();
    }

    public final void redo() {
        if (!this.redoStack.isEmpty()) {
            this.undoStack.push(this.redoStack.pop());
            invalidate();
        }
        notifyUndoRedo();
    }

    private void notifyUndoRedo() {
        BrushCallback brushCallback = this.callback;
        if (brushCallback == null) {
            return;
        }
        if (this.undoStack.isEmpty()) {
            brushCallback.disableUndo();
        } else {
            brushCallback.enableUndo();
        }
        if (this.redoStack.isEmpty()) {
            brushCallback.disableRedo();
        } else {
            brushCallback.enableRedo();
        }
    }

    /**
     * A blurred copy of the bitmap, about as soft as a radius-20 blur: the copy is shrunk to a
     * quarter, box-blurred three times across and down with radius 2, and scaled back up.
     */
    public static Bitmap createBlurBitmap(Bitmap source) {
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, 2, true);
            boxBlur(buffer, pixels, width, height, 2, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages each pixel with its neighbours within radius along rows (or columns), per channel,
     * repeating the edge pixels beyond the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + Math.min(Math.max(k, 0), length - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + Math.max(i - radius, 0) * step];
                int entering = in[start + Math.min(i + radius + 1, length - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
