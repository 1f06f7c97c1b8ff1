/*
 * Treats a toolbar tap as finishing the pick by telling the fragment's editor activity that an
 * item was applied.
 */
package app.editor.pick;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final PickItemFragment host;

    public ToolbarClickListener(PickItemFragment pickItemFragment) {
        this.host = pickItemFragment;
    }

    @Override
    public final void onClick(View view) {
        PickItemFragment.getEditorActivity(this.host).onItemApplied();
    }
}
