// Stand-in for the licensing library (LVL) under PiracyChecker: only the members that
// app/license/LicenseResultListener.java reaches. Nothing creates a checker: the PiracyChecker
// stand-in refuses without asking a licence service (see README).
package com.github.javiersantos.licensing;

import android.os.Handler;

import app.license.LicenseResultListener;

public class LibraryChecker {
    /** Handler that licence results are posted to. */
    public Handler i;

    /** Receives a licence result for a checker; LicenseResultListener.ListenerStub is its binder. */
    public abstract static class ResultListener extends LicenseResultListener.ListenerStub {
        /** The checker this listener reports to. */
        public LibraryChecker this$0;
    }
}
