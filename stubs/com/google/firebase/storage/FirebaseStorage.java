// Stand-in for Firebase Storage (see README): serves the files of the classpath folder
// firebase-storage/ (stubs/resources/firebase-storage/), a gs://<bucket>/<path> URL mapping to <path>.
package com.google.firebase.storage;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        String path = location;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new StorageReference(path);
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("gs://") || fullUrl.indexOf('/', 5) < 0) {
            throw new IllegalArgumentException("not a gs://<bucket>/<path> URL: " + fullUrl);
        }
        // Ignores the bucket, which Firebase Storage checks against the instance's own bucket.
        return getReference(fullUrl.substring(fullUrl.indexOf('/', 5) + 1));
    }
}
