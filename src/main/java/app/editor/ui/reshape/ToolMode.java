/*
 * Three constants, Refine, Reshape and Restore, with no fields or methods.
 */
package app.editor.ui.reshape;

public enum ToolMode {
    Refine, Reshape, Restore;
}
