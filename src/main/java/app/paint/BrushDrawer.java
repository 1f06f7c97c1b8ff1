package app.paint;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.syneno.EverlookAndroid.CustomApplication;

import java.util.Iterator;
import java.util.Stack;

import app.watermark.BaseOverlayView;
import r.l.c.Intrinsics;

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
        Intrinsics.e(context, "context");
        Context context2 = getContext();
        Intrinsics.d(context2, "context");
        Intrinsics.e(context2, "context");
        Resources resources = context2.getResources();
        Intrinsics.d(resources, "context.resources");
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
        return m.i.b.c.t(this, Bitmap.Config.ARGB_8888);
    }

    public void onDraw(Canvas canvas) {
        Intrinsics.e(canvas, "canvas");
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
                    Intrinsics.c(bitmap4);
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
        Intrinsics.e(drawingMode, "drawingMode");
        // Ordinals are 0 PAINT, 1 BLUR, 2 ERASER, 3 HAIR and 4 SKIN.
        int ordinal = drawingMode.ordinal();
        Bitmap bitmap = null;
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
                Intrinsics.e(bitmap2, "$this$createBlurBitmap");
                try {
                    Application instance = CustomApplication.instance;
                    Intrinsics.c(instance);
                    Context applicationContext = instance.getApplicationContext();
                    Intrinsics.d(applicationContext, "instance!!.applicationContext");
                    RenderScript create = RenderScript.create(applicationContext);
                    Intrinsics.d(create, "RenderScript.create(Cust…ion.applicationContext())");
                    Allocation createFromBitmap = Allocation.createFromBitmap(create, bitmap2);
                    Intrinsics.d(createFromBitmap, "Allocation.createFromBitmap(rsScript, this)");
                    ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
                    Intrinsics.d(create2, "ScriptIntrinsicBlur.crea…, Element.U8_4(rsScript))");
                    // ScriptIntrinsicBlur accepts radii in the range (0, 25].
                    create2.setRadius(20.0f);
                    create2.setInput(createFromBitmap);
                    bitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                    Allocation createFromBitmap2 = Allocation.createFromBitmap(create, bitmap);
                    Intrinsics.d(createFromBitmap2, "Allocation.createFromBitmap(rsScript, result)");
                    create2.forEach(createFromBitmap2);
                    createFromBitmap2.copyTo(bitmap);
                    // The RenderScript context can be destroyed here because copyTo has already
                    // moved the result into the bitmap.
                    create.destroy();
                    Intrinsics.d(bitmap, "result");
                } catch (Exception unused) {
                    // Any failure falls back to the unblurred original, so BLUR still shows an
                    // image. With no originalBitmap, blurBitmap becomes null.
                    bitmap = bitmap2;
                }
            }
            this.blurBitmap = bitmap;
        }
        // Every mode change triggers a redraw.
        invalidate();
    }

    public final void setCurrentDrawingScreenType(ScreenType screenType2) {
        Intrinsics.e(screenType2, "screenType");
        // Takes effect on the next draw; this method does not call invalidate.
        this.screenType = screenType2;
    }

    public final void setViewToReceiveCallback(BrushCallback brushCallback) {
        Intrinsics.e(brushCallback, "view");
        this.callback = brushCallback;
    }

    public final void setup(Bitmap bitmap) {
        Intrinsics.e(bitmap, "originalBitmap");
        this.originalBitmap = bitmap;
        // The mask must be a mutable copy, because a Canvas can only draw into a mutable bitmap.
        // It has the original's size, so strokes line up. onDraw wipes its pixels, so only its
        // size and config matter.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.maskBitmap = copy;
        Intrinsics.c(copy);
        this.maskCanvas.setBitmap(copy);
    }
}
