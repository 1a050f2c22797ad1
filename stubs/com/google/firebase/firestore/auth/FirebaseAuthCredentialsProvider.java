// Stand-in for Cloud Firestore's internal FirebaseAuthCredentialsProvider (not served by any registry); only the
// merged lambdas in app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.auth.internal.InternalAuthProvider;

/** Gives Firestore the signed-in user's token; tokenCounter counts token changes. */
public final class FirebaseAuthCredentialsProvider {
    /**
     * Any token change throws here; Firestore's provider counts it and notifies its listener.
     */
    public final IdTokenListener idTokenListener = tokenResult -> onIdTokenChanged();
    public InternalAuthProvider internalAuthProvider;
    public int tokenCounter;

    public synchronized Task<String> getToken() {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }

    public synchronized void onIdTokenChanged() {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }
}
