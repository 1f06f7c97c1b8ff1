// Stand-in for Firestore's FirebaseFirestore (see README): it only keeps the settings it is given.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new HashMap<>();

    private final Object settingsLock = new Object();
    private FirebaseFirestoreSettings settings;

    private FirebaseFirestore() {
    }

    /** The instance of the default app. */
    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /** One instance per app. */
    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        if (app == null) {
            throw new NullPointerException("Provided FirebaseApp must not be null.");
        }
        FirebaseFirestore firestore = INSTANCES.get(app);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            INSTANCES.put(app, firestore);
        }
        return firestore;
    }

    /**
     * Settings may be replaced at any time here; real Firestore throws IllegalStateException once
     * the instance has started.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        synchronized (settingsLock) {
            this.settings = settings;
        }
    }
}
