/*
 * Sets visibility to VISIBLE or GONE from one boolean.
 */
package app.callbacks

import android.view.View

/**
 * Shows the view, or hides it without keeping its space (GONE).
 */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
