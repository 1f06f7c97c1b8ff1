// Stand-in for Google Mobile Ads internals: the mediation adapter creator; it creates none (see
// README).
package com.google.android.gms.internal.ads;

public final class zzbve {
}
