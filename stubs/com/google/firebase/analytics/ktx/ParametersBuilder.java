// Stand-in for Firebase Analytics ktx's ParametersBuilder (see README): the parameters of an event.
package com.google.firebase.analytics.ktx;

import android.os.Bundle;

public final class ParametersBuilder {
    private final Bundle bundle = new Bundle();

    /** The parameters collected so far. */
    public Bundle getBundle() {
        return bundle;
    }

    public void param(String key, String value) {
        bundle.putString(key, value);
    }
}
