// Stand-in for Firebase Installations' internal FirebaseInstallations (not served by any registry); only the merged
// lambda in app/tasks/DispatchTask.java names it.
package com.google.firebase.installations;

/** The app installation's id and auth token. */
public abstract class FirebaseInstallations {
    public static final Object lockGenerateFid = new Object();

    /** Registers the installation, or refreshes its auth token. */
    public abstract void doRegistrationOrRefresh(boolean forceRefresh);
}
