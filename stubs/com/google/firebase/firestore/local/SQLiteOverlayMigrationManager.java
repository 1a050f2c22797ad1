// Stand-in for Cloud Firestore's internal SQLiteOverlayMigrationManager (not served by any registry); only the merged
// lambda in app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.local;

/** Builds the overlays of pending mutations once, after an upgrade of the local store. */
public abstract class SQLiteOverlayMigrationManager {
    /**
     * No run() here, unlike Firestore's manager.
     */
    public SQLitePersistence db;
}
