// Stand-in for Realm's RealmResults (io.realm): the rows a query found, as a List, in the in-memory
// Realm stand-in (see README).
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.Table;

public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {

    RealmResults(BaseRealm realm, OsResults osResults, Class<E> clazz) {
        super(realm, osResults, clazz);
    }

    /** Deletes these rows from their table; the results are then empty. */
    public boolean deleteAllFromRealm() {
        baseRealm.checkIfValid();
        Table table = Table.forClass(classSpec);
        boolean deleted = false;
        for (int i = 0; i < osResults.size(); i++) {
            deleted |= table.remove(osResults.get(i));
        }
        osResults.clear();
        return deleted;
    }
}
