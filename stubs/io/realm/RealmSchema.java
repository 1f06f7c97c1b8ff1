// Stand-in for Realm's RealmSchema (io.realm): gives the schema, and so the table, of a model class
// in the in-memory Realm stand-in (see README).
package io.realm;

import io.realm.internal.Table;

public class RealmSchema {

    /** Realm's getSchemaForClass. */
    public RealmObjectSchema c(Class<? extends RealmModel> clazz) {
        return new RealmObjectSchema(Table.forClass(clazz));
    }
}
