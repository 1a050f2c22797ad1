package utils

import androidx.annotation.IdRes

/**
 * A request to show the destination [destinationId] of the navigation graph.
 */
data class NavigationEvent(@IdRes val destinationId: Int)
