// Stand-in for AppLovin MAX: ad formats (see README).
package com.applovin.mediation;

public enum MaxAdFormat {
    MREC
}
