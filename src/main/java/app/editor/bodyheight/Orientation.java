/*
 * Two-valued direction choice with no fields or behavior of its own.
 */
package app.editor.bodyheight;

public enum Orientation {
  VERTICAL,
  HORIZONTAL
}
