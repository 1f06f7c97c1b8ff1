// Stand-in for ML Kit internals: the executor that runs logging work; it runs it at once (see
// README).
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;

public enum zzh implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
