// Stand-in for the img.ly editor SDK's pooled render request contract (not served by any registry).
package app.render.request

import ly.img.pool.Recyclable

/** A render request kept in a pool: linked through [next], [reset] before reuse, [release]d back. */
interface RequestCallbacks {
    var next: Recyclable?

    fun reset()

    fun release()
}
