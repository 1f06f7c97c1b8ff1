// Stand-in for ML Kit internals: only the lock object the app reads (see README).
package com.google.mlkit.common.sdkinternal;

public final class MLTaskExecutor {
    public static final Object b = new Object();

    private MLTaskExecutor() {
    }
}
