// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A collection path; documents are created under it. */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /** A new document with an automatically generated id. */
    public DocumentReference document() {
        // Ids here are hex; Firestore draws its 20 characters from letters and digits.
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document();
        document.set(data);
        return Tasks.forResult(document);
    }

    /**
     * The documents of this collection, as the Admin SDK's listDocuments lists them on the server (the Cloud Functions
     * stand-in calls it; the app's client code has no such call).
     */
    public Iterable<DocumentReference> listDocuments() {
        List<DocumentReference> list = new ArrayList<>();
        // Lists only stored documents, unlike listDocuments, which also lists missing parents of
        // subcollections.
        for (String documentPath : firestore.childrenOf(path)) {
            list.add(new DocumentReference(firestore, documentPath));
        }
        return list;
    }
}
