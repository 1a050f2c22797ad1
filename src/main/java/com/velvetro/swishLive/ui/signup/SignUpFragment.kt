/*
 * Builds the sign-up screen: it inflates its layout, binds eleven required child views into a
 * SignUpBinding, and wires three click listeners plus an editor-action listener, each handed this
 * fragment. attemptSignUp requires all four text fields to be non-empty and packs them into a
 * SignUpRequest. It then locks the form with setLoading and asks Firebase Authentication to create
 * an account from the request's email and password. The result reaches AuthCompleteListener and
 * SignUpFailureListener, which both hold this fragment, so any later handling happens there. The
 * binding is the shared state and exists only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import authlisteners.AuthCompleteListener
import bindings.SignUpBinding
import app.broadcast.AuthViewModel
import app.broadcast.UserViewModel
import app.capsule2.DialogUtils
import com.google.firebase.auth.FirebaseAuth
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import extensions.setVisible
import keyboard.hideSoftKeyboard
import missingpassword.EditorActionListener
import app.signup.SignUpClickListener
import app.signup.SignUpFailureListener
import app.signup.SignUpRequest
import androidx.viewbinding.ViewBindings as ViewLookup

class SignUpFragment : PortraitFragment() {

    /**
     * Null outside the view's lifetime, so every access below uses ?. and does nothing once the
     * view is gone.
     */
    @JvmField
    var binding: SignUpBinding? = null
    /**
     * Both models are scoped to the host activity and shared with its other fragments; each is
     * created on first read.
     */
    val authViewModel: UserViewModel by activityViewModels()
    private val signUpViewModel: AuthViewModel by activityViewModels()

    /**
     * Same pattern as a generated view binding: each child is looked up in turn, and the first
     * null ends the chain at the throw below.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        val view = inflater.inflate(2131558531, group, false)
        // Id of the required child view checked last, reported when it is missing
        var missingId = 2131362023
        val backButton = ViewLookup.findChildViewById(view, 2131362023) as Button?
        if (backButton != null) {
            // Set before the lookup so that, if this view is absent, the message names this id
            // rather than the back button's, which was already found.
            missingId = 2131362057
            val passwordInput = ViewLookup.findChildViewById(view, 2131362057) as EditText?
            if (passwordInput != null) {
                missingId = 2131362322
                val emailInput = ViewLookup.findChildViewById(view, 2131362322) as EditText?
                if (emailInput != null) {
                    missingId = 2131362511
                    val formLayout = ViewLookup.findChildViewById(view, 2131362511) as LinearLayout?
                    if (formLayout != null) {
                        missingId = 2131362529
                        val progressBar = ViewLookup.findChildViewById(view, 2131362529) as ProgressBar?
                        if (progressBar != null) {
                            missingId = 2131362662
                            val signUpButton = ViewLookup.findChildViewById(view, 2131362662) as Button?
                            if (signUpButton != null) {
                                missingId = 2131362727
                                val nameInput = ViewLookup.findChildViewById(view, 2131362727) as EditText?
                                if (nameInput != null) {
                                    missingId = 2131362739
                                    val confirmPasswordInput = ViewLookup.findChildViewById(view, 2131362739) as EditText?
                                    if (confirmPasswordInput != null) {
                                        missingId = 2131362987
                                        val loginButton = ViewLookup.findChildViewById(view, 2131362987) as Button?
                                        if (loginButton != null) {
                                            missingId = 2131363019
                                            val subtitleText = ViewLookup.findChildViewById(view, 2131363019) as TextView?
                                            if (subtitleText != null) {
                                                missingId = 2131363051
                                                val titleText = ViewLookup.findChildViewById(view, 2131363051) as TextView?
                                                if (titleText != null) {
                                                    // The cast throws ClassCastException if the inflated
                                                    // root is not a ConstraintLayout.
                                                    val root = view as ConstraintLayout
                                                    // Unlike the sign-in screen, this binding is filled
                                                    // through property setters, so every field must be
                                                    // assigned here before the binding is published.
                                                    val signUpBinding = SignUpBinding()
                                                    signUpBinding.root = root
                                                    signUpBinding.backButton = backButton
                                                    signUpBinding.passwordInput = passwordInput
                                                    signUpBinding.emailInput = emailInput
                                                    signUpBinding.formLayout = formLayout
                                                    signUpBinding.progressBar = progressBar
                                                    signUpBinding.signUpButton = signUpButton
                                                    signUpBinding.nameInput = nameInput
                                                    signUpBinding.confirmPasswordInput = confirmPasswordInput
                                                    signUpBinding.loginButton = loginButton
                                                    signUpBinding.subtitleText = subtitleText
                                                    signUpBinding.titleText = titleText
                                                    binding = signUpBinding
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName resolves missingId to its
        // package:type/entry name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed hierarchy, since the fragment may live on without a
        // view.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // All three buttons share one listener class; the index passed with this fragment tells
        // them apart.
        binding?.backButton?.setOnClickListener(SignUpClickListener(this, 0))
        binding?.signUpButton?.setOnClickListener(SignUpClickListener(this, 1))
        binding?.loginButton?.setOnClickListener(SignUpClickListener(this, 2))
        // Creates the shared view model before the editor listener is attached
        val viewModel = signUpViewModel
        // The editor listener uses index 2 here, while the sign-in screen passes 1 to the same
        // class.
        binding?.nameInput?.setOnEditorActionListener(EditorActionListener(this, 2))
    }

    /**
     * Either starts account creation or shows the all-fields-required message; exactly one of the
     * two happens per call.
     */
    fun attemptSignUp() {
        val email = binding?.emailInput?.text.toString()
        val displayName = binding?.nameInput?.text.toString()
        val password = binding?.passwordInput?.text.toString()
        val confirmPassword = binding?.confirmPasswordInput?.text.toString()
        
        // No trimming happens here, so whitespace-only input passes the check and reaches Firebase
        // as entered; the request is built positionally, so its argument order must match
        // SignUpRequest's constructor.
        val signUpParam = if (email.isEmpty() || displayName.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) null 
        else SignUpRequest(confirmPassword, password, displayName, email)

        val createUserTask = if (signUpParam != null) {
            // Shows the progress bar and disables the sign-up and back buttons before the account
            // request starts.
            setLoading(false)
            hideSoftKeyboard()
            // Only the email and password go to Firebase; the confirmation and display name travel
            // inside signUpParam to the completion listener.
            val auth = FirebaseAuth.getInstance()
            val email = signUpParam.email
            val password = signUpParam.password
            // On the main thread, Firebase calls the completion listener for success and failure
            // alike, and also calls the failure listener on failure, so a failed request reaches
            // both.
            auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(AuthCompleteListener(3, auth, signUpParam, this))
                .addOnFailureListener(SignUpFailureListener(this, 0))
        } else null
        
        // addOnFailureListener returns the task, so createUserTask is null only when a field was
        // empty and no request was made.
        if (createUserTask == null) {
            DialogUtils.showMessage(getString(R.string.all_fields_are_required), this)
        }
    }

    /**
     * False while a request runs: the progress bar shows and the buttons are disabled; true once it
     * has ended hides the progress bar and enables them.
     */
    fun setLoading(loading: Boolean) {
        binding?.progressBar?.setVisible(!loading)
        binding?.signUpButton?.isEnabled = loading
        binding?.backButton?.isEnabled = loading
    }

    companion object {
        /**
         * A compile-time constant, inlined at each Kotlin use site.
         */
        const val DEFAULT_FLAGS = 0
    }
}
