// Stand-in for ML Kit: an ML Kit error with its code (see README).
package com.google.mlkit.common;

public class MlKitException extends Exception {
    /**
     * No getErrorCode() here, unlike ML Kit's class.
     */
    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
