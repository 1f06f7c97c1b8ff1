// Stand-in for Dali (at.favre.lib.dali; the real 0.3.4 needs the old support library and
// RenderScript): blurs a snapshot of a view into an ImageView with a plain Java box blur.
package at.favre.lib.dali;

import android.content.Context;
import android.util.Log;
import android.view.View;

import at.favre.lib.dali.builder.BlurBuilder;
import at.favre.lib.dali.builder.ExecutorManager;
import at.favre.lib.dali.builder.ImageReference;

public class Dali {
    private static final String TAG = "Dali";
    /** Threads that run concurrent blur jobs. */
    private static final int MAX_BLUR_WORKER_THREADS = 2;

    /** Shared executor, created on first use. */
    private static ExecutorManager executorManager;

    /** The context the blur builders get. */
    private final Context context;

    private Dali(Context context) {
        this.context = context;
    }

    /** A Dali for the application context. */
    public static Dali create(Context context) {
        Log.i(TAG, "Dali debug mode: false");
        return new Dali(context.getApplicationContext());
    }

    /** The shared executor, created once. */
    public static ExecutorManager getExecutorManager() {
        if (executorManager == null) {
            executorManager = new ExecutorManager(MAX_BLUR_WORKER_THREADS);
        }
        return executorManager;
    }

    /** A blur of what the view draws. */
    public BlurBuilder load(View view) {
        return new BlurBuilder(context, new ImageReference(view));
    }
}
