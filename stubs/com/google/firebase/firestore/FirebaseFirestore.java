// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served by any registry): a small working
// document store kept in this process, with the members the app calls. Documents are maps of plain values; writes
// complete at once and snapshot listeners are called on the main thread, as the real client calls them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The document store: document path to fields, plus the snapshot listeners of each path. */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new LinkedHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // No path check is made here; Firestore throws IllegalArgumentException for a collection
        // path with an even number of segments, or a document path with an odd one.
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    /** Copy of the document's fields, or null when it does not exist. */
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : deepCopy(data);
    }

    /** Writes a document (null deletes it) and tells the path's listeners. */
    void write(String path, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) {
                documents.remove(path);
            } else {
                documents.put(path, data);
            }
        }
        for (EventListener<DocumentSnapshot> listener : listenersOf(path)) {
            deliver(path, listener);
        }
    }

    /**
     * Deletes a document and every document under its path, as the Admin SDK's recursiveDelete does on the server (the
     * Cloud Functions stand-in calls it; the app's client code has no such call).
     */
    public void recursiveDelete(DocumentReference document) {
        // Returns nothing here; the Admin SDK's recursiveDelete returns an ApiFuture.
        String prefix = document.getPath() + "/";
        List<String> paths = new ArrayList<>();
        synchronized (this) {
            for (String path : documents.keySet()) {
                if (path.equals(document.getPath()) || path.startsWith(prefix)) {
                    paths.add(path);
                }
            }
        }
        for (String path : paths) {
            write(path, null);
        }
    }

    /** The paths of the documents directly under a collection, in the order they were first written. */
    synchronized List<String> childrenOf(String collectionPath) {
        String prefix = collectionPath + "/";
        List<String> paths = new ArrayList<>();
        for (String path : documents.keySet()) {
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                paths.add(path);
            }
        }
        return paths;
    }

    ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        listenersOf(path).add(listener);
        deliver(path, listener);
        return () -> listenersOf(path).remove(listener);
    }

    private synchronized List<EventListener<DocumentSnapshot>> listenersOf(String path) {
        List<EventListener<DocumentSnapshot>> list = listeners.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(path, list);
        }
        return list;
    }

    private void deliver(String path, EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot = new DocumentSnapshot(new DocumentReference(this, path), read(path));
        mainThread.post(() -> {
            if (listenersOf(path).contains(listener)) {
                // The error is always null here; Firestore can end a listener with an error such
                // as PERMISSION_DENIED.
                listener.onEvent(snapshot, null);
            }
        });
    }

    /** A map, a list or an object turned into plain document values (maps, lists, strings, numbers, booleans). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = e.getValue();
                // Top-level numbers keep their class here, so an Integer stays an Integer;
                // Firestore reads every integer back as a Long.
                out.put(String.valueOf(e.getKey()), v == null || v == FieldValue.DELETE || v instanceof String
                        || v instanceof Boolean || v instanceof Number ? v : plain(GSON.toJsonTree(v)));
            }
            return out;
        }
        // Objects are encoded by Gson from their fields, so null fields are left out, a Date
        // becomes a string and @Exclude has no effect; Firestore writes nulls, stores a Date as a
        // Timestamp and honours @Exclude.
        return (Map<String, Object>) plain(GSON.toJsonTree(value));
    }

    static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                map.put(e.getKey(), plain(e.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : element.getAsJsonArray()) {
                list.add(plain(e));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            return d == Math.rint(d) && !primitive.getAsString().contains(".") ? (Object) primitive.getAsLong() : (Object) d;
        }
        return primitive.getAsString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> data) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof Map ? deepCopy((Map<String, Object>) v) : v instanceof List ? new ArrayList<>((List<Object>) v) : v);
        }
        return out;
    }
}
