// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served by any registry): a
// small working file store on this machine. Each bucket is a folder under the temporary directory; uploads copy the
// file there, and a file's download URL is its file:// URI.
package com.google.firebase.storage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** One bucket of files. */
public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> BUCKETS = new LinkedHashMap<>();

    private final File root;

    private FirebaseStorage(String bucket) {
        this.root = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), bucket);
    }

    public static FirebaseStorage getInstance() {
        // Fixed name; Firebase uses the app's default bucket.
        return getInstance("gs://default");
    }

    /** The bucket of a "gs://bucket" URL. */
    public static synchronized FirebaseStorage getInstance(String url) {
        String bucket = url.startsWith("gs://") ? url.substring(5) : url;
        FirebaseStorage storage = BUCKETS.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            BUCKETS.put(bucket, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
