// Stand-in for an AppLovin SDK internal: a named setting with its value (see README).
package com.applovin.impl.sdk.c;

public final class b<T> {
    private final String name;
    private final T value;

    private b(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public static <T> b<T> a(String name, T value) {
        return new b<>(name, value);
    }
}
