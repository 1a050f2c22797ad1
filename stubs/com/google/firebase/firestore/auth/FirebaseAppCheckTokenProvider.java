// Stand-in for Cloud Firestore's internal FirebaseAppCheckTokenProvider (not served by any registry); only the
// merged lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.firestore.auth;

import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;

/** Gives Firestore the App Check token. */
public final class FirebaseAppCheckTokenProvider {
    /**
     * Ignores token changes, which Firestore's provider passes on.
     */
    public final AppCheckTokenListener tokenListener = new AppCheckTokenListener() {
    };
    public InteropAppCheckTokenProvider internalAppCheckTokenProvider;
}
