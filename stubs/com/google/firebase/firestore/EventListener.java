// Stand-in for Cloud Firestore's EventListener (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

/** Receives each snapshot of a listened document, or the error that ended the listening. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
