/*
 * Two-value blending setting, NONE or BLEND, with no logic attached.
 */
package app.beard.editor;

public enum BlendMode {
    NONE,
    BLEND;
}
