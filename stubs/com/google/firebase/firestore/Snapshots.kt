// Stand-in for Cloud Firestore's Kotlin extension snapshots() (see FirebaseFirestore in this folder).
@file:JvmName("FirestoreKt")

package com.google.firebase.firestore

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Every snapshot of this document, the current one first, until the collector stops. */
fun DocumentReference.snapshots(): Flow<DocumentSnapshot> = callbackFlow {
    // Takes no MetadataChanges, unlike Firestore's snapshots(metadataChanges).
    val registration = addSnapshotListener { snapshot, error ->
        if (error != null) {
            close(error)
        } else {
            trySend(snapshot)
        }
    }
    awaitClose { registration.remove() }
}
