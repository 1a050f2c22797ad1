/*
 * Sends a NavController to the destination id held by an AppDestination, with no arguments or
 * navigation options.
 */
package common

import androidx.navigation.NavController

/** Opens the app's menu destinations. */
object NavigationUtils {

    /** Opens [destination] from the current screen of [navController]. */
    @JvmStatic
    fun navigate(navController: NavController, destination: AppDestination) {
        navController.navigate(destination.destinationId)
    }
}
