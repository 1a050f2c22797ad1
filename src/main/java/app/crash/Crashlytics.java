/*
 * Gives access to the Crashlytics component registered on the default FirebaseApp, failing with a
 * clear message when that component is absent.
 */
package app.crash;

import com.google.firebase.FirebaseApp;

import app.callbacks.q_2;

public final class Crashlytics {
  public final q_2 core;

  public Crashlytics(q_2 core) {
    this.core = core;
  }

  public static Crashlytics getInstance() {
    // FirebaseApp.getInstance() throws IllegalStateException if the default app has not been
    // initialized.
    Crashlytics instance = (Crashlytics) FirebaseApp.getInstance().get(Crashlytics.class);
    if (instance == null) {
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }
    return instance;
  }
}
