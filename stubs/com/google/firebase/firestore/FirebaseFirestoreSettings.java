// Stand-in for Firestore's FirebaseFirestoreSettings (see README): the two values the code sets.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    public final boolean persistenceEnabled;
    public final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder builder) {
        this.persistenceEnabled = builder.persistenceEnabled;
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    public static final class Builder {
        public boolean persistenceEnabled;
        public long cacheSizeBytes;

        public Builder() {
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
