// Stand-in for the img.ly editor SDK's listener set of a composition part (not served by any registry).
package app.model

import media.LinkTarget
import media.PartChangeListener
import java.util.WeakHashMap

/**
 * Weakly held listeners told when a composition part changes.
 */
class ObserverList {
    private val listeners = WeakHashMap<PartChangeListener, Int>()

    /** Adds [listener]; adding it again counts once more. */
    @Synchronized
    fun addListener(listener: PartChangeListener) {
        listeners[listener] = (listeners[listener] ?: 0) + 1
    }

    /** Removes one registration of [listener], or all of them when [all] is set. */
    @Synchronized
    fun removeListener(listener: PartChangeListener, all: Boolean) {
        val count = listeners[listener] ?: return
        if (all || count <= 1) listeners.remove(listener) else listeners[listener] = count - 1
    }

    /** Tells every listener that [part] changed. */
    fun dispatch(part: LinkTarget) {
        val current = synchronized(this) { listeners.keys.toList() }
        current.forEach { it.updatePart(part) }
    }
}
