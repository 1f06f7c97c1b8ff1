package app.paint;

/**
 * BrushDrawer's stroke target: BRUSH draws on the canvas, the others into the mask.
 */
public enum ScreenType {
    BRUSH,
    HAIR,
    SKIN
}
