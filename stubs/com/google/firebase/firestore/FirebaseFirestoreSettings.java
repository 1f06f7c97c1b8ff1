// Stand-in for Firestore's FirebaseFirestoreSettings (see README): the two values the code sets.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    /** The cache size that turns off cache collection. */
    public static final long CACHE_SIZE_UNLIMITED = -1L;

    private final boolean persistenceEnabled;
    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder builder) {
        this.persistenceEnabled = builder.persistenceEnabled;
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    public static final class Builder {
        /**
         * Defaults here are false and 0; the SDK's builder starts at true and 100 MB.
         */
        private boolean persistenceEnabled;
        private long cacheSizeBytes;

        public Builder() {
        }

        public Builder setPersistenceEnabled(boolean value) {
            this.persistenceEnabled = value;
            return this;
        }

        public Builder setCacheSizeBytes(long value) {
            this.cacheSizeBytes = value;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
