// Stand-in for the licensing library (LVL): the task that handles one licence result, under the
// name app/license/LicenseResultListener.java uses. The result is not verified: the stand-in
// refuses every licence (see README).
package com.github.javiersantos.licensing;

import android.util.Log;

public final class LibraryChecker$ResultListener$2 implements Runnable {
    private final int responseCode;

    public LibraryChecker$ResultListener$2(LibraryChecker.ResultListener listener, int responseCode, String signedData, String signature) {
        this.responseCode = responseCode;
    }

    @Override
    public void run() {
        Log.w("LibraryChecker", "Licence response " + responseCode + " ignored: the licence is refused");
    }
}
