// Stand-in for Cloud Storage's StorageException (see FirebaseStorage in this folder).
package com.google.firebase.storage;

/** A failed storage operation, with the real service's error code. */
public class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;

    public StorageException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
