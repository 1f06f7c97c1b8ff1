// Stand-in for PiracyChecker: a pirate app found on the device; the stand-in reports none (see
// README).
package com.github.javiersantos.piracychecker.enums;

public final class PirateApp {
    private PirateApp() {
    }
}
