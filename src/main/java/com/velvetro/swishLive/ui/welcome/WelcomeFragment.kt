/*
 * Runs the welcome screen: a ViewPager of cards built from a lazily created IntPairListProvider
 * list, with tab dots, previous and next arrows, a skip button and a button that moves on to
 * register or login. onCreateView finds each required child and stores them all in an AdapterBase
 * kept in binding. onViewCreated then hides the action bar, makes back finish the activity, wires
 * the pager, arrows and buttons, and finally calls updateArrows. updateArrows runs again on every
 * page selection and from setLoading, so arrow visibility follows the current page. Moving on goes
 * through UserViewModel.welcomeContinued, whose observer resets the flag before navigating.
 */
package com.velvetro.swishLive.ui.welcome

import adapter.AdapterBase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.welcome.WelcomeCards
import auth.AuthRepository
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import androidx.core.view.isVisible
import androidx.activity.addCallback
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.ui.base.PortraitFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.capsule2.navigateSafely
import com.velvetro.swishLive.R
import androidx.viewbinding.ViewBindings as ViewFinder
import app.welcome.WelcomeCardsAdapter
import app.welcome.IntPairListProvider
import app.welcome.WelcomeClickListener

/**
 * This [androidx.fragment.app.Fragment] shows the welcome pager, with arrows and buttons to move between its pages.
 */
class WelcomeFragment : PortraitFragment() {

    /**
     * Created on first read of pages.value. The adapter, the skip button and updateArrows all read
     * this one list, so its size sets the last page index.
     */
    @JvmField
    val pages = lazy { IntPairListProvider() }
    private val liveViewModel by activityViewModels<LiveViewModel>()

    /**
     * Activity-scoped, so the welcomeContinued flag is shared with other fragments of the same
     * activity.
     */
    val viewModel by activityViewModels<UserViewModel>()
    /**
     * Public, and null outside the span from onCreateView to onDestroyView. Every use in this
     * class goes through ?., so calls made while there is no view change nothing.
     */
    @JvmField
    var binding: AdapterBase? = null
    val broadcastViewModel by activityViewModels<BroadcastViewModel>()

    val helper = AuthRepository()

    /**
     * This method switches between the loading progress bar and the pager content
     *
     * @param [loading] if true, a loading progress bar will be shown, false will show the pager
     */
    fun setLoading(loading: Boolean) {
        // The content group and the progress bar are always given opposite visibility. In either
        // case updateArrows then sets the arrows from the current page.
        if (loading) {
            (binding?.contentGroup as Group?)?.visibility = View.GONE
            (binding?.progressBar as ProgressBar?)?.visibility = View.VISIBLE
        } else {
            (binding?.contentGroup as Group?)?.visibility = View.VISIBLE
            (binding?.progressBar as ProgressBar?)?.visibility = View.GONE
        }
        updateArrows()
    }

    fun updateArrows() {
        // Without a binding or pager the page falls back to DEFAULT_INDEX. Example with 4 pages:
        // page 0 hides previous and shows next, page 3 shows previous and hides next, and pages 1
        // and 2 show both. With a single page, page 0 is both first and last, so both arrows are
        // hidden.
        val pageValue = (binding?.viewPager as ViewPager?)?.currentItem ?: DEFAULT_INDEX
        (binding?.nextArrow as ImageView?)?.let { it.isVisible = pageValue != (pages.value.size - 1) }
        (binding?.previousArrow as ImageView?)?.let { it.isVisible = pageValue != (0) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558542, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131362409
        // The lookups are chained so that a missing view stops the rest, leaving its id in id for
        // the error at the end.
        val guideline = ViewFinder.findChildViewById(view, 2131362409) as Guideline?
        if (guideline != null) {
            id = 2131362500
            val firstImage = ViewFinder.findChildViewById(view, 2131362500) as ImageView?
            if (firstImage != null) {
                id = 2131362536
                val firstButton = ViewFinder.findChildViewById(view, 2131362536) as Button?
                if (firstButton != null) {
                    id = 2131362717
                    val pager = ViewFinder.findChildViewById(view, 2131362717) as ViewPager?
                    if (pager != null) {
                        id = 2131362775
                        val bar = ViewFinder.findChildViewById(view, 2131362775) as ProgressBar?
                        if (bar != null) {
                            id = 2131362830
                            val secondImage = ViewFinder.findChildViewById(view, 2131362830) as ImageView?
                            if (secondImage != null) {
                                id = 2131362955
                                val group = ViewFinder.findChildViewById(view, 2131362955) as Group?
                                if (group != null) {
                                    id = 2131362972
                                    val tabLayout = ViewFinder.findChildViewById(view, 2131362972) as TabLayout?
                                    if (tabLayout != null) {
                                        id = 2131363004
                                        val secondButton = ViewFinder.findChildViewById(view, 2131363004) as Button?
                                        if (secondButton != null) {
                                            // Reached only when all nine children are found. The
                                            // root is cast to ConstraintLayout before the binding
                                            // is built.
                                            return AdapterBase(
                                                view as ConstraintLayout,
                                                guideline,
                                                firstImage,
                                                firstButton,
                                                pager,
                                                bar,
                                                secondImage,
                                                group,
                                                tabLayout,
                                                secondButton,
                                                3
                                            ).apply {
                                                binding = this
                                            }.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing view in the message. An unknown id makes getResourceName throw
        // Resources.NotFoundException instead.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here is why setLoading and updateArrows must tolerate a null
        // binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val supportActionBar = (activity as AppCompatActivity?)?.supportActionBar
        // Hidden here and not shown again anywhere in this class.
        supportActionBar?.hide()

        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is at least started and is removed when the fragment is destroyed. Meanwhile
        // back closes the activity instead of going to an earlier screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }

        (binding?.nextButton as Button?)?.setOnClickListener {
            // Only signals the view model; the actual navigation happens in the welcomeContinued
            // observer below.
            viewModel.continueFromWelcome()
        }
        // Next moves on to the account screens once; the flag is cleared so that coming back to
        // this screen shows the cards again.
        viewModel.welcomeContinued.observe(viewLifecycleOwner) { continued ->
            if (continued == true) {
                viewModel.welcomeContinued.value = false
                findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_registerOrLoginFragment))
            }
        }
        (binding?.skipButton as Button?)?.setOnClickListener {
            (binding?.viewPager as ViewPager?)?.currentItem = pages.value.size - 1
        }
        // The adapter gets this fragment's child manager, so any fragments it adds belong to this
        // fragment rather than to the activity.
        val fragmentManager = childFragmentManager
        (binding?.viewPager as ViewPager?)?.adapter = WelcomeCardsAdapter(fragmentManager, pages.value)
        (binding?.viewPager as ViewPager?)?.addOnPageChangeListener(
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // DO NOTHING
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // DO NOTHING
            }

            // Only selection matters here. Changing currentItem from the skip button also lands
            // here when the page actually changes, which keeps the arrows in step.
            override fun onPageSelected(position: Int) {
                updateArrows()
            }
        })
        (binding?.previousArrow as ImageView?)?.setOnClickListener(WelcomeClickListener(this, 2))
        (binding?.nextArrow as ImageView?)?.setOnClickListener(WelcomeClickListener(this, 3))
        // The dots under the pager follow its pages.
        (binding?.tabLayout as TabLayout?)?.setupWithViewPager(binding?.viewPager as ViewPager?)
        view.findViewById<Button>(R.id.welcome_demo_button).setOnClickListener(WelcomeClickListener(this, 0))
        view.findViewById<Button>(R.id.welcome_partner_sign_in_button).setOnClickListener(WelcomeClickListener(this, 1))
        // Sets the arrows for the starting page before the user has changed page at all.
        updateArrows()
    }

    companion object {
        /**
         * Page index used when no pager is available.
         */
        const val DEFAULT_INDEX = 0
    }
}
