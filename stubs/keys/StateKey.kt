// Stand-in for the img.ly editor SDK's tool and menu registry (not served by any registry).
package keys

import java.util.concurrent.locks.ReentrantLock

/** Entries of one kind (tools or menu entries) registered by id; callers hold [lock] while reading [map]. */
class StateKey(val type: Class<*>) {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val map = HashMap<String, Any?>()

    val assetMap: HashMap<String, Any?>
        get() = map

    /** Registers an entry under its id, replacing one registered before under that id. */
    fun register(entry: ze.BaseAsset) {
        lock.lock()
        try {
            map[entry.id] = entry
        } finally {
            lock.unlock()
        }
    }
}
