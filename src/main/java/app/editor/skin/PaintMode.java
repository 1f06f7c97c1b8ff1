/*
 * Two constants, COLOR and ERASER, with no fields or methods.
 */
package app.editor.skin;

public enum PaintMode {
    COLOR, ERASER;
}
