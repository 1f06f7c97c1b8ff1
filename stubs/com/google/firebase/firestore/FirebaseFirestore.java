// Stand-in for Firestore's FirebaseFirestore (see README): it only keeps the settings it is given.
package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class FirebaseFirestore {
    /** Lock for the settings. */
    public final Object b = new Object();
    /** The settings. */
    public FirebaseFirestoreSettings e;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore newInstance(Context context, FirebaseApp app, Object authProvider,
            String databaseId, FirestoreMultiDbComponent component, Object metadataProvider) {
        return new FirebaseFirestore();
    }
}
