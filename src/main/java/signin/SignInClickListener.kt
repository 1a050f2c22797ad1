/*
 * Routes clicks from the sign-in screen through the fragment's navigation controller. One listener
 * class serves several controls, each built with its own index. The index fixed at construction
 * picks the action, and the clicked view is never read.
 */
package signin

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.capsule2.SettingsStore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.signin.SignInFragment

/**
 * Click handler shared by the sign-in screen's controls; [index] selects the action: 0 goes back,
 * 1 opens the forgotten password screen, any other value signs in.
 */
class SignInClickListener(private val fragment: SignInFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> fragment.findNavController().popBackStack()
            1 -> SettingsStore.navigate(
                fragment.findNavController(),
                ActionOnlyNavDirections(R.id.action_signInFragment_to_missingPasswordFragment)
            )
            else -> fragment.attemptSignIn()
        }
    }
}
