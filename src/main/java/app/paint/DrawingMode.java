/*
 * Brush behaviours; setCurrentDrawingMode switches on their ordinals, so order matters.
 */
package app.paint;

public enum DrawingMode {
    PAINT,
    BLUR,
    ERASER,
    HAIR,
    SKIN
}
