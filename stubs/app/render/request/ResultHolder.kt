// Stand-in for the img.ly editor SDK's pooled render result contract (not served by any registry).
package app.render.request

/** A render result kept in a pool; [reset] clears it before reuse. */
interface ResultHolder {
    fun reset()
}
