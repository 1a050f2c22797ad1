/*
 * Hosts the bottom navigation and the paywall flows. On first creation it builds one
 * NavHostFragment per navigation graph in the child fragment manager, keeps only the selected one
 * attached, and gives the selection, reselection and back stack listeners shared holders (tag map,
 * selected tag, first-tab flag and current NavController), so they all work on the same state. A
 * launch intent deep link can switch the selected tab after the listeners are set. A paywall can
 * open from the showPaywall argument while the view is created, or later through the upsell
 * LiveData. onActivityResult handles the outcome of the upsell launcher, which is created in
 * onCreate.
 */
package com.velvetro.swishLive.ui.base

import observers.LiveDataObserver
import navcallbacks.BottomNavCallback
import app.capsules.callbacks.BottomNavSetupCallback
import navlisteners.OnNavItemReselected
import navlisteners.OnNavItemSelected
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.AppStartViewModel
import app.broadcast.AuthViewModel
import app.broadcast.UserViewModel
import app.capsule2.DialogUtils
import app.mode.StreamConfig
import actions.FragmentAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.velvetro.swishLive.R
import kotlin.jvm.internal.Ref
import layouts.BottomNavBinding
import androidx.viewbinding.ViewBindings as ViewFinder

class BottomNavFragment : PortraitFragment(),

    PaywallResultHandler {

    /**
     * Read from the arguments in onCreate; cancelled and restored paywall results set it back to
     * false.
     */
    var showPaywall = false

    var binding: BottomNavBinding? = null

    private val navViewModel by activityViewModels<AppStartViewModel>()

    private val purchaseViewModel by activityViewModels<AuthViewModel>()

    private val userViewModel by activityViewModels<UserViewModel>()

    /** The paywall of an upgrade asked for on the upsell screen ([UserViewModel.showUpsell]). */
    private var upsellPaywall: PaywallActivityLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // "== true" maps missing arguments or a missing key to false.
        showPaywall = arguments?.getBoolean(

            "showPaywall"
        ) == true

        // Created once per fragment in onCreate, not per view, so it survives view recreation and
        // serves the upsell observer.
        upsellPaywall = PaywallActivityLauncher(this, this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_bottom_nav, container, false)

        var index = R.id.bottom_navigation

        (ViewFinder.findChildViewById(view, index) as BottomNavigationView?)?.also { bottomNavigationView ->

            index = R.id.nav_host_fragment

            (ViewFinder.findChildViewById(view, index) as FragmentContainerView?)?.also { fragmentContainerView ->

                binding = BottomNavBinding(1, view as ConstraintLayout,
                    bottomNavigationView, fragmentContainerView
                )

                // A separate launcher is built on each view creation; "Premium" is passed to
                // launchIfNeeded only when showPaywall is set.
                PaywallActivityLauncher(this, this)

                    .also { instance -> if (showPaywall) instance.launchIfNeeded("Premium") }

                return binding?.root

            }

        }

        throw NullPointerException(

            "Missing required view with ID: " + view.resources.getResourceName(index)
        )

    }

    override fun onDestroyView() {

        super.onDestroyView()

        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The tab setup runs only when there is no saved state.
        if (savedInstanceState == null) {

            // Tags follow list order. Normally home is #0, account #1 and settings #2; with
            // streaming enabled stream_home is inserted at index 2, so settings becomes #3.
            val navGraphIds = ArrayList<Int>().let {

                it.addAll(listOf(R.navigation.home, R.navigation.account, R.navigation.settings))

                if (StreamConfig.isStreamEnabled()) {

                    it.add(2, R.navigation.stream_home)

                }

                it

            }

            activity?.also {

                binding?.bottomNavigation?.also { binding ->

                    val fragmentManager = childFragmentManager

                    val intent = it.intent

                    val map = SparseArray<String>()

                    val currentPos = MutableLiveData<NavController>()

                    // The Ref holders are mutable by reference, so the listeners built below share
                    // the values set here.
                    val firstFragmentGraphId = Ref.IntRef()

                    // One NavHostFragment per graph; only the selected one stays attached
                    for (i in navGraphIds.indices) {

                        val navGraphId = navGraphIds[i]

                        val fragmentTag = "bottomNavigation#$i"

                        // Existing hosts are reused by tag, so the same tab never gets two
                        // NavHostFragments.
                        var navHostFragment = fragmentManager.findFragmentByTag(

                            fragmentTag

                        ) as NavHostFragment?

                        if (navHostFragment == null) {

                            navHostFragment = NavHostFragment.create(navGraphId)

                            fragmentManager.beginTransaction().also { transaction ->

                                transaction.add(R.id.nav_host_fragment, navHostFragment,
                                    fragmentTag)

                                // commitNow applies the add at once, so navController.graph can be
                                // read just below.
                                transaction.commitNow()

                            }

                        }

                        val graphId = navHostFragment.navController.graph.id

                        if (i == 0) firstFragmentGraphId.element = graphId

                        // Maps each graph id to its tag; the lookups by selectedItemId only match
                        // when the menu item ids equal the graph ids.
                        map.put(graphId, fragmentTag)

                        if (binding.selectedItemId == graphId) {

                            currentPos.value = navHostFragment.navController

                            val isOnFirstFragment = i == 0

                            fragmentManager.beginTransaction().apply {

                                attach(navHostFragment)

                                // Only the first tab's host becomes the primary navigation
                                // fragment here.
                                if (isOnFirstFragment)

                                    setPrimaryNavigationFragment(navHostFragment)

                                commitNow()

                            }

                        } else fragmentManager.beginTransaction().also { transaction ->

                            transaction.detach(navHostFragment)

                            transaction.commitNow()

                        }

                    }

                    val selectedItemId = binding.selectedItemId

                    val selectedNavController = Ref.ObjectRef<String?>().also {

                        it.element = map.get(selectedItemId)

                    }

                    val firstFragmentTag = map.get(firstFragmentGraphId.element)

                    val isOnFirstFragment = Ref.BooleanRef().also {

                        // True when the selected tab's tag equals the first tab's tag.
                        it.element = selectedNavController.element == firstFragmentTag

                    }

                    // Gets the same holder objects as the back stack listener, so an update made
                    // through one is seen by the other.
                    val listener = OnNavItemSelected(fragmentManager, map, selectedNavController,

                        firstFragmentTag, isOnFirstFragment, currentPos)

                    binding.setOnNavigationItemSelectedListener(listener)

                    binding.setOnNavigationItemReselectedListener(OnNavItemReselected(

                        map, fragmentManager
                    ))


                    // Select the tab whose graph handles a deep link from the launch intent
                    for (i in navGraphIds.indices) {

                        val navGraphId = navGraphIds[i]

                        val fragmentTag = "bottomNavigation#$i"

                        // Uses the same tags as the first loop, so the hosts built there are found
                        // again; the fallback creates and adds one the same way.
                        val navHostFragment = fragmentManager.findFragmentByTag(

                            fragmentTag

                        ) as NavHostFragment? ?: NavHostFragment.create(

                            navGraphId

                        ).also { navHostFragment ->

                            fragmentManager.beginTransaction().also {

                                it.add(R.id.nav_host_fragment,

                                    navHostFragment, fragmentTag)

                                it.commitNow()

                            }

                        }

                        // Each graph in turn is offered the launch intent.
                        val fragmentHandledIntent = navHostFragment.navController.handleDeepLink(intent)

                        if (fragmentHandledIntent) {

                            val shouldSwitchToCurrentFragment = binding.selectedItemId !=

                                    navHostFragment.navController.graph.id

                            if (shouldSwitchToCurrentFragment) {

                                // Setting selectedItemId goes through the selection listener set
                                // above, which is why the listeners are wired before this loop.
                                binding.selectedItemId = navHostFragment.navController.graph.id

                            }

                        }

                    }

                    val backStackListener = BottomNavSetupCallback(isOnFirstFragment, fragmentManager,

                        firstFragmentTag, binding, firstFragmentGraphId, currentPos)

                    // Registered last, after the deep link loop has settled the selected tab.
                    fragmentManager.addOnBackStackChangedListener(backStackListener)

                }

            }

        }

        navViewModel.loading.observe(viewLifecycleOwner, LiveDataObserver(

            2, BottomNavCallback(

                this, 0
            )
        ))

        navViewModel.error.observe(viewLifecycleOwner, LiveDataObserver(

            2, BottomNavCallback(this, 1)
        ))

        // The request is reset to false before launching, so the same true value is not acted on
        // again when a recreated view re-observes the LiveData.
        userViewModel.upsellRequested.observe(viewLifecycleOwner) { requested ->

            if (requested) {

                userViewModel.upsellRequested.value = false

                upsellPaywall?.launch()

            }

        }

        purchaseViewModel.authState.observe(viewLifecycleOwner, LiveDataObserver(

            2, BottomNavCallback(

                this, 2
            )
        ))

    }

    /**
     * Cancelled and restored results clear showPaywall, an error shows its message in a dialog,
     * and a purchase runs FragmentAction with this fragment.
     */
    override fun onActivityResult(result: PaywallResult) {

        when (result) {

            PaywallResult.Cancelled -> showPaywall = false

            is PaywallResult.Error -> DialogUtils.showDialog(this, message = result.error.message)

            is PaywallResult.Purchased -> FragmentAction(this, 2)()

            is PaywallResult.Restored -> showPaywall = false

        }

    }

}
