package app.paint;

/**
 * Told whether undo and redo are possible, whenever a stroke ends or is undone or redone.
 */
public interface BrushCallback {
    void disableRedo();

    void disableUndo();

    void enableRedo();

    void enableUndo();
}
