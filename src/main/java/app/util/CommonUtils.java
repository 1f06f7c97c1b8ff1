package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers only; cannot be instantiated.
 */
public final class CommonUtils {


    private CommonUtils() {
    }

    /**
     * Rotates or flips a bitmap according to an EXIF orientation value.
     *
     * @param source the source bitmap.
     * @param orientation the EXIF orientation value.
     * @return the transformed bitmap, or the source if no transformation applies or memory runs out.
     * @see Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        // Orientations 2 to 8 each build one matrix; any other value returns the source untouched.
        Intrinsics.checkNotNullParameter(source, "$this$rotateBitmap");
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                // Orientation 4 rotates by 180 degrees and then mirrors horizontally.
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                // Orientations 5 and 7 rotate by a quarter turn and then mirror, so the width and
                // height swap.
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                return source;
        }
        try {
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // Recycles the source only when a new bitmap came back, so a returned source is never
            // recycled.
            if (!Intrinsics.areEqual(rotated, source)) {
                source.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // Out of memory keeps the untransformed source.
            e.printStackTrace();
            return source;
        }
    }

}
