/*
 * Touch target on a shape: outside, inside, four corners, four edge midpoints.
 */
package app.beard.editor;

public enum HandlePosition {
    OUTSIDE,       // default
    INSIDE,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    CENTER_LEFT,
    CENTER_TOP,
    CENTER_RIGHT,
    CENTER_BOTTOM;
}
