/*
 * Lets the user connect a Bodet scorepad through BluetoothService while showing a start button, a
 * progress bar and an animation held in a RecordSettingsBinding. onCreateView inflates and checks
 * six views, and onViewCreated wires the start button to a ClickDispatcher, hides the progress bar
 * and binds serviceConnection. isServiceBound and rebindOnStart are shared between onStop and
 * onStart, so a stop unbinds at most once and the following start rebinds at most once.
 * onConnectionChanged is the static entry that reports the connection outcome back onto the UI
 * thread.
 */
package com.velvetro.swishLive.ui.settings.bodetsport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import bodet.BodetConnectionRunnable
import app.ui.listeners.ClickDispatcher
import com.velvetro.swishLive.service.BluetoothService
import com.velvetro.swishLive.ui.base.PortraitFragment
import connection.BodetServiceConnection
import app.fragmentcallbacks.CreationExtrasProvider
import androidx.fragment.app.createViewModelLazy
import layouts.RecordSettingsBinding
import app.home.actions.FragmentViewModelSource
import extensions.setVisible
import app.broadcast.LiveViewModel
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Bodet scorepad screen. The Bluetooth service is started in onStart and bound in onViewCreated,
 * and the binding is released in onStop and made again in the next onStart.
 */
class BodetSportFragment : PortraitFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated reads it through safe
     * calls.
     */
    @JvmField
    var binding: RecordSettingsBinding? = null

    /**
     * Created on first access from the three providers; onConnectionChanged writes isTimerRunning
     * on it.
     */
    val viewModel: LiveViewModel by createViewModelLazy(
        LiveViewModel::class,
        FragmentViewModelSource(this, 26),
        CreationExtrasProvider(this, 28),
        FragmentViewModelSource(this, 27)
    )

    var bluetoothService: BluetoothService? = null
    /**
     * onStop unbinds only while this is true and then resets it to false.
     */
    var isServiceBound: Boolean = false
    /**
     * Set only by onStop after an unbind and cleared by onStart before rebinding, so each stop
     * leads to at most one rebind.
     */
    private var rebindOnStart: Boolean = false

    /**
     * The same connection instance is passed to bindService and unbindService, which Android
     * requires for the unbind to match the earlier bind.
     */
    val serviceConnection = BodetServiceConnection(this, 4)

    companion object {
        const val REQUEST_CODE_UNUSED = 0

        @JvmStatic
        fun onConnectionChanged(fragment: BodetSportFragment, success: Boolean) {
            val ctx = fragment.context
            if (ctx != null) {
                if (success) {
                    fragment.viewModel.isTimerRunning = true
                    fragment.activity?.runOnUiThread(BodetConnectionRunnable(fragment, ctx, 0))
                } else {
                    fragment.activity?.runOnUiThread(BodetConnectionRunnable(fragment, ctx, 1))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558493, container, false)
        val guideline = ViewFinder.findChildViewById(view, 2131362388) as Guideline?
        val guidelineTop = ViewFinder.findChildViewById(view, 2131362399) as Guideline?
        val recordSettingsText = ViewFinder.findChildViewById(view, 2131362477) as TextView?
        val progressBar = ViewFinder.findChildViewById(view, 2131362775) as ProgressBar?
        val startConnectionButton = ViewFinder.findChildViewById(view, 2131362941) as Button?
        val exerciseAnimationView = ViewFinder.findChildViewById(view, 2131362948) as ImageView?
        if (guideline == null || guidelineTop == null || recordSettingsText == null || progressBar == null || startConnectionButton == null || exerciseAnimationView == null) {
            // Reports the first missing view in lookup order.
            val missingId = if (guideline == null) 2131362388 else
                if (guidelineTop == null) 2131362399 else
                    if (recordSettingsText == null) 2131362477 else
                        if (progressBar == null) 2131362775 else
                            if (startConnectionButton == null) 2131362941 else 2131362948
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        val newBinding = RecordSettingsBinding(view as ConstraintLayout, guideline, guidelineTop, recordSettingsText, progressBar, startConnectionButton, exerciseAnimationView)
        binding = newBinding
        return newBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val applicationContext = activity?.applicationContext
        if (applicationContext != null) {
            // Starting the service, as well as binding it, keeps it running after the fragment
            // unbinds in onStop, until something stops it. The application context is used so that
            // the start is not tied to this activity.
            applicationContext.startService(Intent(applicationContext, BluetoothService::class.java))
        }
        // The first bind happens in onViewCreated, so here only a bind released by onStop is
        // restored.
        if (rebindOnStart) {
            rebindOnStart = false
            activity?.bindService(Intent(context, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isServiceBound) {
            activity?.unbindService(serviceConnection)
            isServiceBound = false
            // Marks the service for rebinding when the fragment becomes visible again.
            rebindOnStart = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = "Bodet Scorepad"

        (binding?.startButton as Button?)?.setOnClickListener(ClickDispatcher(this, 16))

        val progressBar = binding?.progressBar as ProgressBar?
        if (progressBar != null) {
            // The progress bar starts hidden.
            progressBar.setVisible(false)
        }

        val connectIntent = Intent(context, BluetoothService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running, so the bind works
        // even when the startService call in onStart was skipped.
        activity?.bindService(connectIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
}
