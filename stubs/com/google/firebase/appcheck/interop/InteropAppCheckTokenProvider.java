// Stand-in for Firebase App Check's interop InteropAppCheckTokenProvider (firebase-appcheck-interop, not served by
// any registry); only the merged lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.appcheck.interop;

/** Hands out App Check tokens to other Firebase SDKs. */
public interface InteropAppCheckTokenProvider {
    void addAppCheckTokenListener(AppCheckTokenListener listener);
}
