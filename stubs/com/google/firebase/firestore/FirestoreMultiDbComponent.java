// Stand-in for Firestore's FirestoreMultiDbComponent (see README): the Firestore instances of an
// app by database id.
package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FirestoreMultiDbComponent {
    public final Map<String, FirebaseFirestore> instances = new HashMap<>();
    public final Context context;
    public final FirebaseApp app;
    /** No authentication or metadata here: both stay null. */
    public final Object authProvider = null;
    public final Object metadataProvider = null;

    public FirestoreMultiDbComponent(Context context, FirebaseApp app) {
        this.context = context;
        this.app = app;
    }
}
