// Stand-in for Realm's RealmObjectProxy (io.realm.internal): the interface of Realm's generated
// proxies. The in-memory stand-in makes no proxies, so nothing implements it (see README).
package io.realm.internal;

public interface RealmObjectProxy {

    /** Called by a model's constructors when the object is a proxy. */
    void realm$injectObjectContext();
}
