// Stand-in for the crop screen theme of Croppy (the crop library): holds the accent colour
// resource. Travels inside AutoCropRequest, which writes its colour into the parcel.
package app.crop.config;

public final class CroppyTheme {

    public final int accentColor;

    public CroppyTheme(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public String toString() {
        return "CroppyTheme(accentColor=" + accentColor + ")";
    }

    @Override
    public int hashCode() {
        return accentColor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CroppyTheme && ((CroppyTheme) other).accentColor == accentColor;
    }
}
