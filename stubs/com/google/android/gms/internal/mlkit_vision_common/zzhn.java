// Stand-in for ML Kit logging internals: a log event (see README).
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzhn {
    private final String description;

    zzhn(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
