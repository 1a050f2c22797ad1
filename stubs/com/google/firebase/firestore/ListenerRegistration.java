// Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

/** Stops a snapshot listener. */
public interface ListenerRegistration {
    void remove();
}
