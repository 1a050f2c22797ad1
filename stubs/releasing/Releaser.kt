// Stand-in for the img.ly editor SDK's export releaser (not served by any registry).
package releasing

import java.util.concurrent.atomic.AtomicBoolean

/** Runs [onRelease] once, when the export it was handed to is released. */
class Releaser(private val onRelease: Runnable) {
    private val released = AtomicBoolean(false)

    fun release() {
        if (released.compareAndSet(false, true)) {
            onRelease.run()
        }
    }
}
