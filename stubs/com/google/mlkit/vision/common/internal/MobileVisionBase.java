// Stand-in for ML Kit internals: the base of a detector, with the fields the app's inlined
// process() reaches (see README).
package com.google.mlkit.vision.common.internal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobileVisionBase<DetectionResultT> {
    /** Closed. */
    public final AtomicBoolean a = new AtomicBoolean(false);
    /** The detection task. */
    public final MLTask<DetectionResultT, InputImage> b;
    /** Cancellation of running detections. */
    public final Cancellation c = new Cancellation();
    /** The executor detection runs on. */
    public final Executor d;

    public MobileVisionBase(MLTask<DetectionResultT, InputImage> task, Executor executor) {
        this.b = task;
        this.d = executor;
    }

    /** Marks the detector closed; a later detection on it fails. */
    public void close() {
        a.set(true);
    }

    public static final class Cancellation {
        /** The token handed to each detection; nothing in the stand-in cancels it. */
        public final CancellationToken a = new CancellationTokenSource().getToken();
    }
}
