// Stand-in for ML Kit logging internals: builder of logger options (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import com.google.android.datatransport.Priority;

public final class zzhc {
    /** Library name. */
    public String a;
    public Boolean b;
    public Boolean c;
    public Priority d;
    public Integer e;

    public zzhf a() {
        return new zzhf(a);
    }
}
