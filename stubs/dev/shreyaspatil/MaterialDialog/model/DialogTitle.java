// Stand-in for MaterialDialog's DialogTitle (the real 2.2.3 can't build here): title text and
// alignment.
package dev.shreyaspatil.MaterialDialog.model;

public class DialogTitle {
    public final String text;
    public final TextAlignment alignment;

    public DialogTitle(String text, TextAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }
}
