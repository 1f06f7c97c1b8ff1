// Stand-in for ML Kit internals: the face detector FaceDetection makes; it finds no face (see
// README).
package com.google.mlkit.vision.face.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetectorImpl implements FaceDetector {
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final FaceDetectorOptions options;

    public FaceDetectorImpl(FaceDetectorOptions options) {
        this.options = options;
    }

    /**
     * A closed detector, or an image under 32 pixels on either side, gives a failed task. Otherwise
     * detection runs at once on the calling thread and finds no face.
     */
    @Override
    public synchronized Task<List<Face>> process(InputImage image) {
        if (image == null) {
            throw new NullPointerException("InputImage can not be null");
        }
        if (closed.get()) {
            return Tasks.forException(new MlKitException("This detector is already closed!", 14));
        }
        if (image.getWidth() < 32 || image.getHeight() < 32) {
            return Tasks.forException(new MlKitException("InputImage width and height should be at least 32!", 3));
        }
        return Tasks.forResult(new ArrayList<>());
    }

    @Override
    public void close() {
        closed.set(true);
    }
}
