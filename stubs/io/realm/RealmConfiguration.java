// Stand-in for Realm's RealmConfiguration (io.realm): kept by the in-memory Realm stand-in, which
// has no file, schema version or migration to apply it to (see README).
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    private final Context context;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Context context, boolean deleteRealmIfMigrationNeeded) {
        this.context = context;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final Context context;
        /** deleteRealmIfMigrationNeeded. */
        public boolean c_3;

        public Builder(Context context) {
            this.context = context;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(context, c_3);
        }
    }
}
