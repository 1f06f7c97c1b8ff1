package app.beard.editor;

/**
 * Edit listener: start of an edit, integer progress updates, and end.
 */
public interface ToolPanel {

    void onEditStart();

    void onProgress(int feature);

    void onEditEnd();
}
