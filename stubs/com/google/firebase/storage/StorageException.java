// Stand-in for Firebase Storage's StorageException (see README): a failed storage request.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public final class StorageException extends FirebaseException {
    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
