// Stand-in for Google Mobile Ads internals: a feature flag with its default value (see README).
package com.google.android.gms.internal.ads;

public final class zzbjf<T> {
    final T defaultValue;

    zzbjf(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
