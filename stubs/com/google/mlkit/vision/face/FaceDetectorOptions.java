// Stand-in for ML Kit: face detector options, with the builder fields the app sets directly (see
// README).
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    private final int a;
    private final int b;
    private final int c;
    private final int d;

    FaceDetectorOptions(Builder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    /**
     * The fields a to d hold the four detection modes (landmark, contour, classification and
     * performance; 1 = none or fast, 2 = all or accurate). Which field is which mode cannot be told
     * from the app's code, and the stand-in reads none of them.
     */
    public static class Builder {
        public int a = 1;
        public int b = 1;
        public int c = 1;
        public int d = 1;

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
