// Stand-in for Firebase's FirebaseApp (see README): the one default app, whose Firestore instance
// keeps the settings the code configures. It keeps no Android context.
package com.google.firebase;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /**
     * Never throws, unlike Firebase, which throws IllegalStateException before the default app is
     * initialized.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
