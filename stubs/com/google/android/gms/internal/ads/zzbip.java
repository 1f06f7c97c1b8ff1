// Stand-in for Google Mobile Ads internals: a request configuration as handed to the ads service
// (see README).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.RequestConfiguration;

public final class zzbip {
    private final RequestConfiguration configuration;

    public zzbip(RequestConfiguration configuration) {
        this.configuration = configuration;
    }
}
