// Stand-in for the Google Mobile Ads logger that the app calls as "m.u.b"; it writes to
// android.util.Log (see README).
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzm {
    private static final String TAG = "Ads";

    public static void C3(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void S3(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void w3(String message) {
        Log.i(TAG, message);
    }

    public static void M3(String message) {
        Log.e(TAG, message);
    }
}
