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
}
