package app.media.gallery.loader.model;

/**
 * One device photo: its file path and its MediaStore dates (seconds).
 */
public final class Photo {
    /**
     * All fields are final, so a photo's sort keys cannot change while it sits in a sorted list.
     */
    public final String path;
    public final long dateAdded;
    public final long dateModified;

    public Photo(String path, long dateAdded, long dateModified) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }
}
