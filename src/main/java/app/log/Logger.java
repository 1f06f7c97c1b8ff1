package app.log;

import android.util.Log;

/**
 * Debug log for the app's own messages.
 */
public final class Logger {
    private static final String TAG = "PhotoEditor";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Writes at info level rather than debug, under the same tag, so one tag filter shows both.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }
}
