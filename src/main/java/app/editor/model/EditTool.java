/*
 * Constant set starting with None at ordinal 0; reordering changes every ordinal.
 */
package app.editor.model;

public enum EditTool {
    None,
    Abs,
    Accessories,
    Beard,
    Hair,
    Heighten,
    Muscle,
    Reshape,
}
