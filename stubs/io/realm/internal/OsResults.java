// Stand-in for Realm's internal OsResults: in the in-memory Realm stand-in the rows of a query,
// read when the results are made (see README).
package io.realm.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OsResults {
    /** Realm's mode constant read before making results; unused here. */
    public static final int i = 0;

    /** Realm's native handle (none here) and whether the rows are loaded (always, at once). */
    public final long a_4 = 0L;
    public boolean e;

    private final List<Object> rows;

    /** All rows of the table: a TableQuery here has no conditions. */
    public OsResults(OsSharedRealm sharedRealm, Table table, long nativePtr) {
        this(table.snapshot());
    }

    /** Results of the given rows, as a RealmQuery finds them. */
    public OsResults(List<Object> rows) {
        this.rows = new ArrayList<>(rows);
        this.e = true;
    }

    public static long nativeCreateResults(long sharedRealmPtr, long queryPtr, long orderingPtr) {
        return 0L;
    }

    /** Rows are read when the results are made, so there is nothing left to evaluate. */
    public static void nativeEvaluateQueryIfNeeded(long nativePtr, boolean wantsNotifications) {
    }

    /** There are no change listeners in this stand-in. */
    public void notifyChangeListeners(long nativeChangeSetPtr) {
    }

    public int size() {
        return rows.size();
    }

    public Object get(int index) {
        return rows.get(index);
    }

    /** Empties the results after their rows were deleted. */
    public void clear() {
        rows.clear();
    }

    /** Iterates the rows of results in order. */
    public abstract static class a<T> implements Iterator<T> {
        private final OsResults results;
        private int position;

        protected a(OsResults results) {
            this.results = results;
        }

        @Override
        public boolean hasNext() {
            return position < results.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            return (T) results.get(position++);
        }
    }
}
