/*
 * Two constants, COLOR and ERASER, carrying no data or behaviour.
 */
package editor.haircolor;

public enum StrokeMode {
    COLOR, ERASER;
}
