// Stand-in for Google Mobile Ads internals: an initialisation status with no adapters (see README).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

public final class zzbhr implements InitializationStatus {
    public zzbhr(zzbhv manager) {
    }
}
