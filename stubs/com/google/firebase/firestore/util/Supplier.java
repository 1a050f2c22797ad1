// Stand-in for Cloud Firestore's internal Supplier (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.util;

/** Supplies a value. */
public interface Supplier<T> {
    T get();
}
