/*
 * Shows the main platform choices as a one-column list, with a button that finishes the host
 * activity. The adapter is built once in onCreate and kept across view rebuilds, while the binding
 * lives only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.platformselection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.MainPlatformSelectionBinding
import com.velvetro.swishLive.ui.base.PortraitFragment
import platformselection.MainPlatformSelectionAdapter

class MainPlatformSelectionFragment : PortraitFragment() {

    private var binding: MainPlatformSelectionBinding? = null
    /**
     * Set in onCreate only when a context is attached; onViewCreated then reads it.
     */
    private lateinit var mainPlatformSelectionAdapter: MainPlatformSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            mainPlatformSelectionAdapter = MainPlatformSelectionAdapter(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainPlatformSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            // A span count of 1 makes the grid a single-column list.
            this.layoutManager = GridLayoutManager(this@MainPlatformSelectionFragment.context, 1)
            this.adapter = mainPlatformSelectionAdapter
        }
        // The clicked view's context is cast to Activity; if it is not one, the click does
        // nothing.
        binding?.optionView?.setOnClickListener {
            (it.context as? Activity)?.finish()
        }
        // The host activity's title is set on every view creation, so it is restored whenever this
        // view is rebuilt.
        activity?.setTitle(R.string.dialog_platform_selection_title)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
