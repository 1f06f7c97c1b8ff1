// Stand-in for MaterialDialog's DialogButton (the real 2.2.3 can't build here): button text and
// its callback.
package dev.shreyaspatil.MaterialDialog.model;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public class DialogButton {
    public final String text;
    public final AbstractDialog.OnClickListener listener;

    /** The caller passes -111 as icon, meaning none; this stand-in shows no button icons. */
    public DialogButton(String text, int icon, AbstractDialog.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
