// Stand-in for Realm's RealmObjectSchema (io.realm): holds the table of one model class in the
// in-memory Realm stand-in (see README).
package io.realm;

import io.realm.internal.Table;

public class RealmObjectSchema {
    public final Table c_3;

    RealmObjectSchema(Table table) {
        this.c_3 = table;
    }
}
