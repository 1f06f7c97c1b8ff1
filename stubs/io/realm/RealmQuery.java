// Stand-in for Realm's RealmQuery (io.realm): equalTo conditions on the rows of one model class in
// the in-memory Realm stand-in, matched on the models' Java fields (see README).
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** The matching rows, in stored order. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, new OsResults(matches(false)), clazz);
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public E findFirst() {
        realm.checkIfValid();
        List<Object> found = matches(true);
        return found.isEmpty() ? null : (E) found.get(0);
    }

    private List<Object> matches(boolean firstOnly) {
        List<Object> found = new ArrayList<>();
        for (Object row : Table.forClass(clazz).snapshot()) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                // An unknown field throws only once a row is read, never on an empty table; Realm
                // throws in equalTo.
                Object rowValue = Table.fieldValue(row, fieldNames.get(i));
                Object value = values.get(i);
                match = rowValue == null ? value == null : rowValue.equals(value);
            }
            if (match) {
                found.add(row);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }
}
