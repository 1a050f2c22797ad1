// Stand-in for the img.ly editor SDK's source request contract (not served by any registry).
package request

import app.render.request.RenderEvent

/** A render request an operation sends to its source operation; released after use. */
interface SourceRequest : RenderEvent {
    /**
     * Called once the request has served its render, and each implementation decides what
     * releasing frees.
     */
    fun release()
}
