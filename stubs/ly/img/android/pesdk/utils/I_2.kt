// Stand-in for the img.ly editor SDK's named background runnable (not served by any registry).
package ly.img.android.pesdk.utils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Work that runs on its own thread named [name]. While a run is going, further requests are folded
 * into one more run after it.
 */
abstract class I_2(val name: String) : Runnable {
    private val running = AtomicBoolean(false)
    private val runAgain = AtomicBoolean(false)

    fun invokeAsync() {
        if (!running.compareAndSet(false, true)) {
            runAgain.set(true)
            return
        }
        Thread({
            while (true) {
                runAgain.set(false)
                run()
                if (runAgain.get()) continue
                running.set(false)
                // A request that came in after the check above starts one more run here.
                if (!runAgain.get() || !running.compareAndSet(false, true)) break
            }
        }, name).start()
    }

    /** Same as [invokeAsync]. */
    fun start() = invokeAsync()
}
