// Stand-in for Google Mobile Ads internals: holder of the flag reader (see README).
package com.google.android.gms.internal.ads;

public final class zzbex {
    public static final zzbex d = new zzbex();

    /** Flag reader. */
    public final Flags c = new Flags();

    public static final class Flags {
        /** The flag's value: always its default. */
        public <T> T a(zzbjf<T> flag) {
            return flag.defaultValue;
        }
    }
}
