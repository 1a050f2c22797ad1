// Stand-in for the img.ly editor SDK's SingletonReference (not served by any registry).
package ly.img.android.pesdk.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds one instance made on first use of [value]; [destroy] hands it to [onRelease] and drops
 * it, so the next use makes a new one.
 */
class AudioPlayerHolder<T : Any>(val onRelease: (T) -> Unit, val initializer: () -> T) {
    val lock = ReentrantLock(true)

    /** The instance, or null when none was made since the last [destroy]. */
    var instance: T? = null
        private set

    val value: T
        get() = lock.withLock { instance ?: initializer().also { instance = it } }

    companion object {
        @JvmStatic
        fun <T : Any> destroy(holder: AudioPlayerHolder<T>) {
            holder.lock.withLock {
                val instance = holder.instance
                holder.instance = null
                if (instance != null) holder.onRelease(instance)
            }
        }
    }
}
