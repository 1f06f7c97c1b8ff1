package common.logging;

import android.util.Log;

/**
 * Error log used by the shared helpers.
 */
public final class Logging {
    /**
     * One tag for all helper errors, so one logcat filter shows them.
     */
    private static final String TAG = "PhotoEditor";

    private Logging() {
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
