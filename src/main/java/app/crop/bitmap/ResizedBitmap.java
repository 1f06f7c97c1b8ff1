/*
 * Wraps a possibly null bitmap as a value type whose equality and hash follow the bitmap, with
 * null hashing to 0.
 */
package app.crop.bitmap;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class ResizedBitmap {

    public final Bitmap bitmap;

    /**
     * Accepts null, which BitmapLoader passes when decoding fails.
     */
    public ResizedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return new StringBuilder("ResizedBitmap(bitmap=").append(this.bitmap).append(")").toString();
    }

    @Override
    public int hashCode() {
        return bitmap == null ? 0 : bitmap.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResizedBitmap)) {
            return false;
        }
        ResizedBitmap resizedBitmap = (ResizedBitmap) other;
        // Two wrappers around null are equal.
        return Intrinsics.areEqual(this.bitmap, resizedBitmap.bitmap);
    }
}
