// Stand-in for the aspect-ratio list library's aspect ratio enum; the app uses the free ratio only.
package app.aspect.list.model;

public enum AspectRatio {
    ASPECT_FREE
}
