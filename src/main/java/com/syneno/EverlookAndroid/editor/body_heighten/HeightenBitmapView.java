package com.syneno.EverlookAndroid.editor.body_heighten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.editor.bodyheight.Orientation;

/**
 * Shows the photo with a band between two movable lines: two horizontal lines when
 * heightenOrientation is VERTICAL, two vertical ones when it is HORIZONTAL. HeightenFragment's seek
 * bar (neutral at max / 2) moves both lines outward or inward by half its change; the band is
 * shown stretched or shrunk to fit between them and the rest of the photo is moved aside. When the
 * bar is released (offsetPending) the change becomes part of the photo and the bar goes back to
 * neutral, so stretches add up. bitmapResult is the photo with the band resized.
 *
 * Positions are view pixels relative to the top-left corner of the photo as fitted in the view,
 * whose shown size is previousWidth x previousHeight.
 */
public class HeightenBitmapView extends View {

    /** The fragment's seek bar; set back to neutral once a change is part of the photo. */
    public SeekBar seekBar;
    /** Where the lines were before the seek bar moved. */
    public int initialUpperY;
    public int initialLowerY;
    public int initialLeftX;
    public int initialRightX;
    /** Shown size of the photo without the change in progress. */
    public int previousWidth;
    public int previousHeight;
    /** The narrowest band, in view pixels. */
    public int minimumSize;
    /** Where the lines are now. */
    public int upperLimitY;
    public int lowerLimitY;
    public int leftLimitX;
    public int rightLimitX;
    /** The change the seek bar asks for (its offset from neutral); 0 when none is in progress. */
    public int verticalChange;
    public int horizontalChange;
    /** The band: top and bottom are the vertical limits, left and right the horizontal ones. */
    public final Rect limitRectVertical = new Rect();
    public final Rect limitRectHorizontal = new Rect();
    /** The shown preview is out of date. */
    public boolean needsRedraw;
    /** bitmapResult is out of date. */
    public boolean needsFullResolutionRedraw;

    private Orientation heightenOrientation = Orientation.VERTICAL;
    private boolean offsetPending;

    /** The photo, with the changes already made part of it. */
    private Bitmap photo;
    /** photo at its shown size, and the same with the band resized. */
    private Bitmap shownPhoto;
    private Bitmap preview;
    private Bitmap result;
    /** The band in photo pixels. */
    private int bandTop;
    private int bandBottom;
    private int bandLeft;
    private int bandRight;
    /** Shown pixels per photo pixel, and where the fitted photo sits in the view. */
    private float scale = 1f;
    private float photoLeft;
    private float photoTop;

    private final RectF upperHandle = new RectF();
    private final RectF lowerHandle = new RectF();
    private final RectF leftHandle = new RectF();
    private final RectF rightHandle = new RectF();
    private final float[] upperLine = new float[4];
    private final float[] lowerLine = new float[4];
    private final float[] leftLine = new float[4];
    private final float[] rightLine = new float[4];
    private final float handleRadius;
    /** Which line a finger holds: 0 none, 1 the upper or left one, 2 the lower or right one. */
    private int dragging;

    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint bandPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeightenBitmapView(Context context) {
        this(context, null);
    }

    public HeightenBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // With density 3, the handles are 36 px in radius and the band is at least 72 px.
        handleRadius = 12f * density;
        minimumSize = (int) (24f * density);
        bandPaint.setColor(0x33FFFFFF);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f * density);
        handlePaint.setColor(Color.WHITE);
    }

    public Orientation getHeightenOrientation() {
        return heightenOrientation;
    }

    /** Shows the other pair of lines; the seek bar moves that pair from now on. */
    public void setHeightenOrientation(Orientation orientation) {
        heightenOrientation = orientation;
        invalidate();
    }

    /** The photo to work on; the band starts as its middle third. */
    public void setOriginalBitmap(Bitmap bitmap) {
        photo = bitmap;
        // A photo 900 px tall gets bandTop 300 and bandBottom 600.
        bandTop = bitmap.getHeight() / 3;
        bandBottom = bitmap.getHeight() * 2 / 3;
        bandLeft = bitmap.getWidth() / 3;
        bandRight = bitmap.getWidth() * 2 / 3;
        fit();
    }

    /** The photo with the band resized as the lines show. */
    public Bitmap getBitmapResult() {
        if (photo == null) {
            return null;
        }
        // The result is cached until a line moves. fit() sets it to photo, so with no change the
        // photo itself is returned.
        if (result == null || needsFullResolutionRedraw) {
            Bitmap bitmap = photo;
            // Rows are resized first. Columns keep their x positions through that, so bandLeft and
            // bandRight still hold for the second step.
            if (verticalChange != 0) {
                bitmap = resizeBand(bitmap, true, bandTop, bandBottom, newBandSize(bandBottom - bandTop,
                        initialLowerY - initialUpperY, lowerLimitY - upperLimitY));
            }
            if (horizontalChange != 0) {
                bitmap = resizeBand(bitmap, false, bandLeft, bandRight, newBandSize(bandRight - bandLeft,
                        initialRightX - initialLeftX, rightLimitX - leftLimitX));
            }
            result = bitmap;
            needsFullResolutionRedraw = false;
        }
        return result;
    }

    public boolean getOffsetPending() {
        return offsetPending;
    }

    /**
     * true: the change in progress becomes part of the photo, the lines keep their place around the
     * resized band, and the seek bar goes back to neutral.
     */
    public void setOffsetPending(boolean pending) {
        offsetPending = pending;
        // false only records the flag.
        if (!pending || photo == null) {
            return;
        }
        if (verticalChange != 0 || horizontalChange != 0) {
            Bitmap changed = getBitmapResult();
            if (verticalChange != 0) {
                // The top of the band stays and its bottom moves by the growth. A band 300..600 in
                // a 900-row photo resized to 360 rows gives a 960-row photo with bandBottom 660.
                bandBottom += changed.getHeight() - photo.getHeight();
            }
            if (horizontalChange != 0) {
                bandRight += changed.getWidth() - photo.getWidth();
            }
            photo = changed;
            // fit() zeroes both changes and puts the lines back on the band in the new photo.
            fit();
        }
        if (seekBar != null) {
            // offsetPending is still true here, so code run by this reset sees getOffsetPending()
            // true. It is false again once this method returns.
            seekBar.setProgress(seekBar.getMax() / 2);
        }
        offsetPending = false;
    }

    public void layoutUpperHandle() {
        // Each handle sits at the middle of its line.
        handleAt(upperHandle, photoLeft + previousWidth / 2f, photoTop + upperLimitY);
    }

    public void layoutLowerHandle() {
        handleAt(lowerHandle, photoLeft + previousWidth / 2f, photoTop + lowerLimitY);
    }

    public void layoutLeftHandle() {
        handleAt(leftHandle, photoLeft + leftLimitX, photoTop + previousHeight / 2f);
    }

    public void layoutRightHandle() {
        handleAt(rightHandle, photoLeft + rightLimitX, photoTop + previousHeight / 2f);
    }

    public void updateUpperLine() {
        lineAt(upperLine, photoLeft, photoTop + upperLimitY, photoLeft + previousWidth, photoTop + upperLimitY);
    }

    public void updateLowerLine() {
        lineAt(lowerLine, photoLeft, photoTop + lowerLimitY, photoLeft + previousWidth, photoTop + lowerLimitY);
    }

    public void updateLeftLine() {
        lineAt(leftLine, photoLeft + leftLimitX, photoTop, photoLeft + leftLimitX, photoTop + previousHeight);
    }

    public void updateRightLine() {
        lineAt(rightLine, photoLeft + rightLimitX, photoTop, photoLeft + rightLimitX, photoTop + previousHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (photo == null) {
            return;
        }
        // A change in progress is made part of the photo first; calling fit() alone would drop it.
        if (verticalChange != 0 || horizontalChange != 0) {
            setOffsetPending(true);
        } else {
            fit();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shownPhoto == null) {
            return;
        }
        // The band between the lines' earlier places is resized to the current distance between
        // them.
        if (preview == null || needsRedraw) {
            preview = shownPhoto;
            if (verticalChange != 0) {
                preview = resizeBand(preview, true, initialUpperY, initialLowerY, lowerLimitY - upperLimitY);
            }
            if (horizontalChange != 0) {
                preview = resizeBand(preview, false, initialLeftX, initialRightX, rightLimitX - leftLimitX);
            }
            needsRedraw = false;
        }
        // The band keeps its centre: what is above or left of it moves away by as much as the
        // first line moved.
        float left = photoLeft + (horizontalChange != 0 ? leftLimitX - initialLeftX : 0);
        float top = photoTop + (verticalChange != 0 ? upperLimitY - initialUpperY : 0);
        // A grown preview can reach past the area of the fitted photo.
        canvas.drawBitmap(preview, left, top, photoPaint);
        // Only the pair chosen by the orientation is drawn, though moveLine and fit keep both
        // pairs up to date.
        if (heightenOrientation == Orientation.VERTICAL) {
            canvas.drawRect(photoLeft, photoTop + limitRectVertical.top, photoLeft + previousWidth,
                    photoTop + limitRectVertical.bottom, bandPaint);
            canvas.drawLines(upperLine, linePaint);
            canvas.drawLines(lowerLine, linePaint);
            canvas.drawOval(upperHandle, handlePaint);
            canvas.drawOval(lowerHandle, handlePaint);
        } else {
            canvas.drawRect(photoLeft + limitRectHorizontal.left, photoTop, photoLeft + limitRectHorizontal.right,
                    photoTop + previousHeight, bandPaint);
            canvas.drawLines(leftLine, linePaint);
            canvas.drawLines(rightLine, linePaint);
            canvas.drawOval(leftHandle, handlePaint);
            canvas.drawOval(rightHandle, handlePaint);
        }
    }

    /**
     * A finger on a line (or its handle) moves it, which picks the band; the band stays at least
     * minimumSize wide and inside the photo.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        boolean vertical = heightenOrientation == Orientation.VERTICAL;
        // Only the coordinate across the lines counts, so a touch anywhere along a line picks it.
        float position = vertical ? event.getY() - photoTop : event.getX() - photoLeft;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A change from the seek bar becomes part of the photo before a line is picked, so
                // the lines match the drawn photo.
                if (verticalChange != 0 || horizontalChange != 0) {
                    setOffsetPending(true);
                }
                float first = vertical ? upperLimitY : leftLimitX;
                float second = vertical ? lowerLimitY : rightLimitX;
                float reach = handleRadius * 2f;
                // The first line wins when it is within reach (two handle radii) and no farther
                // away than the second; ties go to it.
                if (Math.abs(position - first) <= Math.min(reach, Math.abs(position - second))) {
                    dragging = 1;
                } else if (Math.abs(position - second) <= reach) {
                    dragging = 2;
                } else {
                    dragging = 0;
                    // Declining ACTION_DOWN means no further events of this gesture come here.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveLine(vertical, dragging == 1, Math.round(position));
                }
                return dragging != 0;
            case MotionEvent.ACTION_UP:
                if (dragging != 0) {
                    // This lets accessibility services see the drag as a click.
                    performClick();
                }
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return dragging != 0;
        }
    }

    private void moveLine(boolean vertical, boolean first, int position) {
        if (vertical) {
            if (first) {
                // Limit and initial move together, so dragging chooses a new band without
                // stretching it. The clamp keeps the band at least minimumSize tall.
                upperLimitY = initialUpperY = clamp(position, 0, lowerLimitY - minimumSize);
                // bandTop is in photo pixels: with scale 0.36, a line at 108 gives 300.
                bandTop = Math.round(upperLimitY / scale);
                limitRectVertical.top = upperLimitY;
                layoutUpperHandle();
                updateUpperLine();
            } else {
                lowerLimitY = initialLowerY = clamp(position, upperLimitY + minimumSize, previousHeight);
                bandBottom = Math.round(lowerLimitY / scale);
                limitRectVertical.bottom = lowerLimitY;
                layoutLowerHandle();
                updateLowerLine();
            }
        } else {
            if (first) {
                leftLimitX = initialLeftX = clamp(position, 0, rightLimitX - minimumSize);
                bandLeft = Math.round(leftLimitX / scale);
                limitRectHorizontal.left = leftLimitX;
                layoutLeftHandle();
                updateLeftLine();
            } else {
                rightLimitX = initialRightX = clamp(position, leftLimitX + minimumSize, previousWidth);
                bandRight = Math.round(rightLimitX / scale);
                limitRectHorizontal.right = rightLimitX;
                layoutRightHandle();
                updateRightLine();
            }
        }
        // Both the shown preview and the full-size result are now out of date.
        needsRedraw = true;
        needsFullResolutionRedraw = true;
        invalidate();
    }

    /**
     * Fits the photo into the view (1:1 while the view has no size yet) and puts the lines on the
     * band, with no change in progress.
     */
    private void fit() {
        int width = photo.getWidth();
        int height = photo.getHeight();
        if (getWidth() > 0 && getHeight() > 0) {
            // A 3000 x 2000 photo in a 1080 x 1500 view gets scale 0.36, a shown size of 1080 x
            // 720 and photoTop 390.
            scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        } else {
            scale = 1f;
        }
        // The size is at least 1, so createScaledBitmap never gets a zero size.
        previousWidth = Math.max(1, Math.round(width * scale));
        previousHeight = Math.max(1, Math.round(height * scale));
        photoLeft = (getWidth() - previousWidth) / 2f;
        photoTop = (getHeight() - previousHeight) / 2f;
        // The photo is reused as is when the fit is 1:1.
        shownPhoto = previousWidth == width && previousHeight == height
                ? photo : Bitmap.createScaledBitmap(photo, previousWidth, previousHeight, true);
        upperLimitY = initialUpperY = clamp(Math.round(bandTop * scale), 0, previousHeight);
        // Each second limit is clamped to at least the first, so the band never has a negative
        // size.
        lowerLimitY = initialLowerY = clamp(Math.round(bandBottom * scale), upperLimitY, previousHeight);
        leftLimitX = initialLeftX = clamp(Math.round(bandLeft * scale), 0, previousWidth);
        rightLimitX = initialRightX = clamp(Math.round(bandRight * scale), leftLimitX, previousWidth);
        verticalChange = 0;
        horizontalChange = 0;
        limitRectVertical.set(0, upperLimitY, previousWidth, lowerLimitY);
        limitRectHorizontal.set(leftLimitX, 0, rightLimitX, previousHeight);
        layoutUpperHandle();
        layoutLowerHandle();
        layoutLeftHandle();
        layoutRightHandle();
        updateUpperLine();
        updateLowerLine();
        updateLeftLine();
        updateRightLine();
        result = photo;
        needsRedraw = true;
        needsFullResolutionRedraw = false;
        invalidate();
    }

    /** The photo band's new size: it grows or shrinks as the shown band did. */
    private static int newBandSize(int band, int shownBand, int newShownBand) {
        // When there is no shown band, the photo band changes by the shown difference.
        if (shownBand <= 0) {
            return band + newShownBand - shownBand;
        }
        // A 300 px photo band shown as 150 and now shown as 180 gives round(300 * 180 / 150) =
        // 360. The size is never below 1.
        return Math.max(1, Math.round(band * newShownBand / (float) shownBand));
    }

    /**
     * source with the rows (vertical) or columns [from, to) resampled to newSize lines, linearly
     * between neighbouring lines; the lines before and after the band are copied unchanged.
     */
    static Bitmap resizeBand(Bitmap source, boolean vertical, int from, int to, int newSize) {
        int w = source.getWidth();
        int h = source.getHeight();
        int length = vertical ? h : w;
        from = clamp(from, 0, length);
        to = clamp(to, from, length);
        int band = to - from;
        newSize = Math.max(1, newSize);
        // When there is nothing to resize, source itself is returned, not a copy.
        if (band == 0 || newSize == band) {
            return source;
        }
        // 900 rows with band [300, 600) resized to 360 gives 960 rows.
        int outLength = length - band + newSize;
        int outW = vertical ? w : outLength;
        int outH = vertical ? outLength : h;
        // Whole-bitmap int arrays are used for input and output, so this needs about two extra
        // copies of the photo at 4 bytes a pixel.
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[outW * outH];
        int across = vertical ? w : h;
        for (int o = 0; o < outLength; o++) {
            int s0;
            int s1;
            float t;
            if (o < from) {
                s0 = o;
                s1 = o;
                t = 0f;
            } else if (o < from + newSize) {
                // the centre of output line o, mapped back into the band
                float s = from + (o - from + 0.5f) * band / newSize - 0.5f;
                // The clamp keeps band ends reading only band lines. At 2x, the first output line
                // maps to from - 0.25 and reads from.
                s = Math.max(from, Math.min(to - 1, s));
                s0 = (int) s;
                s1 = Math.min(s0 + 1, to - 1);
                t = s - s0;
            } else {
                // Lines after the band keep their order, shifted by the change in size.
                s0 = o - newSize + band;
                s1 = s0;
                t = 0f;
            }
            for (int a = 0; a < across; a++) {
                int p0 = vertical ? in[s0 * w + a] : in[a * w + s0];
                int p1 = vertical ? in[s1 * w + a] : in[a * w + s1];
                // With t equal to 0 the pixel is copied unblended.
                out[vertical ? o * outW + a : a * outW + o] = t == 0f ? p0 : mix(p0, p1, t);
            }
        }
        // The output is always ARGB_8888, whatever the config of the source.
        Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, outW, 0, 0, outW, outH);
        return bitmap;
    }

    private static int mix(int from, int to, float t) {
        int out = 0;
        // All four 8-bit channels, alpha included, blend separately. >>> keeps the top bit of
        // alpha from spreading, and each rounded value stays within 0..255 so it never reaches the
        // next channel.
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }

    private static int clamp(int value, int min, int max) {
        // When min > max, min wins: clamp(5, 10, 3) is 10.
        return Math.max(min, Math.min(max, value));
    }

    private void handleAt(RectF handle, float x, float y) {
        handle.set(x - handleRadius, y - handleRadius, x + handleRadius, y + handleRadius);
    }

    private static void lineAt(float[] line, float x0, float y0, float x1, float y1) {
        line[0] = x0;
        line[1] = y0;
        line[2] = x1;
        line[3] = y1;
    }
}
