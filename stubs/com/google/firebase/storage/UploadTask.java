// Stand-in for Cloud Storage's UploadTask (see FirebaseStorage in this folder): only its snapshot type is used.
package com.google.firebase.storage;

/** Holds the snapshot type of a finished upload. */
public class UploadTask {
    private UploadTask() {
    }

    /** A finished upload. */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
