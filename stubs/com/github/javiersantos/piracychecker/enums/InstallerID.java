// Stand-in for PiracyChecker: accepted installers (see README).
package com.github.javiersantos.piracychecker.enums;

public enum InstallerID {
    GOOGLE_PLAY
}
