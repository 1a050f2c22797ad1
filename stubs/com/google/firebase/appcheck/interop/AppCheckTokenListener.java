// Stand-in for Firebase App Check's interop AppCheckTokenListener (firebase-appcheck-interop, not served by any
// registry); only the merged lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.appcheck.interop;

/** Told when the App Check token changes. */
public interface AppCheckTokenListener {
}
