// Stand-in for Google Mobile Ads: native ad options, with the builder fields some callers set
// directly (see README).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final int mediaAspectRatio;
    private final VideoOptions videoOptions;
    private final int adChoicesPlacement;

    public NativeAdOptions(Builder builder) {
        this.mediaAspectRatio = builder.b;
        this.videoOptions = builder.d;
        this.adChoicesPlacement = builder.e;
    }

    public static final class Builder {
        /** Media aspect ratio. */
        public int b;
        /** Video options. */
        public VideoOptions d;
        /** AdChoices placement. */
        public int e = 1;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.d = videoOptions;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.b = mediaAspectRatio;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.e = adChoicesPlacement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
