// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

import java.util.Map;

/** The fields of one document as they were read; objects are decoded from them by field name. */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.deepCopy(data);
    }

    public Object get(String field) {
        Object value = data;
        for (String name : field.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        }
        return value;
    }

    public String getString(String field) {
        Object value = get(field);
        // Firestore throws for a non-string field; this calls toString().
        return value == null ? null : value.toString();
    }

    public <T> T toObject(Class<T> valueType) {
        // Gson decodes by fields and ignores @PropertyName, unlike Firestore's mapper.
        return data == null ? null : FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(data), valueType);
    }
}
