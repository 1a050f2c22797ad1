/*
 * GONE frees the view's space in the layout, unlike INVISIBLE, which is never set.
 */
package extensions

import android.view.View

/** Shows the view when [visible], otherwise removes it from the layout (GONE). */
fun View.show(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
