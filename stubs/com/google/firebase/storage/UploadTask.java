// Stand-in for Cloud Storage's UploadTask (see FirebaseStorage in this folder): only its snapshot type is used.
package com.google.firebase.storage;

/** Holds the snapshot type of a finished upload. */
public class UploadTask {
    private UploadTask() {
    }

    /** A finished upload: where it went and how many bytes it stored. */
    public static class TaskSnapshot {
        private final StorageReference storage;
        private final long bytesTransferred;

        TaskSnapshot(StorageReference storage, long bytesTransferred) {
            this.storage = storage;
            this.bytesTransferred = bytesTransferred;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }
}
