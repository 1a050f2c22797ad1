/*
 * Lists the secondary platform choices in a single column and sets the host activity's title for
 * this step. The adapter is created once in onCreate from the attached context and handed to each
 * new RecyclerView in onViewCreated. The binding is cleared in onDestroyView, so the fragment
 * keeps no reference to a destroyed view.
 */
package com.velvetro.swishLive.ui.platformselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.SecondaryPlatformSelectionBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import platformselection.SecondaryPlatformSelectionAdapter

class SecondaryPlatformSelectionFragment : PortraitFragment() {

    private var binding: SecondaryPlatformSelectionBinding? = null
    /**
     * Outlives the views, so a rebuilt RecyclerView receives this same adapter.
     */
    private lateinit var secondaryPlatformSelectionAdapter: SecondaryPlatformSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            secondaryPlatformSelectionAdapter = SecondaryPlatformSelectionAdapter(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SecondaryPlatformSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            // A span count of 1 gives a single column.
            this.layoutManager = GridLayoutManager(this@SecondaryPlatformSelectionFragment.context, 1)
            this.adapter = secondaryPlatformSelectionAdapter
        }
        // Rewritten each time the view is created, which restores the title when the view is
        // rebuilt.
        activity?.setTitle(R.string.dialog_other_platform_selection_title)
    }
}
