/*
 * Hosts a two-tab pager of clips with an options menu. onCreate enables the menu, onCreateView
 * binds a header layout, the pager, an image and the tab bar. onViewCreated wires the pager
 * adapter, tab titles, tab and click listeners and a navigation destination listener.
 * selectedFilter picks the message of the delete dialog. The companion's deleteFilesInFolder
 * empties a folder's direct contents.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.viewbinding.ViewBindings as ViewFinder
import app.capsules.CapsulesPagerAdapter
import app.capsules.NavDestinationListener
import capsules.CapsuleFilter
import app.swish.closures.ClosureDispatcher
import common.AppDestination
import app.capsule2.DialogUtils
import common.NavigationUtils
import compat.CompatActivity
import app.ui.listeners.ClickDispatcher
import androidx.navigation.fragment.NavHostFragment as NavHostUtils
import tabs.TabsFragmentsSelectedListener
import app.broadcast.AppStartViewModel
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import java.io.File
import java.util.ArrayList
import layouts.CapsulesLayoutBinding
import logging.Log2

class CapsulesViewerFragment : PortraitFragment() {

    companion object {
        const val defaultValue = 0

        /**
         * Deletes only the folder's direct entries. A null path returns at once, and a folder that
         * cannot be listed deletes nothing. File.delete fails on a non-empty subfolder, so such an
         * entry is logged and left while the loop goes on.
         */
        fun deleteFilesInFolder(path: String?) {
            File(path ?: return).listFiles()?.toCollection(ArrayList())?.forEach { file ->
                if (!file.delete()) {
                    Log2.logger.error("Failed to delete a clip, path: ${file.absolutePath}")
                }
            }
        }
    }

    var binding: CapsulesLayoutBinding? = null
    /**
     * Scoped to the hosting activity, so the same instance survives this fragment's recreation and
     * is shared with that activity's other fragments.
     */
    val viewModel: AppStartViewModel by activityViewModels()
    /**
     * Kept so the exact instance added in onViewCreated can be removed in onDestroyView.
     */
    private var destinationListener: NavDestinationListener? = null

    /**
     * Starts at Matches; the delete dialog's message follows its current value.
     */
    var selectedFilter = CapsuleFilter.Matches

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.capsules_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558497, container, false)
        // Each lookup records its ID first; if the layout and pager are found but the image is
        // not, 2131362489 is the ID named in the exception.
        var missingId = 2131362011
        val layout = ViewFinder.findChildViewById<ConstraintLayout>(view, 2131362011)
        if (layout != null) {
            missingId = 2131362026
            val pager = ViewFinder.findChildViewById<ViewPager>(view, 2131362026)
            if (pager != null) {
                missingId = 2131362489
                val imageView = ViewFinder.findChildViewById<ImageView>(view, 2131362489)
                if (imageView != null) {
                    missingId = 2131362973
                    val tabs = ViewFinder.findChildViewById<TabLayout>(view, 2131362973)
                    if (tabs != null) {
                        val binding = CapsulesLayoutBinding(view as ConstraintLayout, layout, pager, imageView, tabs, 16)
                        this.binding = binding
                        return binding.getRoot()
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Skipped when no listener is stored, for example when onViewCreated never ran for this
        // view.
        destinationListener?.let {
            NavHostUtils.findNavController(this).removeOnDestinationChangedListener(it)
        }
        destinationListener = null
        super.onDestroyView()
        this.binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The when covers both CapsuleFilter values, so current always holds a message for the
        // selected filter.
        val current = when(selectedFilter){
            CapsuleFilter.Matches -> getString(2132017234)
            CapsuleFilter.Capsules -> getString(2132017233)
        }

        // Handle item selection
        when (item.itemId) {
            R.id.item_delete -> {
                // Asks for confirmation with the filter's message; ClosureDispatcher handles
                // acceptance and the cancel action does nothing.
                DialogUtils.showDialog(
                    this,
                    getString(R.string.delete_capsules),
                    current, R.string.accept, R.string.cancel,
                    ClosureDispatcher(this, 4), {}
                )
                // Consumes the delete item so super is not consulted.
                return true
            }
            R.id.item_help ->{
                // After navigating, control falls through and the result of super is returned.
                NavigationUtils.navigate(NavHostUtils.findNavController(this), AppDestination.Help)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_clips)
        (activity as CompatActivity?)?.supportActionBar?.show()

        (binding?.mainView as ViewPager?)?.apply {
            // The adapter stays null when there is no context. childFragmentManager ties the pages
            // to this fragment. setupWithViewPager rebuilds the tabs from the adapter, so the tab
            // texts are set after it.
            adapter = this@CapsulesViewerFragment.context?.let { context ->
                CapsulesPagerAdapter(context, childFragmentManager)
            }

            (binding?.tabs as TabLayout?)?.setupWithViewPager(this)

            (binding?.tabs as TabLayout?)?.getTabAt(0)?.setText(getString(R.string.matches))
            (binding?.tabs as TabLayout?)?.getTabAt(1)?.setText(getString(R.string.capsules))
        }

        (binding?.tabs as TabLayout?)?.addOnTabSelectedListener(TabsFragmentsSelectedListener(this, 1))

        (binding?.layout as ConstraintLayout?)?.apply {
            visibility = if("orbitcast" == "kestrel") View.VISIBLE else View.GONE
        }
        (binding?.layout as ConstraintLayout?)?.setOnClickListener(ClickDispatcher(this, 8))

        // The listener is added on every view creation and removed when the view is destroyed.
        val listener = NavDestinationListener(this, 0)
        // Stored before it is added so onDestroyView can always find it.
        destinationListener = listener
        NavHostUtils.findNavController(this).addOnDestinationChangedListener(listener)
    }
}
