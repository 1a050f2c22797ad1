// Stand-in for Cloud Firestore's internal Function (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.util;

/** A function of one argument. */
public interface Function<T, R> {
    R apply(T t);
}
