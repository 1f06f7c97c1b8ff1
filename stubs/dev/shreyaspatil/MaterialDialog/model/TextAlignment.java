// Stand-in for MaterialDialog's TextAlignment (the real 2.2.3 can't build here): the gravity of
// the title and message text.
package dev.shreyaspatil.MaterialDialog.model;

import android.view.Gravity;

public enum TextAlignment {
    CENTER(Gravity.CENTER_HORIZONTAL);

    public final int gravity;

    TextAlignment(int gravity) {
        this.gravity = gravity;
    }
}
