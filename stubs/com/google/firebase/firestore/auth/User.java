// Stand-in for Cloud Firestore's internal User (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.auth;

/** The user whose data a part of the local store holds, by uid. */
public final class User {
    /**
     * No equals here, unlike Firestore's User.
     */
    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
