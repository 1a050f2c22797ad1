// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** A document path: reads, writes and listens to one document. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    public Task<Void> set(Object data) {
        firestore.write(path, apply(new LinkedHashMap<>(), FirebaseFirestore.toData(data), false));
        return Tasks.forResult(null);
    }

    /** With {@link SetOptions#merge()} the given fields are merged into the stored document. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> stored = firestore.read(path);
        firestore.write(path, apply(stored == null || !options.merge ? new LinkedHashMap<>() : stored, FirebaseFirestore.toData(data), options.merge));
        return Tasks.forResult(null);
    }

    /** Updates fields given by dotted paths ("inlay.partnerWallUrls"); fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Object> stored = firestore.read(path);
        if (stored == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        Map<String, Object> values = FirebaseFirestore.toData(fields);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            setField(stored, e.getKey().split("\\."), 0, e.getValue());
        }
        firestore.write(path, stored);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        // An odd trailing argument is skipped here; Firestore throws IllegalArgumentException when
        // the count of field names and values is odd.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> apply(Map<String, Object> target, Map<String, Object> values, boolean merge) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object value = e.getValue();
            Object old = target.get(e.getKey());
            // In a set() without merge this drops the field here; Firestore throws
            // IllegalArgumentException for FieldValue.delete() outside update() or a merge.
            if (value == FieldValue.DELETE) {
                target.remove(e.getKey());
            } else if (merge && value instanceof Map && old instanceof Map) {
                apply((Map<String, Object>) old, (Map<String, Object>) value, true);
            } else {
                target.put(e.getKey(), value);
            }
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private static void setField(Map<String, Object> target, String[] names, int index, Object value) {
        if (index == names.length - 1) {
            if (value == FieldValue.DELETE) {
                target.remove(names[index]);
            } else {
                target.put(names[index], value);
            }
            return;
        }
        Object child = target.get(names[index]);
        if (!(child instanceof Map)) {
            child = new LinkedHashMap<String, Object>();
            target.put(names[index], child);
        }
        setField((Map<String, Object>) child, names, index + 1, value);
    }
}
