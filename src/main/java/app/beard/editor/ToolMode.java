/*
 * Editing modes: the two eraser modes paint the mask; the others show handles.
 */
package app.beard.editor;

public enum ToolMode {
    SIZE,
    RESHAPE,
    ERASER_ERASE,
    ERASER_RESTORE
}
