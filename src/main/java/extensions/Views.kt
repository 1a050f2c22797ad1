/*
 * Same effect as show: never INVISIBLE, so a hidden view takes no room.
 */
package extensions

import android.view.View

/**
 * Shows the view, or removes it from the layout (GONE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
