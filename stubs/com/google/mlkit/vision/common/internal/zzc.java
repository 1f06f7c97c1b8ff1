// Stand-in for ML Kit internals: one detection of one image by a detector (see README).
package com.google.mlkit.vision.common.internal;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Callable;

public final class zzc<DetectionResultT> implements Callable<DetectionResultT> {
    private final MobileVisionBase<DetectionResultT> detector;
    private final InputImage image;

    public zzc(MobileVisionBase<DetectionResultT> detector, InputImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public DetectionResultT call() {
        return detector.b.run(image);
    }
}
