// Stand-in for Firebase Analytics ktx's ParametersBuilder (see README): the parameters of an event.
package com.google.firebase.analytics.ktx;

import android.os.Bundle;

public final class ParametersBuilder {
    /** The parameters collected so far (real name getBundle). */
    public final Bundle a = new Bundle();

    public void param(String key, String value) {
        a.putString(key, value);
    }

    /** Same as param. */
    public void a(String key, String value) {
        param(key, value);
    }
}
