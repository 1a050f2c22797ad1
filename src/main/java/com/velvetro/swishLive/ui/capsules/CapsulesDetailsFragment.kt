/*
 * Shows the files in one folder as a list. onCreate builds the list adapter and subscribes an
 * observer to capsuleFiles. onCreateView binds a text view and a recycler view. onViewCreated
 * fills capsuleFiles from a name-sorted listing of folderPath, so folderPath must be set before
 * the view is created.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.viewbinding.ViewBindings as ViewFinder
import app.capsules.CapsuleListAdapter
import app.capsules.SwipeToDeleteCallback
import app.callbacks2.DispatchLambda
import androidx.lifecycle.MutableLiveData
import app.capsules.callbacks.CapsulesObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.ui.base.PortraitFragment
import java.io.File
import java.util.ArrayList
import bindings.CapsulesDetailsBinding

class CapsulesDetailsFragment : PortraitFragment() {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    @JvmField
    var binding: CapsulesDetailsBinding? = null

    /**
     * Assigned in onCreate only when a context is available; reading it before that throws.
     */
    lateinit var capsulesDetailsAdapter: CapsuleListAdapter

    @JvmField
    val capsuleFiles = MutableLiveData<ArrayList<File>?>()

    /**
     * Returns the direct entries of folderPath sorted by name, an empty list for an empty folder,
     * or null when listFiles returns null, as for a path that is not a directory.
     */
    fun listCapsuleFiles(): ArrayList<File>? {
        return File(this.folderPath).listFiles()?.apply {
            // Zero or one entry is already in order, so the sort is skipped.
            if (size > 1) {
                sortBy(File::getName)
            }
        }?.toCollection(ArrayList())
    }

    @JvmField
    var folderPath = ""

    @JvmField
    val helper = SwipeToDeleteCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { context ->
            capsulesDetailsAdapter = CapsuleListAdapter(context, DispatchLambda(this, 24))
        }
        // The owner is the fragment, not its view, so this observer is registered once and
        // outlives recreated views.
        capsuleFiles.observe(this, CapsulesObserver(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558496, container, false)
        // missingId is updated just before each lookup, so a failed lookup reports the ID that was
        // searched for; if the text view is found but the recycler view is not, 2131362813 is
        // reported.
        var missingId = 2131362325
        val textView = ViewFinder.findChildViewById<TextView>(view, 2131362325)
        if (textView != null) {
            missingId = 2131362813
            val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, 2131362813)
            if (recyclerView != null) {
                val binding = CapsulesDetailsBinding(view as ConstraintLayout, textView, recyclerView)
                this.binding = binding
                return binding.getRoot()
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view creation reloads the listing, and setting the value notifies the observer
        // registered in onCreate.
        capsuleFiles.value = this.listCapsuleFiles()
    }
}
