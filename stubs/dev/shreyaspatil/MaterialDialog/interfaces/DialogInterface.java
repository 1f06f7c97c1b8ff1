// Stand-in for MaterialDialog's DialogInterface (the real 2.2.3 can't build here): the dialog
// handed to button callbacks.
package dev.shreyaspatil.MaterialDialog.interfaces;

public interface DialogInterface {
}
