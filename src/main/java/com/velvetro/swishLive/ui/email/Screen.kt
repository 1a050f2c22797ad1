/*
 * Maps each screen reachable from the register or log in choice to its navigation action and opens
 * it.
 */
package com.velvetro.swishLive.ui.email

import android.view.View
import androidx.navigation.Navigation
import com.velvetro.swishLive.R

/**
 * The screens the register or log in choice leads to, each reached by its action of the main
 * navigation graph.
 */
sealed class Screen(private val actionId: Int) {
    object EmailLogin : Screen(R.id.action_registerOrLoginFragment_to_signInFragment)
    object RegisterWithEmail : Screen(R.id.action_registerOrLoginFragment_to_signUpFragment)

    /** Opens this screen from the one that holds [view]. */
    fun go(view: View) {
        /**
         * The action must start from the controller's current destination; Navigation throws
         * otherwise.
         */
        Navigation.findNavController(view).navigate(actionId)
    }
}
