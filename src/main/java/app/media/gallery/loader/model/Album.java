package app.media.gallery.loader.model;

/**
 * One entry of the picker's album strip: a MediaStore bucket, or the picker's own "All" and
 * "Sample" entries, whose id and name are those words.
 */
public final class Album {
    /** MediaStore bucket id; the photo grid queries the album's photos by it. */
    public String bucketId = "";
    /**
     * Starts empty rather than null. MediaRepository also stores an empty string when a bucket has
     * no name.
     */
    public String bucketName = "";
    /** Path of the photo shown for the album, or null when it has none. */
    public String coverPath;
}
