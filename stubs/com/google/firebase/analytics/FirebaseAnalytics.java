// Stand-in for Firebase Analytics (see README): an event is written to the log and nothing is kept.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public FirebaseAnalytics() {
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }
}
