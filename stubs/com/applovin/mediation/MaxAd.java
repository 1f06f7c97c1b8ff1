// Stand-in for AppLovin MAX: a loaded ad; none is ever loaded (see README).
package com.applovin.mediation;

public interface MaxAd {
}
