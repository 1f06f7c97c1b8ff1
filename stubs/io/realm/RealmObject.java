// Stand-in for Realm's RealmObject (io.realm): base class of model classes in the in-memory Realm
// stand-in (see README).
package io.realm;

import io.realm.internal.Table;

public abstract class RealmObject implements RealmModel {

    /** Removes this row from its class's table. A copy that was never stored removes nothing. */
    public final void deleteFromRealm() {
        Table.forClass(getClass()).remove(this);
    }
}
