/*
 * A paint overlay view that draws a photo, with a blurred copy under it when one exists, and user
 * strokes on top. Touches build a Path. Lifting the finger saves it as a DrawingStroke on an undo
 * stack and empties the redo stack. Undo and redo move strokes between the two stacks and tell the
 * BrushCallback which buttons to enable. Every onDraw replays all strokes, either straight onto
 * the canvas for the BRUSH screen type or into a mask bitmap that is composited with OVERLAY for
 * the others. setup must receive the photo before touches or drawing have any effect, and
 * setCurrentDrawingMode configures the brush paint that new strokes copy.
 */
package app.paint;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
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

public final class BrushDrawer extends BaseOverlayView {
    /**
     * Built only when BLUR mode is chosen; other modes leave it as it was. onDraw paints it
     * beneath the photo.
     */
    public Bitmap blurBitmap;
    public BrushCallback callback;
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public int currentColor;
    public Path currentPath;
    /**
     * 25 dp in pixels; at density 2.0 this is 50 px.
     */
    public final float defaultStrokeWidth;
    public Paint historyPaint;
    public Paint maskPaint;
    public Bitmap originalBitmap;
    /**
     * While true, onDraw shows only the photo layers, with no strokes.
     */
    public boolean paused;
    /**
     * True from ACTION_DOWN until up or cancel; move events and the live preview only act while it
     * is set.
     */
    public boolean pathActive;
    public final PorterDuffXfermode overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
    /**
     * Finished strokes, oldest first. Stack iteration runs from the bottom, so onDraw replays them
     * in the order they were drawn.
     */
    public Stack<DrawingStroke> undoStack = new Stack<>();
    /**
     * Undone strokes; a newly finished stroke clears it, so a redo after fresh drawing is
     * impossible.
     */
    public Stack<DrawingStroke> redoStack = new Stack<>();
    /**
     * Same size as the photo, so strokes drawn into it line up when it is drawn at 0,0. It is
     * erased each frame and then holds only strokes.
     */
    public Bitmap maskBitmap;
    /**
     * Draws the live stroke into the mask for the HAIR and SKIN screen types.
     */
    public Paint previewPaint;
    public final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
    public ScreenType screenType = ScreenType.BRUSH;
    public final PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    /**
     * The width recorded for strokes in the BRUSH screen type; skinSize is used for the other two
     * types.
     */
    public float brushSize;
    /**
     * Bound to maskBitmap by setup; drawing into it before then has no target.
     */
    public Canvas maskCanvas = new Canvas();
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float skinSize;
    public Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushDrawer(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Context viewContext = getContext();
        Intrinsics.checkNotNullExpressionValue(viewContext, "context");
        Intrinsics.checkNotNullParameter(viewContext, "context");
        Resources resources = viewContext.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        this.defaultStrokeWidth = resources.getDisplayMetrics().density * 25.0f;
        this.currentPath = new Path();
        // Strokes are red until a colour is picked.
        this.currentColor = Color.RED;
        this.brushSize = this.defaultStrokeWidth;
        this.skinSize = this.defaultStrokeWidth;
        this.previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.historyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        // BlurMaskFilter has no effect under hardware-accelerated drawing, so the view draws in
        // software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint history = this.historyPaint;
        history.setStyle(Paint.Style.STROKE);
        history.setStrokeCap(Paint.Cap.ROUND);
        history.setStrokeJoin(Paint.Join.ROUND);
        history.setStrokeWidth(this.defaultStrokeWidth);
        Paint brush = this.brushPaint;
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeWidth(this.defaultStrokeWidth);
        brush.setColor(this.currentColor);
        Paint preview = this.previewPaint;
        preview.setStyle(Paint.Style.STROKE);
        preview.setStrokeCap(Paint.Cap.ROUND);
        preview.setStrokeJoin(Paint.Join.ROUND);
        preview.setStrokeWidth(this.defaultStrokeWidth);
        preview.setColor(this.currentColor);
        // The mask is blended onto the photo with OVERLAY, so strokes tint the image rather than
        // cover it.
        this.maskPaint.setXfermode(this.overlayXfermode);
    }

    /**
     * Renders the view, meaning the photo plus visible strokes, into a new ARGB_8888 bitmap.
     * drawToBitmap needs the view to be laid out first.
     */
    public final Bitmap getSubBitmapLayer() {
        return androidx.core.view.ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Bitmap original = this.originalBitmap;
        // Without a photo nothing is drawn, not even strokes.
        if (original != null) {
            Bitmap blur = this.blurBitmap;
            if (blur != null) {
                canvas.drawBitmap(blur, 0.0f, 0.0f, this.bitmapPaint);
            }
            canvas.drawBitmap(original, 0.0f, 0.0f, this.bitmapPaint);
            if (!this.paused) {
                Bitmap mask = this.maskBitmap;
                if (mask != null) {
                    // Wiping the mask and replaying every stroke each frame is what makes an
                    // undone stroke disappear.
                    mask.eraseColor(Color.TRANSPARENT);
                }
                Iterator<DrawingStroke> strokes = this.undoStack.iterator();
                while (strokes.hasNext()) {
                    DrawingStroke stroke = strokes.next();
                    this.historyPaint.setColor(stroke.color);
                    this.historyPaint.setStrokeWidth(stroke.size);
                    this.historyPaint.setXfermode(stroke.xfermode);
                    this.historyPaint.setMaskFilter(stroke.maskFilter);
                    this.historyPaint.setShader(stroke.shader);
                    // Ordinal 0 is BRUSH, 1 is HAIR and 2 is SKIN.
                    int ordinal = this.screenType.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1 || ordinal == 2) {
                            this.maskCanvas.drawPath(stroke.path, this.historyPaint);
                        }
                    } else {
                        canvas.drawPath(stroke.path, this.historyPaint);
                    }
                }
                int ordinal2 = this.screenType.ordinal();
                if (ordinal2 == 0) {
                    // The stroke in progress is drawn last, with the live brush paint, above the
                    // replayed history.
                    if (this.pathActive) {
                        canvas.drawPath(this.currentPath, this.brushPaint);
                    }
                } else if (ordinal2 == 1 || ordinal2 == 2) {
                    if (this.pathActive) {
                        this.maskCanvas.drawPath(this.currentPath, this.previewPaint);
                    }
                    Bitmap shownMask = this.maskBitmap;
                    Intrinsics.checkNotNull(shownMask);
                    // The mask exists once setup has run, and setup is also what sets
                    // originalBitmap.
                    canvas.drawBitmap(shownMask, 0.0f, 0.0f, this.maskPaint);
                }
            }
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = this.originalBitmap;
        if (bitmap != null) {
            // Only one axis follows the bitmap: width is checked first, and height only when the
            // bitmap is at least as wide as the view. Without a bitmap, the result from super
            // stands.
            if (bitmap.getWidth() < getMeasuredWidth()) {
                // Example: an 800-pixel-wide bitmap in a view measured at 1080 wide gives an exact
                // width of 800, while the height keeps the spec size.
                int width = bitmap.getWidth();
                setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.getSize(heightMeasureSpec));
            } else if (bitmap.getHeight() < getMeasuredHeight()) {
                int height = bitmap.getHeight();
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            } else {
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            }
        }
    }

    public final void setCurrentDrawingMode(DrawingMode drawingMode) {
        Intrinsics.checkNotNullParameter(drawingMode, "drawingMode");
        // Ordinals: 0 PAINT, 1 BLUR, 2 ERASER, 3 HAIR, 4 SKIN.
        int ordinal = drawingMode.ordinal();
        Bitmap blurred = null;
        // Only BLUR paints with a shader, the blurred copy of the photo.
        this.brushPaint.setShader(null);
        // PAINT is a plain colour with the default source-over blending and no mask filter.
        if (ordinal == 0) {
            this.brushPaint.setXfermode(null);
            this.brushPaint.setColor(this.currentColor);
            this.brushPaint.setMaskFilter(null);
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                // HAIR and SKIN soften stroke edges with a radius-10 normal blur. The preview uses
                // OVERLAY with the same blur, matching how the mask is composited.
                if (ordinal == 3 || ordinal == 4) {
                    this.brushPaint.setColor(this.currentColor);
                    this.brushPaint.setXfermode(null);
                    this.brushPaint.setMaskFilter(this.blurMaskFilter);
                    this.previewPaint.setXfermode(this.overlayXfermode);
                    this.previewPaint.setMaskFilter(this.blurMaskFilter);
                } else {
                    this.brushPaint.setXfermode(null);
                }
            } else {
                // CLEAR makes pixels under the stroke transparent in whatever it draws into.
                // Colour 0 is also how setDrawingColor knows to leave the brush colour alone.
                this.brushPaint.setColor(0);
                this.brushPaint.setXfermode(this.clearXfermode);
                this.previewPaint.setXfermode(this.clearXfermode);
            }
        } else {
            this.brushPaint.setColor(this.currentColor);
            // A SOLID blur keeps the stroke's inside opaque and feathers only its outer edge.
            this.brushPaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.SOLID));
            this.brushPaint.setXfermode(this.srcOverXfermode);
            Bitmap original = this.originalBitmap;
            if (original != null) {
                // The whole photo is re-blurred each time BLUR is chosen. Without a photo there is
                // no shader, and blurBitmap becomes null.
                blurred = createBlurBitmap(original);
                // A BLUR stroke paints the blurred copy, so it reveals the blur where it passes.
                this.brushPaint.setShader(new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            this.blurBitmap = blurred;
        }
        invalidate();
    }

    public final void setCurrentDrawingScreenType(ScreenType type) {
        Intrinsics.checkNotNullParameter(type, "screenType");
        // Takes effect at the next redraw. It also decides whether strokes finished afterwards
        // record brushSize or skinSize.
        this.screenType = type;
    }

    public final void setViewToReceiveCallback(BrushCallback brushCallback) {
        Intrinsics.checkNotNullParameter(brushCallback, "view");
        // The first notification arrives at the next stroke end, undo or redo, not here.
        this.callback = brushCallback;
    }

    public final void setup(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "originalBitmap");
        this.originalBitmap = bitmap;
        // A Canvas can only draw into a mutable bitmap, so the mask is a mutable ARGB_8888 copy.
        // Calling setup again swaps the mask but keeps both stroke stacks.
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
            // Without a photo, touches are not consumed and pass to views underneath.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a new Path because earlier strokes keep references to their
                // own paths.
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
                    // The width is taken at finger-up, so changing the screen type mid-stroke
                    // changes the recorded size.
                    float size = this.screenType == ScreenType.BRUSH ? this.brushSize : this.skinSize;
                    DrawingStroke stroke = new DrawingStroke(this.currentPath, this.brushPaint.getColor(), size, this.brushPaint.getXfermode(), this.brushPaint.getMaskFilter());
                    // The shader is set separately because the DrawingStroke constructor does not
                    // take one.
                    stroke.shader = this.brushPaint.getShader();
                    this.undoStack.push(stroke);
                    this.redoStack.clear();
                    this.pathActive = false;
                    // A fresh Path is needed because the stroke just pushed holds this one;
                    // reusing it would change that stroke.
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
        // Redraws on every event, including move, so the live path follows the finger.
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
        // The check is by reference against the eraser's xfermode instance.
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
        // Notifies even when nothing moved, so the buttons always reflect the current stacks.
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
        // Without a callback the stacks still change, but nobody is told.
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
        // Example: a 1000x750 photo is blurred at 250x187. The max keeps at least one pixel for
        // images narrower or shorter than 4.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        // setPixels needs a mutable bitmap, hence the copy.
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs rows into buffer and then columns back into pixels, so pixels holds the
        // result after every pass. Three box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, 2, true);
            boxBlur(buffer, pixels, width, height, 2, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        // Scaling back up with filtering softens the result further and restores the source size.
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages each pixel with its neighbours within radius along rows (or columns), per channel,
     * repeating the edge pixels beyond the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Neighbours along a row are 1 apart and along a column width apart; with width 250, the
        // column pixels sit at start, start+250, and so on.
        int step = horizontal ? 1 : width;
        // With radius 2 the window holds 5 pixels.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums for position 0. Indices -2..2 clamp to 0,0,0,1,2, so the edge pixel
            // counts three times.
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + Math.min(Math.max(k, 0), length - 1) * step];
                // The unsigned shift keeps alpha from sign-extending. Each sum is at most 5*255,
                // well within int.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int widthMeasureSpec = 0; widthMeasureSpec < length; widthMeasureSpec++) {
                // Integer division truncates each channel average before the channels are packed
                // back together.
                out[start + widthMeasureSpec * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window by one. Going from position 0 to 1, it drops one in[0] and
                // adds in[3], giving 0,0,1,2,3. Both ends are clamped, so edge pixels repeat.
                int leaving = in[start + Math.max(widthMeasureSpec - radius, 0) * step];
                int entering = in[start + Math.min(widthMeasureSpec + radius + 1, length - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
