package app.beard.editor;

/**
 * Item-layer callback: an item was selected (tools ready), its alpha, and nothing is selected.
 */
public interface ToolPanel {

    void onToolsReady();

    void setAlpha(int alpha);

    void hideToolButtons();
}
