// Stand-in for Google Mobile Ads: the global request configuration (see README).
package com.google.android.gms.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;

    private static final String TAG = "Ads";

    /** Tag for child-directed treatment: -1 unspecified, 0 false, 1 true. */
    private final int tagForChildDirectedTreatment;
    /** Tag for under age of consent: -1 unspecified, 0 false, 1 true. */
    private final int tagForUnderAgeOfConsent;
    /** Max ad content rating (G, PG, T, MA), or null. */
    private final String maxAdContentRating;
    private final List<String> testDeviceIds;

    private RequestConfiguration(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent,
            String maxAdContentRating, List<String> testDeviceIds) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
    }

    /** A builder with this configuration's values. */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
        builder.setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
        builder.setMaxAdContentRating(maxAdContentRating);
        builder.setTestDeviceIds(testDeviceIds);
        return builder;
    }

    public static class Builder {
        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int tagForUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        private String maxAdContentRating = null;
        private final List<String> testDeviceIds = new ArrayList<>();

        /** Only -1, 0 and 1 are taken; any other value is logged and left out. */
        public Builder setTagForChildDirectedTreatment(int value) {
            if (value == -1 || value == 0 || value == 1) {
                tagForChildDirectedTreatment = value;
            } else {
                Log.e(TAG, "Invalid value passed to setTagForChildDirectedTreatment: " + value);
            }
            return this;
        }

        /** Only -1, 0 and 1 are taken; any other value is logged and left out. */
        public Builder setTagForUnderAgeOfConsent(int value) {
            if (value == -1 || value == 0 || value == 1) {
                tagForUnderAgeOfConsent = value;
            } else {
                Log.e(TAG, "Invalid value passed to setTagForUnderAgeOfConsent: " + value);
            }
            return this;
        }

        /** A null or empty rating clears it; otherwise only G, PG, T and MA are taken. */
        public Builder setMaxAdContentRating(String value) {
            if (value == null || "".equals(value)) {
                maxAdContentRating = null;
            } else if ("G".equals(value) || "PG".equals(value) || "T".equals(value) || "MA".equals(value)) {
                maxAdContentRating = value;
            } else {
                Log.e(TAG, "Invalid value passed to setMaxAdContentRating: " + value);
            }
            return this;
        }

        /** Replaces the test device ids. */
        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) {
                testDeviceIds.addAll(ids);
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tagForChildDirectedTreatment, tagForUnderAgeOfConsent,
                    maxAdContentRating, testDeviceIds);
        }
    }
}
