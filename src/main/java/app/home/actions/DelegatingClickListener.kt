/*
 * Wraps a Kotlin lambda as a View.OnClickListener. The action's result is discarded, and the
 * clicked view, which may be null, is ignored.
 */
package app.home.actions

import android.view.View

/**
 * Runs [action] on a click; [kind] tells which view's listener it is and does not change what is
 * done.
 */
class DelegatingClickListener(val action: () -> Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
