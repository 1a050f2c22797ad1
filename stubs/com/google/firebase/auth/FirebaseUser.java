// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth in this folder).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** One account. */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    final String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete() {
        // Always succeeds, where the real call can fail by asking for a recent sign-in.
        synchronized (auth) {
            auth.accounts.values().remove(this);
        }
        if (auth.getCurrentUser() == this) {
            auth.setCurrentUser(null);
        }
        return Tasks.forResult(null);
    }
}
