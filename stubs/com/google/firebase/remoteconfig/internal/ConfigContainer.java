// Stand-in for Firebase Remote Config's internal ConfigContainer (not served by any registry); only the merged lambda
// in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.remoteconfig.internal;

/** A set of config values as fetched or activated. */
public abstract class ConfigContainer {
}
