/*
 * Returns two fixed lists of colour strings in #rrggbb form: 30 dark entries and 22 pastel ones.
 * Each call builds a new mutable ArrayList, so a caller may change its list without affecting
 * later calls.
 */
package app.paint;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ColorPalette {
    public static final ArrayList<String> darkColors() {
        return CollectionsKt.arrayListOf("#a31d36", "#601327", "#3f0d06", "#754165", "#551c47", "#000000", "#a482fd", "#b75cff", "#a718fb", "#7e3df9", "#4b1da2", "#2b135f", "#041d33", "#1d56a3", "#1361ff", "#3d8ef9", "#30cbdd", "#754165", "#135f38", "#072d20", "#ffe666", "#fec530", "#faa119", "#fe7541", "#cc8d6a", "#a34a2a", "#702e22", "#3f0d06", "#7f7f7f", "#4c4c4c");
    }

    public static final ArrayList<String> pastelColors() {
        return CollectionsKt.arrayListOf("#ff6961", "#ff964f", "#fdfd96", "#befd73", "#b2fba5", "#bee7a5", "#c8ffb0", "#89cff0", "#9adedb", "#99c5c4", "#aaf0d1", "#d6fffe", "#dea5a4", "#f49ac2", "#f4bfff", "#ff9899", "#ffb7ce", "#ca9bf7", "#e9d1bf", "#cfcfc4", "#aa9499", "#836953");
    }
}
