// Stand-in for Realm's BaseRealm (io.realm): the shared part of the in-memory Realm stand-in
// (see README).
package io.realm;

import android.content.Context;

public abstract class BaseRealm {
    /** Set by Realm.init. */
    static Context applicationContext;

    /** An instance here is never closed and serves every thread, so it is always valid. */
    protected void checkIfValid() {
    }

    /** Realm's close: the one in-memory instance stays open, so nothing is released. */
    public void close() {
    }
}
