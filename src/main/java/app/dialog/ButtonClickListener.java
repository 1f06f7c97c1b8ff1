/*
 * Handles taps on the two ConfirmDialog buttons. Index 0 runs the positive callback and index 1
 * runs the negative one. Any other index throws a NullPointerException.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ButtonClickListener implements View.OnClickListener {
    public final Object dialog;
    public final int index;

    public ButtonClickListener(int index, Object dialog) {
        this.index = index;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // The positive button always ends by dismissing the dialog, whether or not a callback is
        // set.
        if (this.index == 0) {
            ConfirmDialog confirmDialog = (ConfirmDialog) this.dialog;
            Function0<Unit> positiveCallback = confirmDialog.positiveCallback;
            if (positiveCallback == null || positiveCallback.invoke() == null) {
                ((ConfirmDialog) this.dialog).dismiss();
            }
            ((ConfirmDialog) this.dialog).dismiss();
            return;
        }
        if (this.index != 1) {
            throw null;
        }
        ConfirmDialog confirmDialog = (ConfirmDialog) this.dialog;
        Function0<Unit> negativeCallback = confirmDialog.negativeCallback;
        // The dialog stays open only when a negative callback exists and returns a non-null value.
        if (negativeCallback == null || negativeCallback.invoke() == null) {
            ((ConfirmDialog) this.dialog).dismiss();
        }
    }
}
