// Stand-in for Cloud Firestore's SetOptions (see FirebaseFirestore in this folder).
package com.google.firebase.firestore;

/** How set() writes: replacing the document, or merging into it. */
public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /**
     * Only merge(); Firestore also has mergeFields.
     */
    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
