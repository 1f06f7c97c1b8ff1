// Stand-in for Firebase Storage's StorageReference (see README and FirebaseStorage): one file of
// the classpath folder firebase-storage/. Results come through real play-services Tasks.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class StorageReference {
    private static final String ROOT = "firebase-storage/";

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** Fails with a StorageException if the file is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        // The task is already complete when returned; Firebase Storage completes it later, after
        // the download.
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        try {
            byte[] bytes = read();
            if (bytes.length > maxDownloadSizeBytes) {
                throw new StorageException("the maximum allowed size was exceeded for " + path,
                        new IndexOutOfBoundsException(bytes.length + " > " + maxDownloadSizeBytes));
            }
            source.setResult(bytes);
        } catch (StorageException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** A file:// Uri of the file. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        try {
            source.setResult(downloadUrl());
        } catch (StorageException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private Uri downloadUrl() throws StorageException {
        URL url = resource();
        if (!"file".equals(url.getProtocol())) {
            throw new StorageException("not a file on disk: " + url, null);
        }
        try {
            return Uri.fromFile(new File(url.toURI()));
        } catch (Exception e) {
            throw new StorageException("bad location " + url, e);
        }
    }

    private URL resource() throws StorageException {
        URL url = StorageReference.class.getClassLoader().getResource(ROOT + path);
        if (url == null || path.isEmpty()) {
            // Unlike Firebase's, this exception has no error code, so callers cannot tell a
            // missing object by ERROR_OBJECT_NOT_FOUND.
            throw new StorageException("Object does not exist at location: " + path, null);
        }
        return url;
    }

    private byte[] read() throws StorageException {
        try (InputStream in = resource().openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new StorageException("cannot read " + path, e);
        }
    }
}
