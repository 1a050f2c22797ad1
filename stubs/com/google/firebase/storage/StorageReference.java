// Stand-in for Cloud Storage's StorageReference (see FirebaseStorage in this folder).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A file path in a bucket. */
public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    public StorageReference child(String pathString) {
        // Strips one leading slash only and accepts an empty name, which Firebase rejects with
        // IllegalArgumentException.
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    private File file() {
        return new File(root, path);
    }

    /** Stores a copy of the local file under this path. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        File target = file();
        try (InputStream input = new FileInputStream(uri.getPath())) {
            target.getParentFile().mkdirs();
            // Copies synchronously and returns a finished task; Firebase's putFile returns an
            // UploadTask that runs in the background.
            Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(new StorageException("Upload failed: " + e.getMessage(), StorageException.ERROR_UNKNOWN));
        }
    }

    /** The file's download URL (its file:// URI); fails when nothing is stored under this path. */
    public Task<Uri> getDownloadUrl() {
        File stored = file();
        if (!stored.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(Uri.fromFile(stored));
    }

    public Task<Void> delete() {
        if (!file().delete()) {
            return Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(null);
    }
}
