// Stand-in for Google Play Billing's AcknowledgePurchaseParams (see README).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    /** The purchase token (the code sets it as field {@code a}). */
    public String a;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, accepts a null token.
         */
        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.a = purchaseToken;
            return params;
        }
    }
}
