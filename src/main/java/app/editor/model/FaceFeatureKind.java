/*
 * Constant set ending with NONE; ordinals follow declaration order, NONE being 5.
 */
package app.editor.model;

public enum FaceFeatureKind {
    GLASSES,
    HAT,
    NOSE_RING,
    HAIR,
    BEARD,
    NONE;
}
