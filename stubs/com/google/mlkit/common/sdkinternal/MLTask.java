// Stand-in for ML Kit internals: a task that turns an input into a result (see README).
package com.google.mlkit.common.sdkinternal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public abstract class MLTask<ResultT, InputT> {
    /** Computes the result for one input. */
    public abstract ResultT run(InputT input);

    /** Runs the callable on the executor; nothing in the stand-in cancels it. */
    public <T> Task<T> a(Executor executor, final Callable<T> callable, CancellationToken cancellationToken) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
