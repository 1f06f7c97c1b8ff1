// Stand-in for PiracyChecker: it always refuses the licence, so start() calls the doNotAllow
// callback on the main thread with NOT_LICENSED (see README).
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

public class PiracyChecker {
    /** A flag the app sets; the stand-in refuses whatever it holds. */
    public boolean f;

    private DoNotAllowCallback doNotAllowCallback;

    public PiracyChecker(Context context) {
    }

    /** The key is not checked: there is no licence service to ask, and the check refuses. */
    public PiracyChecker enableGooglePlayLicensing(String licenseKeyBase64) {
        return this;
    }

    /**
     * Installer ids are ignored here; PiracyChecker itself checks the installing store against
     * them.
     */
    public PiracyChecker enableInstallerId(InstallerID... installerIds) {
        return this;
    }

    public PiracyChecker doNotAllowCallback(DoNotAllowCallback callback) {
        this.doNotAllowCallback = callback;
        return this;
    }

    public void start() {
        final DoNotAllowCallback callback = doNotAllowCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.doNotAllow(PiracyCheckerError.NOT_LICENSED, null));
        }
    }
}
