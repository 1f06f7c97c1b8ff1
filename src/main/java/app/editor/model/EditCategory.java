/*
 * Constant set whose ordinal() and name() come straight from this declaration.
 */
package app.editor.model;

public enum EditCategory {
    Body,
    Beauty,
    Adjust,
    Filter,
    Camera;
}
