// Stand-in for Cloud Firestore's FieldValue (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

/** Sentinel values for writes. */
public abstract class FieldValue {
    /**
     * Offers delete() only, unlike Firestore.
     */
    static final FieldValue DELETE = new FieldValue() { };

    /** Removes the field it is written to. */
    public static FieldValue delete() {
        return DELETE;
    }
}
