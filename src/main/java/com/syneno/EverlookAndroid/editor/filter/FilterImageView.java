package com.syneno.EverlookAndroid.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filter tool's preview. It shows the original photo, fitted and centred, with the filtered
 * photo drawn on top at the overlay alpha (0..255), so the intensity bar blends the filter in.
 */
public class FilterImageView extends View {

    private final Paint originalPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix fitMatrix = new Matrix();

    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;
    private int overlayAlpha = 255;

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows a new photo; any filtered image of the previous one is dropped. */
    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        this.filteredBitmap = null;
        invalidate();
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    /** The filtered photo, the same size as the original; null shows the original alone. */
    public void setFilteredBitmap(Bitmap bitmap) {
        this.filteredBitmap = bitmap;
        invalidate();
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setOverlayAlpha(int alpha) {
        // 300 becomes 255 and -5 becomes 0.
        this.overlayAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    public int getOverlayAlpha() {
        return overlayAlpha;
    }

    /**
     * The result at the photo's own size: the original with the filtered photo on top at the
     * overlay alpha, as the view shows it.
     */
    public Bitmap getFilterBitmap() {
        if (originalBitmap == null) {
            return null;
        }
        // A new bitmap is made on each call.
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(originalBitmap, 0f, 0f, originalPaint);
        // With no filtered photo, or alpha 0, the result is a plain copy of the original.
        if (filteredBitmap != null && overlayAlpha > 0) {
            // The alpha is set on each use because overlayPaint is shared with onDraw.
            overlayPaint.setAlpha(overlayAlpha);
            Rect dst = new Rect(0, 0, result.getWidth(), result.getHeight());
            // The null source and the full dst stretch the filtered photo to the size of the
            // original.
            canvas.drawBitmap(filteredBitmap, null, dst, overlayPaint);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originalBitmap == null) {
            return;
        }
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // When there is no room inside the padding nothing is drawn, since the scale below would
        // be zero or negative.
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        // The photo fits inside the padding, centred: a 2000 x 1000 photo in a 1000 x 1000 area
        // gets scale 0.5 and dy 250.
        float scale = Math.min(availableWidth / originalBitmap.getWidth(), availableHeight / originalBitmap.getHeight());
        float dx = getPaddingLeft() + (availableWidth - originalBitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (availableHeight - originalBitmap.getHeight() * scale) / 2f;
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate(dx, dy);
        canvas.drawBitmap(originalBitmap, fitMatrix, originalPaint);
        if (filteredBitmap != null && overlayAlpha > 0) {
            overlayPaint.setAlpha(overlayAlpha);
            // save and restore keep the extra scale from affecting later drawing.
            canvas.save();
            canvas.concat(fitMatrix);
            // The filtered photo covers the original's area even if its size differs.
            canvas.scale((float) originalBitmap.getWidth() / filteredBitmap.getWidth(),
                    (float) originalBitmap.getHeight() / filteredBitmap.getHeight());
            canvas.drawBitmap(filteredBitmap, 0f, 0f, overlayPaint);
            canvas.restore();
        }
    }
}
