/*
 * Registers a ScopeListener for this query's snapshots on the default listener executor, with
 * ListenOptions set from the listeners mode. It then calls awaitClose on the same scope with the
 * registration wrapped in a ClosureDispatcher. Both checks run before anything is registered, so
 * if a check throws, no listener is added.
 */
package app.firestore.listen

import app.swish.closures.ClosureDispatcher
import channels.ListenerScope
import core.ListenOptions
import executors.ListenerExecutors
import flows.awaitClose
import util.CoroutineUtils

suspend fun SnapshotQuery.awaitMetadataChanges(
    scope: ListenerScope,
    listeners: Int,
) {
    val executor = ListenerExecutors.defaultExecutor
    val listener = ScopeListener(scope)
    CoroutineUtils.checkNotNull(executor, "Provided executor must not be null.")
    com.google.android.gms.internal.play_billing.a_2.t(listeners, "Provided MetadataChanges value must not be null.")
    val options = ListenOptions()
    // Metadata changes are included only in mode 2.
    options.includeMetadataChanges = listeners == 2
    options.includeQueryMetadataChanges = listeners == 2
    options.waitForSync = false
    options.source = 1
    val registration = addSnapshotListener(executor, options, listener)
    scope.awaitClose(ClosureDispatcher(registration, 1))
}
