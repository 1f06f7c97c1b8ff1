// Stand-in for Firebase Storage's GetDownloadUrlTask (see README): resolves a reference's download
// Uri into the given task source.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetDownloadUrlTask implements Runnable {
    private final StorageReference reference;
    private final TaskCompletionSource<Uri> source;

    public GetDownloadUrlTask(StorageReference reference, TaskCompletionSource<Uri> source) {
        this.reference = reference;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(reference.downloadUrl());
        } catch (StorageException e) {
            source.setException(e);
        }
    }
}
