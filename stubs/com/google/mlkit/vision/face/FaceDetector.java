// Stand-in for ML Kit: a face detector (see README).
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface FaceDetector extends Closeable {
    /** Detects the faces in the image. */
    Task<List<Face>> process(InputImage image);

    /** Closes the detector; a later detection on it fails. */
    @Override
    void close();
}
