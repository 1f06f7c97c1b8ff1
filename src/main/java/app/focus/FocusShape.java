/*
 * Two constants, Circular and Square, with no fields or methods.
 */
package app.focus;

public enum FocusShape {
    Circular, Square;
}
