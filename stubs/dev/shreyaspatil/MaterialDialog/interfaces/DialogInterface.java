// Stand-in for MaterialDialog's DialogInterface (the real 2.2.3 can't build here): the dialog
// handed to button callbacks, and the callback type itself.
package dev.shreyaspatil.MaterialDialog.interfaces;

public interface DialogInterface {

    /** Button callback; the caller implements it as a(dialog, which). */
    interface OnClickListener {
        void a(DialogInterface dialogInterface, int which);
    }
}
