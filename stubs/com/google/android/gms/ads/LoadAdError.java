// Stand-in for Google Mobile Ads: the error a failed ad load reports (see README).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
