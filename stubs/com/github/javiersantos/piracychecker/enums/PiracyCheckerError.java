// Stand-in for PiracyChecker: why a check refused (see README).
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
    NOT_LICENSED
}
