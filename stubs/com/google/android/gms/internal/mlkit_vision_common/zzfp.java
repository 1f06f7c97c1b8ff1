// Stand-in for ML Kit logging internals: event types (see README).
package com.google.android.gms.internal.mlkit_vision_common;

public enum zzfp {
    INPUT_IMAGE_CONSTRUCTION
}
