// Stand-in for the Datadog Android SDK's FilePersistenceConfig (com.datadoghq:dd-sdk-android, not served by any
// registry): how the SDK batches events into files. Nothing here writes files.
package com.datadog.android.core.internal.persistence.file;

/** The limits of the SDK's batch files; only the type is used. */
public final class FilePersistenceConfig {
}
