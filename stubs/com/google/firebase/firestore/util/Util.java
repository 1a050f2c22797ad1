// Stand-in for Cloud Firestore's internal Util (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.util;

import java.security.SecureRandom;
import java.util.Random;

/** Firestore's helpers; only the random source of its generated ids is named. */
public final class Util {
    public static final Random rand = new SecureRandom();

    private Util() {}
}
