// Stand-in for Realm's OrderedRealmCollectionImpl (io.realm): the List part of query results in the
// in-memory Realm stand-in (see README).
package io.realm;

import io.realm.internal.OsResults;

import java.util.AbstractList;

public abstract class OrderedRealmCollectionImpl<E> extends AbstractList<E> {
    /** The Realm the results came from, and their rows. */
    final BaseRealm baseRealm;
    final OsResults osResults;

    final Class<E> classSpec;

    OrderedRealmCollectionImpl(BaseRealm realm, OsResults osResults, Class<E> clazz) {
        this.baseRealm = realm;
        this.osResults = osResults;
        this.classSpec = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        // Rows are fixed when the results are made, unlike Realm's results, which update live.
        return (E) osResults.get(location);
    }

    @Override
    public int size() {
        return osResults.size();
    }
}
