// Stand-in for the img.ly editor SDK's dialog listener (not served by any registry).
package listeners

/** Told when the user closes an editor dialog with its done button. */
fun interface DialogListener {
    fun onDone()
}
