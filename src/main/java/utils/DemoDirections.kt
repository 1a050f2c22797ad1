/*
 * Builds one argument-free navigation action on first use and shares it with every caller.
 */
package utils

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where a demo studio that is not guided goes when it ends: home.
 */
object DemoDirections {
    val toHome: NavDirections = ActionOnlyNavDirections(R.id.action_studio_to_home)
}
