/*
 * Shows one screen whose texts and buttons depend on whether the user is subscribed. onCreateView
 * finds each required child view in turn and wraps them in a RecordSettingsBinding, which is kept
 * in binding until onDestroyView clears it. onViewCreated reads that binding with !!, so it relies
 * on onCreateView having returned normally. The primary button reads the subscription state again
 * at click time: it either leaves the screen through the back dispatcher or asks the shared
 * UserViewModel to show the offer.
 */
package com.velvetro.swishLive.ui.upsell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import app.broadcast.UserViewModel
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import record.RecordSettingsBinding
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * A [androidx.fragment.app.Fragment] that shows either the offer to upgrade, or a confirmation message when the user
 * is already subscribed
 */
class UpsellFragment : PortraitFragment() {

    /**
     * Set only when every lookup in onCreateView succeeds, and null from onDestroyView until the
     * next onCreateView.
     */
    private var binding: RecordSettingsBinding? = null
    /**
     * Scoped to the activity, so fragments of the same activity that use activityViewModels get
     * this same UserViewModel instance.
     */
    private val viewModel by activityViewModels<UserViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558541, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131362662
        // Each lookup runs only if the one before it found its view. The first missing view ends
        // the chain with id still holding its id, and that id goes into the error below.
        val firstButton = ViewFinder.findChildViewById(view, 2131362662) as Button?
        if (firstButton != null) {
            id = 2131362684
            val secondButton = ViewFinder.findChildViewById(view, 2131362684) as Button?
            if (secondButton != null) {
                id = 2131362740
                val imageView = ViewFinder.findChildViewById(view, 2131362740) as AppCompatImageView?
                if (imageView != null) {
                    id = 2131363082
                    val firstText = ViewFinder.findChildViewById(view, 2131363082) as TextView?
                    if (firstText != null) {
                        id = 2131363084
                        val textGroup = ViewFinder.findChildViewById(view, 2131363084) as Group?
                        if (textGroup != null) {
                            id = 2131363116
                            val secondText = ViewFinder.findChildViewById(view, 2131363116) as TextView?
                            if (secondText != null) {
                                // Reached only when all six children are found. The root is cast
                                // to ConstraintLayout, so a root of another type throws
                                // ClassCastException here.
                                return RecordSettingsBinding(
                                    view as ConstraintLayout,
                                    firstButton,
                                    secondButton,
                                    imageView,
                                    firstText,
                                    textGroup,
                                    secondText
                                ).apply {
                                    binding = this
                                }.root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last id tried into its package:type/entry name for the
        // message. It throws Resources.NotFoundException instead if the id is unknown.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views once they are destroyed; the next onCreateView builds a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the view model before the subscription state is read
        viewModel
        binding!!.run {
            // The texts are set once, from the state at view creation, and are not refreshed if
            // that state changes while the screen is shown.
            if (UserViewModel.isSubscribed()) {
                (titleText as TextView).setText(getString(R.string.congrats))
                (descriptionText as TextView).setText(getString(R.string.now_subscribed))
                (secondaryButton as Button).visibility = View.GONE
                (primaryButton as Button).setText(getString(R.string.ok_button_text))
            } else {
                (primaryButton as Button).setText(getString(R.string.upgrade_now_button))
            }

            (primaryButton as Button).setOnClickListener {
                // Checked again on each click rather than reusing the branch above. A subscription
                // gained while the screen is open makes the button close the screen instead of
                // showing the offer.
                if (UserViewModel.isSubscribed()) {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                } else {
                    viewModel.showUpsell()
                }
            }
            (secondaryButton as Button).setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
