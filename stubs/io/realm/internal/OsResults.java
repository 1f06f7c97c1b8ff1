// Stand-in for Realm's internal OsResults: in the in-memory Realm stand-in the rows of a query,
// read when the results are made (see README).
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class OsResults {
    private final List<Object> rows;

    /** Results of the given rows, as a RealmQuery finds them. */
    public OsResults(List<Object> rows) {
        this.rows = new ArrayList<>(rows);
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
}
