// Stand-in for MaterialDialog's text message (the real 2.2.3 can't build here): message text and
// alignment.
package dev.shreyaspatil.MaterialDialog.model;

public class TextMessage {
    public final String text;
    public final TextAlignment alignment;

    public TextMessage(String text, TextAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }
}
