// Stand-in for Realm's internal OsSharedRealm: the in-memory Realm stand-in has no native Realm
// behind it, so its handle is 0 (see README).
package io.realm.internal;

public class OsSharedRealm {

    public long getNativePtr() {
        return 0L;
    }
}
