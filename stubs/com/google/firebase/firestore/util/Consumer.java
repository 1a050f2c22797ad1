// Stand-in for Cloud Firestore's internal Consumer (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.util;

/** Takes one value. */
public interface Consumer<T> {
    void accept(T t);
}
