package app.crop.geometry;

/**
 * NONE means no edge is involved.
 */
public enum Edge {

    NONE,

    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
