package app.editor.pick;

/**
 * The picker's item-tap handler as its Java download listeners see it: it carries the picker
 * fragment they report back to (its list, its loading state and the open editor).
 */
public final class ItemSelectHandler {
    public final PickItemFragment fragment;

    /**
     * Holds the fragment for as long as this handler lives.
     */
    public ItemSelectHandler(PickItemFragment pickItemFragment) {
        this.fragment = pickItemFragment;
    }
}
