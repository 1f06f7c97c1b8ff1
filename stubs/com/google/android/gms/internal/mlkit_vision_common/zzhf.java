// Stand-in for ML Kit logging internals: logger options (see README).
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzhf {
    /** Library name. */
    final String a;

    zzhf(String library) {
        this.a = library;
    }
}
