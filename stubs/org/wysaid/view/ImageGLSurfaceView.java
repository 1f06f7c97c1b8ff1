// Stand-in for CGE's ImageGLSurfaceView (android-gpuimage-plus, native OpenGL, not served): a plain
// View that shows its image warped by the bound deform filter and run through the filter config.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends View {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private OnSurfaceCreatedCallback surfaceCallback;
    private Bitmap source;
    private String config;
    private Bitmap filteredFrom;
    private String filteredConfig;
    private Bitmap filtered;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no GL surface: the callback runs once, from the main looper, after being set. */
    public void setSurfaceCreatedCallback(final OnSurfaceCreatedCallback callback) {
        surfaceCallback = callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (surfaceCallback == callback) {
                    surfaceCallback = null;
                    callback.surfaceCreated();
                }
            });
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        postInvalidate();
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        postInvalidate();
    }

    /** Replaces the (first) value of the index-th "@adjust" rule of the config with value. */
    public void setFilterIntensityForIndex(float value, int index, boolean process) {
        if (config == null) {
            return;
        }
        StringBuilder out = new StringBuilder();
        int adjustIndex = 0;
        for (String rule : config.split("@")) {
            String[] t = rule.trim().split("\\s+");
            if (t[0].isEmpty()) {
                continue;
            }
            if (t[0].equals("adjust") && t.length > 2 && adjustIndex++ == index) {
                t[2] = String.valueOf(value);
            }
            out.append(out.length() == 0 ? "@" : " @").append(String.join(" ", t));
        }
        config = out.toString();
        postInvalidate();
    }

    /** Only aspect-fit exists. */
    public void setDisplayMode(DisplayMode mode) {
        // The mode is ignored, so the image is always drawn aspect-fit.
        postInvalidate();
    }

    /** The centred aspect-fit rect of the image in view pixels (the whole view without an image). */
    public TextureRenderer.Viewport getRenderViewport() {
        float width = getWidth();
        float height = getHeight();
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0 || width == 0 || height == 0) {
            return new TextureRenderer.Viewport(0, 0, width, height);
        }
        float scale = Math.min(width / source.getWidth(), height / source.getHeight());
        float w = source.getWidth() * scale;
        float h = source.getHeight() * scale;
        return new TextureRenderer.Viewport((width - w) / 2f, (height - h) / 2f, w, h);
    }

    /** Runs the event at once (there is no GL thread), then redraws. */
    public void queueEvent(Runnable event) {
        // GLSurfaceView runs a queued event later on its GL thread; here it runs at once on the
        // caller's thread.
        event.run();
        postInvalidate();
    }

    /** Runs the event as queueEvent does; the flag is ignored. */
    public void b(boolean lazy, Runnable event) {
        queueEvent(event);
    }

    public void requestRender() {
        postInvalidate();
    }

    /** No surface to order. */
    public void setZOrderOnTop(boolean onTop) {
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    /**
     * Hands a mutable copy of the shown (deformed, then filtered) image to callback, at once on
     * the calling thread; does nothing while there is no image.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap result = result();
        if (result != null) {
            callback.get(result.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    private Bitmap result() {
        Bitmap warped = imageHandler.render(source);
        if (warped == null || config == null || config.trim().isEmpty()) {
            return warped;
        }
        if (filtered == null || filteredFrom != warped || !config.equals(filteredConfig)) {
            filtered = CGENativeLibrary.filterImage_MultipleEffects(warped, config, 1f);
            filteredFrom = warped;
            filteredConfig = config;
        }
        return filtered;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap result = result();
        if (result == null) {
            return;
        }
        TextureRenderer.Viewport viewport = getRenderViewport();
        canvas.drawBitmap(result, null, new RectF(viewport.x, viewport.y, viewport.x + viewport.width, viewport.y + viewport.height), paint);
    }
}
