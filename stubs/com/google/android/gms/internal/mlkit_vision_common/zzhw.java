// Stand-in for ML Kit logging internals: one logger per library (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import java.util.HashMap;
import java.util.Map;

public final class zzhw {
    private final Map<String, zzhm> loggers = new HashMap<>();

    /** The caller passes null. */
    public zzhw(Object unused) {
    }

    public zzhm b(zzhf options) {
        zzhm logger = loggers.get(options.a);
        if (logger == null) {
            logger = new zzhm(options.a);
            loggers.put(options.a, logger);
        }
        return logger;
    }
}
