package app.capsule2

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the current screen has the action, so a second call (a double tap, a repeated
 * event) after the screen has already moved on does nothing instead of failing.
 */
fun NavController.navigateSafely(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}

// studio:
/**
 * Navigates like [navigateSafely]; with [clearBackStack] the screens behind the current one are
 * dropped, so back leaves the new screen instead of returning.
 */
fun NavController.navigateSafely(directions: NavDirections, clearBackStack: Boolean) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        val options = if (clearBackStack) {
            androidx.navigation.NavOptions.Builder().setPopUpTo(graph.id, true).build()
        } else {
            null
        }
        navigate(directions, options)
    }
}
