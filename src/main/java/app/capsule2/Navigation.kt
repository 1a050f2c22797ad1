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
