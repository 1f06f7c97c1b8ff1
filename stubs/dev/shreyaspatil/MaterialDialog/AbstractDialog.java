// Stand-in for MaterialDialog's AbstractDialog (the real 2.2.3 can't build here): holds the built
// android.app.Dialog and shows it.
package dev.shreyaspatil.MaterialDialog;

import android.app.Dialog;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public class AbstractDialog implements DialogInterface {
    public static final int NO_ICON = -111;
    public static final int NO_ANIMATION = -111;

    /** The built dialog. */
    protected Dialog mDialog;

    /** Shows the dialog; without one it throws. */
    public void show() {
        if (mDialog == null) {
            throw new NullPointerException("Called method on null Dialog. Create dialog using `Builder` before calling on Dialog");
        }
        mDialog.show();
    }

    /** Button callback. */
    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, int which);
    }
}
