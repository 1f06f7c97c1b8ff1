// Stand-in for the aspect-ratio list library's list item: one aspect ratio shown in the list.
package app.aspect.list.model;

public final class AspectRatioItem {

    public final AspectRatio aspectRatio;

    public AspectRatioItem(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public String toString() {
        return "AspectRatioItem(aspectRatio=" + aspectRatio + ")";
    }

    @Override
    public int hashCode() {
        return aspectRatio.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AspectRatioItem && ((AspectRatioItem) other).aspectRatio == aspectRatio;
    }
}
