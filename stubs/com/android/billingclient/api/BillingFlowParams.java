// Stand-in for Google Play Billing's BillingFlowParams (see README).
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static final class Builder {
        /** Old SKU of a subscription being replaced. */
        public String a;
        /** Purchase token of the subscription being replaced. */
        public String b;
        /** Proration mode of the replacement. */
        public int c;
        private SkuDetails skuDetails;

        public Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Only the SKU details reach the params; a, b and c are dropped, unlike Play Billing.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
