// Stand-in for ML Kit: the entry point that makes face detectors (see README).
package com.google.mlkit.vision.face;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

public class FaceDetection {
    private FaceDetection() {
    }

    /** A new detector for these options. */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        if (options == null) {
            throw new NullPointerException("You must provide a valid FaceDetectorOptions.");
        }
        return new FaceDetectorImpl(options);
    }
}
