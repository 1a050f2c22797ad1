// Stand-in for Cloud Firestore's internal SQLitePersistence (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.util.Consumer;

/** The local store kept in SQLite. */
public abstract class SQLitePersistence extends Persistence {
    /** A query whose rows are handed to a consumer one by one. */
    public abstract static class Query {
        public abstract int forEach(Consumer<Cursor> consumer);
    }

    /**
     * All abstract here; Firestore's SQLitePersistence is concrete and opens its own database.
     */
    public abstract Query query(String sql);

    public abstract void execute(String sql, Object... args);

    public abstract RemoteDocumentCache getRemoteDocumentCache();

    public abstract IndexManager getIndexManager(User user);

    public abstract MutationQueue getMutationQueue(User user, IndexManager indexManager);

    public abstract DocumentOverlayCache getDocumentOverlayCache(User user);
}
