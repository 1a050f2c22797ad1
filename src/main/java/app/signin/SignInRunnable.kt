/*
 * Runs on the UI thread after sign-in. Every kind takes the same else branch, which calls
 * setLoading(true) and then navigates the shell's default action through the fragment's
 * NavController.
 */
package app.signin

import androidx.navigation.fragment.findNavController
import app.capsule2.SettingsStore
import app.capsule2.SharedActions
import com.velvetro.swishLive.ui.signin.SignInFragment

/**
 * Work posted to the UI thread by the sign-in screen; [kind] selects it. Kind 0: the user is
 * signed in and loaded, so loading stops and the main shell opens.
 */
class SignInRunnable(private val fragment: SignInFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                fragment.setLoading(true)
                SettingsStore.navigate(fragment.findNavController(), SharedActions.DEFAULT_ACTION)
            }
        }
    }
}
