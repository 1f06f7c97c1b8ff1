/*
 * Immutable holder for one Bitmap, which may be null; its equality, hash and text form depend on
 * that bitmap alone.
 */
package app.crop.model;

import android.graphics.Bitmap;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CroppedBitmapData {

    public final Bitmap bitmap;

    @Override
    public boolean equals(Object other) {
        // Identical references are equal; otherwise equality needs another CroppedBitmapData whose
        // bitmap areEqual, so two null bitmaps count as equal.
        if (this != other) {
            if (other instanceof CroppedBitmapData) {
                CroppedBitmapData that = (CroppedBitmapData) other;
                if (Intrinsics.areEqual(bitmap, that.bitmap)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Bitmap bitmap = this.bitmap;
        // A null bitmap hashes to 0, in step with equals treating two null holders as equal.
        return bitmap != null ? bitmap.hashCode() : 0;
    }

    @Override
    public String toString() {
        return CommonUtils.newStringBuilder("CroppedBitmapData(croppedBitmap=").append(bitmap).append(")").toString();
    }

    public CroppedBitmapData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
