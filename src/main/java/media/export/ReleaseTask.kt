/*
 * Stops the given LoopThread and waits for it to end; STOP_ACTION is one shared instance.
 */
package media.export

import ly.img.android.pesdk.utils.LoopThread

internal class ReleaseTask : (LoopThread) -> Unit {

    override fun invoke(p1: LoopThread) {
        p1.stopAndJoin()
    }

    companion object {
        val STOP_ACTION = ReleaseTask()
    }
}
