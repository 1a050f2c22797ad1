// Stand-in for the img.ly editor SDK's releasable pool entry (not served by any registry).
package app.render.request

/** A pool entry that hands itself back with [release]. */
interface ListCallbacks {
    fun release()
}
