// Stand-in for Firebase's FirebaseApp (see README): one default app whose components hold the
// Firestore settings the code configures. It keeps no Android context.
package com.google.firebase;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.firestore.FirestoreMultiDbComponent;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final ComponentRuntime componentRuntime;

    private FirebaseApp() {
        this.componentRuntime = new ComponentRuntime(new FirestoreMultiDbComponent(null, this));
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    /** The app is never deleted, so this never throws. */
    public void checkNotDeleted() {
    }
}
