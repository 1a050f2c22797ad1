/*
 * Runs the asset loading screen: it binds four views by hand into a ConcurrentQueue holder, wires
 * the button and two LiveData observers, then picks a startup path. When the device is offline it
 * prepares the local assets at once and shows a network message; otherwise it launches
 * PollStatusJob in the UserViewModel scope. The three view models come from the host activity, so
 * any state they hold is shared with the activity's other fragments. prepareAssets may set a
 * placeholder bitmap on the asset view model before it posts a DispatchTask to the UI thread.
 */
package com.velvetro.swishLive.ui.assetsloader

import bindings.ConcurrentQueue
import observers.LiveDataObserver
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.fragmentcallbacks.AssetsLoaderCallback
import app.tasks.DispatchTask
import app.ui.listeners.ClickDispatcher
import app.broadcast.AssetViewModel
import app.broadcast.LiveViewModel
import app.broadcast.PollStatusJob
import app.broadcast.UserViewModel
import app.capsule2.DialogUtils
import utils.CoroutineUtils
import androidx.viewbinding.ViewBindings as ViewFinder
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import kotlinx.coroutines.launch

class AssetsLoaderFragment : PortraitFragment() {

    /**
     * Holds the bound views; it is non-null only between onCreateView and onDestroyView, so code
     * that runs outside that window sees null.
     */
    @JvmField
    var binding: ConcurrentQueue? = null

    /**
     * Scoped to the activity, so the same instance is shared with the activity's other fragments.
     */
    val configViewModel by activityViewModels<UserViewModel>()

    val assetsViewModel by activityViewModels<AssetViewModel>()

    private val loaderViewModel by activityViewModels<LiveViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_assets_loader, container, false)

        // Tracks the id being looked up, so the exception below names the first view that was not
        // found.
        var index = R.id.image_view

        (ViewFinder.findChildViewById(view, index) as ImageView?)?.also { imageView ->

            index = R.id.loading_text

            (ViewFinder.findChildViewById(view, index) as TextView?)?.also { textView ->

                index = R.id.button

                (ViewFinder.findChildViewById(view, index) as Button?)?.also { button ->

                    index = R.id.progressBar

                    (ViewFinder.findChildViewById(view, index) as ProgressBar?)?.also { progressBar ->

                        binding = ConcurrentQueue(
                            view as ConstraintLayout, imageView,
                            textView, button,
                            progressBar, 15
                        )

                        // Reached only when all four lookups succeed, so the returned root always
                        // has a holder behind it.
                        return binding?.root

                    }

                }

            }

        }

        // Any missing view ends up here; for example, if the button is absent, index is still
        // R.id.button and the message names it.
        throw NullPointerException(

            "Missing required view with ID: " + view.resources.getResourceName(index)
        )

    }

    override fun onDestroyView() {

        super.onDestroyView()

        // Drops the view references so the fragment holds no views while it outlives its view.
        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.assets_loader)

        binding?.button?.setOnClickListener(ClickDispatcher(

            this, 7

        ))

        // Runs on every view creation, before the observers below are registered.
        assetsViewModel.clearAssets()

        configViewModel.userErrorLiveData.observe(viewLifecycleOwner, LiveDataObserver(

            1, AssetsLoaderCallback(this, 0)
        ))

        assetsViewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(

            1, AssetsLoaderCallback(

                this@AssetsLoaderFragment, 1
            )
        ))

        // Copied into a local so the null check below smart-casts it for the isOnline call; with
        // no context the online branch is taken.
        val context = context

        // Offline: continue with local assets and tell the user to check the network
        if (context != null && !CoroutineUtils.isOnline(context)) {

            prepareAssets()

            DialogUtils.showMessage(getString(R.string.check_network), this)

        } else configViewModel.viewModelScope.launch { PollStatusJob(configViewModel)() }

    }

    // The placeholder image is used unless the user's overlay is turned off
    fun prepareAssets() {

        // "!= false" lets a null user or a null flag through, so only an explicit false skips the
        // placeholder. The timer must also be running: with no user and a running timer the bitmap
        // is set, and with the overlay off it is never set.
        if (configViewModel.getUser()?.withSwishliveOverlay != false &&

            loaderViewModel.isTimerRunning) assetsViewModel.placeholderBitmap =

            BitmapFactory.decodeResource(resources, R.drawable.img_placeholder)



        // Nothing is posted when the fragment has no activity.
        activity?.runOnUiThread(DispatchTask(

            this, 22
        ))

    }

}
