// Stand-in for AppLovin MAX: the configuration an initialised SDK reports; it holds nothing
// (see README).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
