/*
 * Lets the user submit a missing password or skip the step by popping back to the previous screen.
 * Both the submit button and the keyboard's Done action call submitPassword. submitPassword either
 * shows an empty-field dialog or switches to the loading state, hides the keyboard and launches
 * submitMissingPassword in the fragment's lifecycle scope. setLoading keeps the progress bar and
 * the two buttons in opposite states.
 */
package com.velvetro.swishLive.ui.missingpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.velvetro.swishLive.databinding.FragmentMissingPasswordBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.capsule2.DialogUtils
import app.capsule2.ErrorMessages
import keyboard.hideSoftKeyboard
import kotlinx.coroutines.launch
import extensions.setVisible
import app.missingpassword.submitMissingPassword
import app.broadcast.AuthViewModel

class MissingPasswordFragment : PortraitFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertion in onCreateView
     * is the only unguarded access.
     */
    private var binding: FragmentMissingPasswordBinding?= null
    val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMissingPasswordBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.skipButton?.setOnClickListener {
            // Leaves without submitting anything.
            findNavController().popBackStack()
        }
        binding?.submitButton?.setOnClickListener {
            submitPassword()
        }
        val authViewModel = viewModel
        // Returning true consumes the Done action; any other action returns false so the default
        // editor handling still applies.
        binding?.passwordEditText?.setOnEditorActionListener { _ : TextView, actionId : Int, _ : KeyEvent ? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitPassword()
                true
            } else {
                false
            }
        }
    }


    private fun submitPassword() {
        // Only a non-empty field is trimmed and submitted
        val password = binding?.passwordEditText?.text.toString().takeIf { it.isNullOrEmpty() == false }?.trim()
        if (password != null) {
            // Entered before the coroutine starts so neither button can be pressed again while the
            // submission runs.
            setLoading(true)
            hideSoftKeyboard()
            // lifecycleScope cancels this coroutine when the fragment is destroyed.
            lifecycleScope.launch {
                submitMissingPassword(password)
            }
        } else {
            DialogUtils.showDialog(
                this,
                message = ErrorMessages.emptyPasswordField(this)
            )

        }

    }

    /**
     * Buttons are enabled exactly when not loading: true shows the progress bar and disables
     * submit and skip, false does the reverse.
     */
    fun setLoading(isLoading: Boolean) {
        binding?.progressBar?.setVisible(isLoading)
        binding?.submitButton?.isEnabled = isLoading.not()
        binding?.skipButton?.isEnabled = isLoading.not()
    }
}
