// Stand-in for ML Kit logging internals: writes one event to android.util.Log (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

public final class zzhj implements Runnable {
    private final zzhm logger;
    private final zzhn event;
    private final zzfp type;

    public zzhj(zzhm logger, zzhn event, zzfp type) {
        this.logger = logger;
        this.event = event;
        this.type = type;
    }

    @Override
    public void run() {
        Log.d(logger.library, type + ": " + event);
    }
}
