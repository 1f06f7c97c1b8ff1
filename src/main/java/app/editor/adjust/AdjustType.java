package app.editor.adjust;

/**
 * Declaration order fixes ordinal() values, so reordering changes any stored ordinals.
 */
public enum AdjustType {
  Brightness,
  Contrast,
  Saturation,
  Sharpness,
  Hue,
  Highlight,
  Shadows,
  Exposure
}
