// Stand-in for Firebase's internal ImmutableSortedMap (firebase-database-collection, not served by any registry);
// only the merged lambdas in app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.database.collection;

import java.util.Map;

/** A sorted map that is never changed in place. */
public abstract class ImmutableSortedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Declares only size(), unlike Firebase's fuller map.
     */
    public abstract int size();
}
