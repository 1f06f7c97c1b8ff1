// Stand-in for MaterialDialog's DialogMessage (the real 2.2.3 can't build here): message text and
// alignment.
package dev.shreyaspatil.MaterialDialog.model;

public abstract class DialogMessage {
    public final String text;
    public final TextAlignment alignment;

    private DialogMessage(String text, TextAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    /** A plain-text message. */
    public static class TextMessage extends DialogMessage {
        public TextMessage(String text, TextAlignment alignment) {
            super(text, alignment);
        }
    }
}
