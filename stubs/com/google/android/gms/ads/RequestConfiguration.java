// Stand-in for Google Mobile Ads: the global request configuration, with the fields the
// callers read and write directly (see README).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    /** Tag for child-directed treatment: -1 unspecified, 0 false, 1 true. */
    public final int a;
    /** Tag for under age of consent: -1 unspecified, 0 false, 1 true. */
    public final int b;
    /** Max ad content rating (G, PG, T, MA), or null. */
    public final String c;
    /** Test device ids. */
    public final List<String> d;

    public RequestConfiguration(int a, int b, String c, List<String> d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public static class Builder {
        public int a = -1;
        public int b = -1;
        public String c = null;
        public final List<String> d = new ArrayList<>();
    }
}
