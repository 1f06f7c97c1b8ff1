/*
 * Fixed set of constants; ordinals follow declaration order, so reordering shifts them.
 */
package app.editor.model;

public enum BodyCategory {
    BEARD,
    HAIR,
    ABS,
    CHEST,
    ACCESSORIES,
    TATTOO,
    STICKER;
}
