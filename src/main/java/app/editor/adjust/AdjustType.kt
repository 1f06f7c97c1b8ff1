/*
 * Lists the seven adjustments the fragment's slider can drive.
 */
package app.editor.adjust

enum class AdjustType {
    Brightness,
    Contrast,
    Saturation,
    Sharpness,
    Highlight,
    Shadows,
    Exposure,
}
