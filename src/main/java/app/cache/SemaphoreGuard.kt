/*
 * Runs one blocking task while holding a permit from a shared semaphore, so callers sharing that
 * semaphore never run more tasks at once than it has permits.
 */
package app.cache

import app.dispatch.Dispatcher
import app.tasks.TaskLambda
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class SemaphoreGuard(
    private val field: CacheScope,
    private val context: Dispatcher,
    permit: Semaphore,
    private val limit: Int
) : ListCallbacks {
    private val semaphore = permit

    override suspend fun runLimited(): GuardedResult {
        // Acquired before the try, so a caller cancelled while waiting never releases a permit it
        // did not get.
        semaphore.acquire()
        try {
            // The blocking work runs interruptibly while a permit is held
            return runInterruptible(
                context = context,
                block = TaskLambda(
                    this@SemaphoreGuard, 15
                )
            ) as GuardedResult
        } finally {
            // Returns the permit on success, on exception and on cancellation alike.
            semaphore.release()
        }
    }
}
