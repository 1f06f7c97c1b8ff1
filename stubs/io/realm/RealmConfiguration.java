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
        private boolean deleteRealmIfMigrationNeeded;

        /** A builder for the application context given to Realm.init. */
        public Builder() {
            // This is null before Realm.init in this stub, while Realm's builder throws instead.
            this(BaseRealm.applicationContext);
        }

        Builder(Context context) {
            this.context = context;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(context, deleteRealmIfMigrationNeeded);
        }
    }
}
