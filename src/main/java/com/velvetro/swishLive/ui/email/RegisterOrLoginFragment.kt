/*
 * Shows the choice between email login and registration. The view binding exists only between
 * onCreateView and onDestroyView, and each button passes the clicked view to the matching Screen
 * entry's go call.
 */
package com.velvetro.swishLive.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvetro.swishLive.ui.base.PortraitFragment
import emailbinding.RegisterOrLoginBinding

class RegisterOrLoginFragment : PortraitFragment() {

    private var binding: RegisterOrLoginBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RegisterOrLoginBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the inflated views be released while the fragment object may
        // still exist; onViewCreated reads binding with ?. and so skips all wiring when it is
        // null.
        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            logo.setOnClickListener {
            }
            loginButton.setOnClickListener {
                Screen.EmailLogin.go(it)
            }
            registerButton.setOnClickListener {
                Screen.RegisterWithEmail.go(it)
            }
        }
    }
}
