/*
 * Runnable that puts a text on a studio view. run derives the text only from the state's class
 * name, so no data inside the state is shown, and kind is never read.
 */
package tasks

import app.capsule2.LiveState
import app.scoreboard.StudioView

/**
 * Shows a stream state on a studio screen, on the UI thread; kinds 24 (no inlay), 25 (baseball)
 * and 26 (interview) are the screens' setOverlay.
 */
class RunnableAction(
    private val kind: Int,
    private val state: LiveState,
    private val screen: StudioView,
) : Runnable {
    override fun run() {
        // The state's name without the family prefix, e.g. "Running" for LiveStateRunning.
        screen.showMessage(state.javaClass.simpleName.removePrefix("LiveState"))
    }
}
