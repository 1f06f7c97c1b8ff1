/*
 * Three constants, Paint, Blur and Eraser, with no fields or methods.
 */
package app.editor.brush;

public enum BrushMode {
    Paint, Blur, Eraser;
}
