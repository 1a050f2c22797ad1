/*
 * Lists Facebook pages or groups in a RecyclerView. The caller sets the public fields pages,
 * groups and displayMode before the view is built. They are read only in onViewCreated, so later
 * changes do not reach the adapter until the view is created again. The adapter is made once in
 * onCreate from the activity-scoped LivePagesViewModel, so it outlives view recreation.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import facebook.DisplayMode
import app.facebook.setup.FacebookListAdapter
import pagebinding.PageGroupBinding
import app.broadcast.LivePagesViewModel

class FacebookPageGroupFragment : PortraitFragment() {
    private var binding: PageGroupBinding? = null
    /**
     * activityViewModels returns the instance held by the host activity, the same one
     * FacebookSetupFragment gets.
     */
    private val viewModel by activityViewModels<LivePagesViewModel>()

    @JvmField var pages = listOf<FbAccount>()
    @JvmField var groups = listOf<FbAccount>()

    @JvmField var displayMode:DisplayMode = DisplayMode.Pages

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var facebookPagesAdapter: FacebookListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        facebookPagesAdapter = FacebookListAdapter(
            viewModel
        )
        // Every creation of this fragment clears both users on the shared view model.
        viewModel.facebookUser = null
        viewModel.youtubeUser = null
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PageGroupBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {

            recyclerView?.apply {
                // The qualifier is needed because inside recyclerView.apply a bare context would
                // mean the RecyclerView's own context.
                layoutManager = LinearLayoutManager(this@FacebookPageGroupFragment.context)
                adapter = facebookPagesAdapter

                // displayMode picks which list goes to the adapter, the adapter's mode and the
                // title string.
                when (displayMode) {
                    DisplayMode.Pages -> {
                        facebookPagesAdapter.pages = pages
                        facebookPagesAdapter.notifyDataSetChanged()
                        facebookPagesAdapter.mode = DisplayMode.Pages
                        title.text = getString(R.string.pages_available)
                        // Unlike group mode, pages mode always shows the list and hides the empty
                        // view, however many pages there are.
                        recyclerView.isVisible = true
                        emptyView.isVisible = false
                    }
                    DisplayMode.Groups -> {
                        facebookPagesAdapter.groups = groups
                        facebookPagesAdapter.notifyDataSetChanged()
                        facebookPagesAdapter.mode = DisplayMode.Groups
                        title.text = getString(R.string.groups_available)
                        // In group mode the list shows when there are groups; otherwise the empty
                        // view shows.
                        recyclerView.isVisible = groups.isNotEmpty()
                        emptyView.isVisible = groups.isEmpty()
                    }
                }

            }
        }
    }

    /**
     * The set-up's tabs call this on the fragment the pager adapter builds for the chosen tab; that fragment is a new,
     * detached one (the shown one keeps its list), so there is nothing to refresh.
     */
    fun onTabSelected() {}
}
