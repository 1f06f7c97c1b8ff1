// Stand-in for ML Kit: an image to run detection on (see README).
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    /** Width in pixels. */
    public final int b;
    /** Height in pixels. */
    public final int c;

    private final Bitmap bitmap;
    private final int rotationDegrees;

    public InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
        this.b = bitmap.getWidth();
        this.c = bitmap.getHeight();
    }
}
