/*
 * Builds the sign-in screen by inflating its layout, binding ten required child views by hand into
 * a MatchSetupBinding, and wiring click and editor-action listeners that are each handed this
 * fragment. attemptSignIn reads two text fields from that binding, and only when both hold text
 * does it lock the form through setLoading and launch the suspend signIn call in a coroutine. The
 * binding is the only state the methods share: it exists from onCreateView until onDestroyView,
 * and every later access is null-safe so calls after the view is gone do nothing. The two view
 * models belong to the host activity rather than to this fragment.
 */
package com.velvetro.swishLive.ui.signin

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
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.MatchSetupBinding
import app.broadcast.AuthViewModel
import app.broadcast.UserViewModel
import app.capsule2.DialogUtils
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.signin.signIn
import extensions.setVisible
import keyboard.hideSoftKeyboard
import kotlinx.coroutines.launch
import missingpassword.EditorActionListener
import kotlin.Pair as ScorePair
import signin.SignInClickListener
import androidx.viewbinding.ViewBindings as ViewLookup

class SignInFragment : PortraitFragment() {

    @JvmField
    var binding: MatchSetupBinding? = null
    /**
     * activityViewModels scopes both models to the host activity, so other fragments of that
     * activity get the same instances; each is created lazily on first read.
     */
    val signInViewModel: AuthViewModel by activityViewModels()
    val authViewModel: UserViewModel by activityViewModels()

    /**
     * Each required child is looked up in turn, nesting one level deeper per hit, and only when
     * all ten are found is the binding stored and the root returned.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131558530, group, false)
        // Id of the required child view checked last, reported when it is missing
        var missingId = 2131362023
        val backButton = ViewLookup.findChildViewById(view, 2131362023) as Button?
        if (backButton != null) {
            // missingId is updated before each lookup, so if the back button is found but this
            // lookup fails, the exception names this id and not the back button's.
            missingId = 2131362322
            val nameInput = ViewLookup.findChildViewById(view, 2131362322) as EditText?
            if (nameInput != null) {
                missingId = 2131362366
                val promptText = ViewLookup.findChildViewById(view, 2131362366) as TextView?
                if (promptText != null) {
                    missingId = 2131362418
                    val guideline = ViewLookup.findChildViewById(view, 2131362418) as Guideline?
                    if (guideline != null) {
                        missingId = 2131362512
                        val nameLayout = ViewLookup.findChildViewById(view, 2131362512) as LinearLayout?
                        if (nameLayout != null) {
                            missingId = 2131362513
                            val codeLayout = ViewLookup.findChildViewById(view, 2131362513) as LinearLayout?
                            if (codeLayout != null) {
                                missingId = 2131362529
                                val progressBar = ViewLookup.findChildViewById(view, 2131362529) as ProgressBar?
                                if (progressBar != null) {
                                    missingId = 2131362662
                                    val signInButton = ViewLookup.findChildViewById(view, 2131362662) as Button?
                                    if (signInButton != null) {
                                        missingId = 2131362727
                                        val codeInput = ViewLookup.findChildViewById(view, 2131362727) as EditText?
                                        if (codeInput != null) {
                                            missingId = 2131363051
                                            val headerText = ViewLookup.findChildViewById(view, 2131363051) as TextView?
                                            if (headerText != null) {
                                                // The cast throws ClassCastException if the layout's
                                                // root is not a ConstraintLayout.
                                                val root = view as ConstraintLayout
                                                binding = MatchSetupBinding(root, backButton, nameInput, promptText, guideline,
                                                    nameLayout, codeLayout, progressBar, signInButton, codeInput, headerText)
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
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // package:type/entry form for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so clearing the
        // binding releases the old hierarchy; the next onCreateView builds a new one.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Creates the shared view model before the listeners are attached
        val signInViewModel = signInViewModel
        // All three clickable views share one listener class, told apart by the index passed with
        // this fragment.
        binding?.leadingView?.setOnClickListener(SignInClickListener(this, 0))
        binding?.titleText?.setOnClickListener(SignInClickListener(this, 1))
        binding?.actionView?.setOnClickListener(SignInClickListener(this, 2))
        (binding?.trailingView as EditText?)?.setOnEditorActionListener(EditorActionListener(this, 1))
    }

    /**
     * Validates the two fields, then either starts the sign-in coroutine or shows a failure
     * dialog; exactly one of the two happens per call.
     */
    fun attemptSignIn() {
        val email = (binding?.inputView as EditText?)?.text.toString()
        val password = (binding?.trailingView as EditText?)?.text.toString()
        
        // The emptiness check runs on untrimmed text, so a field holding only spaces passes it and
        // is sent as an empty string after trim; ScorePair is kotlin.Pair under an imported alias.
        val emailParam = if (email.isEmpty() || password.isEmpty()) null 
        else ScorePair(email.trim(), password.trim())

        if (emailParam != null) {
            // Passing false shows the progress bar and disables the cancel and submit buttons.
            setLoading(false)
            // The keyboard is hidden before the request starts so the progress bar is not covered
            // while it runs.
            hideSoftKeyboard()
            // lifecycleScope follows the fragment's lifecycle, not the view's, so the coroutine is
            // cancelled only when the fragment itself is destroyed.
            lifecycleScope.launch {
                signIn(this@SignInFragment, emailParam)
            }
        } else {
            DialogUtils.showDialog(this, message = getString(R.string.failed_to_sign_in))
        }
    }

    /**
     * False while a request runs: the progress bar shows and the buttons are disabled; true once it
     * has ended hides the progress bar and enables them.
     */
    fun setLoading(loading: Boolean) {
        binding?.statusView?.setVisible(!loading)
        binding?.leadingView?.isEnabled = loading
        binding?.actionView?.isEnabled = loading
    }

    companion object {
        /**
         * A compile-time constant, inlined at every Kotlin use site.
         */
        const val DEFAULT_FLAGS = 0
    }
}
