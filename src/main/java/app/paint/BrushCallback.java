package app.paint;

/**
 * Notified when painting starts or ends and when the undo or redo stack changes.
 */
public interface BrushCallback {
    void onPaintEnd();

    void onPaintStart();

    void onRedoChanged();

    void onUndoChanged();
}
