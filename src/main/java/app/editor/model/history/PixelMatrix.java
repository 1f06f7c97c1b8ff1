/*
 * Copies a Bitmap's pixels into an int array and lets callers read or overwrite single colour
 * channels of that copy. Every accessor computes the same index, so setBitmap must run first or
 * pixels is null. The setters rewrite the whole int, taking alpha as an argument and carrying the
 * two untouched channels over from the old value.
 */
package app.editor.model.history;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stores the pixels as a flat ARGB int array. The index is row * rowStride + column *
 * pixelStride.
 */
public class PixelMatrix {
    /**
     * Set to 1 by setBitmap; with rowStride equal to the width this gives plain row-major order.
     */
    public  int pixelStride;
    public  int rowStride;
    public  int width;
    public  int[] pixels;
    public  Bitmap bitmap;
    /**
     * After setBitmap, width 100 maps (row 2, column 5) to 2 * 100 + 5 = 205. The & 255 removes
     * sign bits from >>.
     */
    public  final int getRed(int row, int column) {
        return this.pixels[row * this.rowStride + column * this.pixelStride] >> 16 & 255;
    }

    public  final int getGreen(int row, int column) {
        return this.pixels[row * this.rowStride + column * this.pixelStride] >> 8 & 255;
    }

    public  final int getBlue(int row, int column) {
        // Blue is the low byte, so only the mask is needed.
        return this.pixels[row * this.rowStride + column * this.pixelStride] & 255;
    }

    public  final int getAlpha(int row, int column) {
        // Color.alpha uses an unsigned shift, so no mask is needed for the top byte.
        return Color.alpha(this.pixels[row * this.rowStride + column * this.pixelStride]);
    }

    /**
     * red and alpha must lie in 0..255 or their bits spill into neighbouring channels. Example: on
     * 0xFF102030, setRed(r, c, 200, 255) gives 0xFFC82030.
     */
    public  final void setRed(int row, int column, int red, int alpha) {
        this.pixels[row * this.rowStride + column * this.pixelStride] = alpha << 24 | red << 16 | (this.pixels[row * this.rowStride + column * this.pixelStride] >> 8 & 255) << 8 | this.pixels[row * this.rowStride + column * this.pixelStride] & 255;
    }

    public  final void setGreen(int row, int column, int green, int alpha) {
        this.pixels[row * this.rowStride + column * this.pixelStride] = alpha << 24 | (this.pixels[row * this.rowStride + column * this.pixelStride] >> 16 & 255) << 16 | green << 8 | this.pixels[row * this.rowStride + column * this.pixelStride] & 255;
    }

    public  final void setBlue(int row, int column, int blue, int alpha) {
        this.pixels[row * this.rowStride + column * this.pixelStride] = alpha << 24 | (this.pixels[row * this.rowStride + column * this.pixelStride] >> 16 & 255) << 16 | (this.pixels[row * this.rowStride + column * this.pixelStride] >> 8 & 255) << 8 | blue;
    }


    public  final int getWidth() {
        // Read from the bitmap on each call, so it throws before setBitmap.
        return this.bitmap.getWidth();
    }

    public  void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Marked as having alpha before the copy, so getAlpha and the setters' alpha byte are
        // meaningful.
        this.bitmap.setHasAlpha(true);
        this.width = this.bitmap.getWidth();
        this.rowStride = getWidth();
        this.pixelStride = 1;
        this.pixels = new int[this.bitmap.getHeight() * this.bitmap.getWidth()];
        // Copies the whole bitmap with stride equal to its width; no method here writes the array
        // back into the bitmap.
        this.bitmap.getPixels(this.pixels, 0, this.getWidth(), 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }


}
