// Stand-in for ML Kit internals: the face detection task; it finds no face (see README).
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;

public final class zzh extends MLTask<List<Face>, InputImage> {
    private final FaceDetectorOptions options;

    public zzh(FaceDetectorOptions options) {
        this.options = options;
    }

    /** No face is found. */
    @Override
    public List<Face> run(InputImage image) {
        return new ArrayList<>();
    }
}
