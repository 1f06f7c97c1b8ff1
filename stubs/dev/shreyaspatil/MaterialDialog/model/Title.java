// Stand-in for MaterialDialog's Title (the real 2.2.3 can't build here): title text and alignment.
package dev.shreyaspatil.MaterialDialog.model;

public class Title {
    public final String text;
    public final TextAlignment alignment;

    public Title(String text, TextAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }
}
