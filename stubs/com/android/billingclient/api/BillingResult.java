// Stand-in for Google Play Billing's BillingResult (see README): a response code and a message.
package com.android.billingclient.api;

public final class BillingResult {
    /** Response code (the code reads it as field {@code a}). */
    public final int a;
    /** Debug message (the code reads it as field {@code b}). */
    public final String b;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }
}
