/*
 * Resolves a fragment's NavController through its NavHostFragment ancestors and throws
 * IllegalStateException when there is none.
 */
package requests

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The navigation controller a screen moves on with. */
object RequestFactory {
    @JvmStatic
    fun scopeOf(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
