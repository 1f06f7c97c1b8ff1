// Stand-in for Firebase Storage's StorageTaskScheduler (see README). The files are local, so its
// executor runs the work at once on the calling thread; listeners still get results through the
// executor they were added with.
package com.google.firebase.storage;

import java.util.concurrent.Executor;

public final class StorageTaskScheduler {
    public static final StorageTaskScheduler sInstance = new StorageTaskScheduler();
    /** The executor for storage work. */
    public static final Executor c = Runnable::run;

    private StorageTaskScheduler() {
    }
}
