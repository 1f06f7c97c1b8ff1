// Stand-in for ML Kit logging internals: the shared logger factory and library list (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import java.util.Collections;
import java.util.List;

public final class zzhx {
    /** Logger factory, created by the caller on first use. */
    public static zzhw a;
    /** Library names for which logger option b is set: none. */
    public static final List<String> b = Collections.emptyList();
}
