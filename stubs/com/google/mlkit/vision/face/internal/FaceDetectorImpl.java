// Stand-in for ML Kit internals: a face detector (see README).
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;
import java.util.concurrent.Executor;

public class FaceDetectorImpl extends MobileVisionBase<List<Face>> {
    /** The caller passes null for the last argument (a logger); the stand-in keeps nothing of it. */
    public FaceDetectorImpl(zzh task, Executor executor, FaceDetectorOptions options, Object logger) {
        super(task, executor);
    }
}
