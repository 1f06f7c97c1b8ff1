/*
 * Four constants; ordinals 0 to 3 follow the order written here.
 */
package app.editor.model;

public enum EditMode {
    SIZE, RESHAPE, ERASE, RESTORE
}
