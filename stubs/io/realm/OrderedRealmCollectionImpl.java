// Stand-in for Realm's OrderedRealmCollectionImpl (io.realm): the List part of query results in the
// in-memory Realm stand-in (see README).
package io.realm;

import io.realm.internal.OsResults;

import java.util.AbstractList;

public abstract class OrderedRealmCollectionImpl<E> extends AbstractList<E> {
    /** The Realm the results came from, and their rows. */
    public final BaseRealm a;
    public final OsResults d;

    final Class<E> classSpec;

    OrderedRealmCollectionImpl(BaseRealm realm, OsResults osResults, Class<E> clazz) {
        this.a = realm;
        this.d = osResults;
        this.classSpec = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        return (E) d.get(location);
    }

    @Override
    public int size() {
        return d.size();
    }

    /** Iterator over these results. */
    public class a extends OsResults.a<E> {
        public a() {
            super(OrderedRealmCollectionImpl.this.d);
        }
    }
}
