/*
 * Shows the account-deletion confirmation screen. onCreateView inflates and checks five views,
 * then wraps them in an EglContextList holder. onViewCreated observes
 * deleteAccountViewModel.deleteResult for the view's lifetime and wires the submit button to a
 * ClickDispatcher. Three view models are resolved lazily, and deleteAccountViewModel takes its
 * store, extras and factory from one owner that is produced once. binding is set in onCreateView
 * and cleared in onDestroyView, so the binding!! read in onViewCreated depends on that order.
 */
package com.velvetro.swishLive.ui.settings.deleteaccount

import accountdeletion.DeleteAccountViewModel
import accountdeletion.FragmentExtrasProvider
import accountdeletion.FragmentProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.ObserverLambda
import app.ui.listeners.ClickDispatcher
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.fragmentcallbacks.CreationExtrasProvider
import androidx.fragment.app.createViewModelLazy
import egl.EglContextList
import initializers.LazyInitializer
import kotlin.LazyThreadSafetyMode
import observers.LiveDataObserver
import app.capsules.ViewModelExtrasProvider
import app.capsules.ViewModelFactoryProvider
import app.capsules.ViewModelStoreProvider
import app.home.actions.FragmentViewModelSource
import app.broadcast.AuthViewModel
import app.broadcast.UserViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBindings as ViewFinder

class DeleteAccountFragment : PortraitFragment() {

    /**
     * View holder, valid between onCreateView and onDestroyView only.
     */
    var binding: EglContextList? = null

    /**
     * The owner Lazy is built from FragmentProvider(this, 2) and shared by all three providers, so
     * the store, extras and factory all come from that one owner. LazyThreadSafetyMode.NONE means
     * its first read takes no lock.
     */
    val deleteAccountViewModel: DeleteAccountViewModel by run {
        val ownerProducer = FragmentProvider<ViewModelStoreOwner>(this, 2)
        val owner = lazy(LazyThreadSafetyMode.NONE, LazyInitializer(ownerProducer, 9))
        createViewModelLazy(
            DeleteAccountViewModel::class,
            ViewModelStoreProvider(owner, 1),
            ViewModelExtrasProvider(owner, 1),
            ViewModelFactoryProvider(this, owner, 1)
        )
    }
    /**
     * Created on first access from the fragment-level providers, in the same pattern
     * BodetSportFragment uses.
     */
    val accountViewModel: UserViewModel by createViewModelLazy(
        UserViewModel::class,
        FragmentViewModelSource(this, 28),
        CreationExtrasProvider(this, 29),
        FragmentViewModelSource(this, 29)
    )

    private val sessionViewModel: AuthViewModel by createViewModelLazy(
        AuthViewModel::class,
        FragmentProvider(this, 0),
        FragmentExtrasProvider(this, 0),
        FragmentProvider(this, 1)
    )

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558519, container, false)
        val tvTitle = ViewFinder.findChildViewById(view, 2131362268) as TextView?
        val tvMessage = ViewFinder.findChildViewById(view, 2131362269) as TextView?
        val tvConfirm = ViewFinder.findChildViewById(view, 2131362271) as TextView?
        val btnSubmit = ViewFinder.findChildViewById(view, 2131362272) as Button?
        val progressBar = ViewFinder.findChildViewById(view, 2131362775) as ProgressBar?
        if (tvTitle == null || tvMessage == null || tvConfirm == null || btnSubmit == null || progressBar == null) {
            // Picks the first missing view in lookup order for the exception message.
            val missingId = if (tvTitle == null) 2131362268 else if (tvMessage == null) 2131362269 else if (tvConfirm == null) 2131362271 else if (btnSubmit == null) 2131362272 else 2131362775
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        val viewBinding = EglContextList(view as ConstraintLayout, tvTitle, tvMessage, tvConfirm, btnSubmit, progressBar, 9)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the holder so that the destroyed views can be collected.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deleteResult = deleteAccountViewModel.deleteResult
        val owner = viewLifecycleOwner
        val observer = ObserverLambda(this, 2)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // recreating the view adds a fresh observer instead of stacking them.
        deleteResult.observe(owner, LiveDataObserver(6, observer))

        (binding!!.submitButton as Button).setOnClickListener(ClickDispatcher(this, 17))
    }
}
