// Stand-in for Realm's internal TableQuery: in the in-memory Realm stand-in a query on a table
// without conditions, i.e. all of its rows (see README).
package io.realm.internal;

public class TableQuery {
    /** The table queried, and Realm's native query handle (none here, 0). */
    public final Table a;
    public final long b;

    public TableQuery(Object context, Table table, long nativeQueryPtr) {
        this.a = table;
        this.b = nativeQueryPtr;
    }

    /** Realm's validateQuery. A query without conditions is always valid. */
    public void a() {
    }
}
