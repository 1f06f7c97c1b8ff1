/*
 * Names one of four corners, with NONE meaning no corner.
 */
package app.crop.geometry;

public enum Corner {

    NONE,

    TOP_RIGHT,
    TOP_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
