// Stand-in for ML Kit logging internals: a library's logger, with the time each event type was
// last logged (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class zzhm {
    /** Elapsed-realtime milliseconds of the last log, by event type. */
    public final Map<zzfp, Long> h = new ConcurrentHashMap<>();

    final String library;

    zzhm(String library) {
        this.library = library;
    }
}
