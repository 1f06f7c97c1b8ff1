/*
 * A comparator for sorting photo lists so the most recently changed photo comes first, with ties
 * settled by when each was added.
 */
package app.media.gallery.loader;

import java.util.Comparator;

import app.media.gallery.loader.model.Photo;

/**
 * Orders photos newest first: by date modified, then by date added.
 */
public final class PhotoDateComparator implements Comparator<Photo> {
    public final MediaRepository repository;

    public PhotoDateComparator(MediaRepository repository) {
        this.repository = repository;
    }

    @Override
    public int compare(Photo first, Photo second) {
        // The arguments are swapped for descending order: dateModified 200 against 100 gives a
        // negative result, so the 200 photo sorts first.
        int byModified = Long.compare(second.dateModified, first.dateModified);
        return byModified != 0 ? byModified : Long.compare(second.dateAdded, first.dateAdded);
    }
}
