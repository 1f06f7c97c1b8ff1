// Stand-in for ML Kit logging internals: facts about a constructed input image (see README).
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzhy {
    private final String description;

    public zzhy(int format, int source, int byteCount, int height, int width, long durationMs, int rotation) {
        this.description = "format=" + format + " source=" + source + " bytes=" + byteCount + " size=" + width + "x" + height
                + " durationMs=" + durationMs + " rotation=" + rotation;
    }

    /** The log event. */
    public zzhn a() {
        return new zzhn(description);
    }
}
