// Stand-in for Google Play Billing's SkuDetails (see README): one product of
// billing/products.json, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    /** The parsed product JSON (the code reads it as field {@code b}). */
    public final JSONObject b;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.b = new JSONObject(jsonSkuDetails);
    }

    /** The formatted price, e.g. "$1.99" (real name getPrice). */
    public String a() {
        return b.optString("price");
    }

    /** The product id (real name getSku). */
    public String b() {
        return b.optString("productId");
    }

    String getType() {
        return b.optString("type");
    }
}
