/*
 * Runs the Facebook connection screen: a login/logout button, a toggle, an action button and a tab
 * pager of pages and groups. Facebook Login's result arrives in onActivityResult, goes to the
 * activity-scoped view model's callbackManager, and then flows to the view model. That view
 * model's LiveData then drive button states, error dialogs, page fetching and the pager's lists.
 * The pager adapter is built in onCreate, so it exists before onViewCreated attaches it.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.capsule2.DialogUtils
import facebook.DisplayMode
import app.facebook.setup.PageGroupPagerAdapter
import setupbinding.RecordSettingsBinding
import app.broadcast.LivePagesViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.broadcast.ViewModelHolder
import com.facebook.login.LoginManager

class FacebookSetupFragment : PortraitFragment() {

    /**
     * Null whenever the view is gone, which is why observers and listeners reach views through ?.
     */
    private var binding: RecordSettingsBinding? = null
    private val facebookViewModel by activityViewModels<LivePagesViewModel>()
    /**
     * Assigned in onCreate only when context is non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var facebookViewPagerAdapter: PageGroupPagerAdapter


    /**
     * Holds a LiveViewModel despite its name; the toggle's listener adds or removes Facebook
     * through it.
     */
    private val userViewModel by activityViewModels<LiveViewModel>()
    private val pageViewModel by activityViewModels<UserViewModel>()

    var displayMode: DisplayMode = DisplayMode.Pages

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result over to the Facebook login callbacks
        facebookViewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The child fragment manager ties the pager's pages to this fragment rather than to the
        // activity.
        childFragmentManager?.also { childFragmentManager ->
            context?.also { VIEW_PAGER_TITLES ->
                facebookViewPagerAdapter = PageGroupPagerAdapter(VIEW_PAGER_TITLES, childFragmentManager)
            }
        }
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.facebook_connection, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecordSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item shows a dialog and returns true to consume the event; every other item
        // goes to the superclass.
        if (item.itemId == R.id.menu_info) {
            DialogUtils.simpleOkay(
                this,
                message = getString(R.string.facebook_multiple),
            )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.facebook_user)

        binding?.apply {

            // Inside userDetailView.apply, binding is the detail view's own UserDetailBinding, the
            // innermost receiver, so pager and tabs come from the user_detail layout, not from the
            // fragment's binding.
            userDetailView.apply {
                binding?.apply {
                    pager?.apply {
                        adapter = facebookViewPagerAdapter
                    }
                    tabs?.apply {
                        // Builds one tab per adapter page from the pager's titles and keeps tab
                        // selection and pager position in step.
                        setupWithViewPager(pager)
                        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                // A null tab counts as the first position.
                                facebookViewPagerAdapter.getItem(
                                    tab?.position ?: 0
                                )?.onTabSelected()
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {
                            }

                            override fun onTabReselected(tab: TabLayout.Tab?) {
                            }

                        })
                    }

                }

            }


            userDetailView.binding?.toggle?.apply {
                // The listener fires on every checked-state change, so it also fires when the
                // state is set from code.
                setOnCheckedChangeListener { compoundButton, b ->
                    if (b) userViewModel.setFacebook() else userViewModel.removeFacebook()
                }
            }
        }

        // While loading is true the action button and the toggle are disabled, so the user cannot
        // start a second request.
        facebookViewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            binding?.apply {
                userDetailView.binding?.apply {
                    actionButton.isEnabled = !it
                    toggle.isEnabled = !it
                }
            }
        })

        // A null value is ignored, and the dialog shows a fixed message rather than the emitted
        // one.
        facebookViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { message ->
            if (message == null) return@Observer

            context?.also { context ->
                DialogUtils.simpleOkay(
                    this,
                    getString(R.string.sorry),
                    getString(R.string.facebook_setup_error_message)
                )
            }

        })

        facebookViewModel.successLiveData.observe(viewLifecycleOwner, Observer { message ->
            if (message == null) return@Observer

            // Each non-null success value starts a new fetch of the page list.
            facebookViewModel.fetchPageList()

        })

        // The signed-in user's pages and the groups they administer go to the tabs' lists.
        facebookViewModel.userInfo.observe(viewLifecycleOwner, Observer { user ->
            facebookViewPagerAdapter.pages = user?.pages?.data ?: listOf()
            // A null user or null pages field has already become an empty list, so the tabs
            // refresh to show no pages.
            facebookViewPagerAdapter.notifyDataSetChanged()
        })
        facebookViewModel.groupsLiveData.observe(viewLifecycleOwner, Observer { groups ->
            facebookViewPagerAdapter.groups = groups ?: listOf()
            // Null groups likewise become an empty list.
            facebookViewPagerAdapter.notifyDataSetChanged()
        })

        // Facebook Login's answer, handed to callbackManager by onActivityResult, goes to the view model.
        LoginManager.getInstance().registerCallback(facebookViewModel.callbackManager, ViewModelHolder(facebookViewModel))
        binding?.userDetailView?.binding?.loginButton?.setOnClickListener {
            // A null loggedIn counts as logged out; the cast to String throws if any required
            // permission is not a String.
            if (facebookViewModel.loggedIn.value == true) ViewModelHolder(facebookViewModel).logOut()
            else LoginManager.getInstance().logIn(this, facebookViewModel.requiredPermissions.map { it as String })
        }
        // The label follows the same rule: only true shows the log-out text.
        facebookViewModel.loggedIn.observe(viewLifecycleOwner, Observer { loggedIn ->
            binding?.userDetailView?.binding?.loginButton
                ?.setText(if (loggedIn == true) R.string.facebook_log_out else R.string.facebook_log_in)
        })

        binding?.primaryButton?.apply {
            setOnClickListener {
                // The primary button moves on to the multi-stream screen.
                Screen.MultiStream.go()
            }
        }

        binding?.secondaryButton?.apply {
            setOnClickListener {
                // The secondary button leaves without applying the setup.
                Activity.NoTarget.back(resources, requireActivity())
            }
        }

        binding?.userDetailView?.binding?.actionButton?.apply {
            setOnClickListener {
                // Facebook push setup is requested before the screen goes back.
                facebookViewModel.setupFacebookPush()
                Activity.NoTarget.also {
                    it.back(
                        resources,
                        requireActivity()
                    )
                }
            }
        }
    }
}
