// Stand-in for Google Mobile Ads: video options of a native ad request (see README).
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean startMuted;

    public VideoOptions(Builder builder) {
        this.startMuted = builder.a;
    }

    public static final class Builder {
        /** Start muted. */
        public boolean a = true;

        public Builder setStartMuted(boolean startMuted) {
            this.a = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
