// Stand-in for ML Kit internals: the face detector factory registered in MlKitContext (see README).
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.concurrent.Executor;

public final class zzd {
    /** Detection tasks by options. */
    public final Tasks a = new Tasks();
    /** The executor detection runs on: the calling thread. */
    public final Executor b = Runnable::run;

    public static final class Tasks {
        public zzh b(FaceDetectorOptions options) {
            return new zzh(options);
        }
    }
}
