/*
 * Lets the user pick clips to mount. onViewCreated makes sure the app's movies folder and its
 * Capsules subfolder exist, lists the subfolder into clipList, builds the selection adapter and
 * observes clipList while the view lives. The button is handled by ClickDispatcher.
 * activityLauncher starts MountClipsContract and sends its result to MultiCallback.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.viewbinding.ViewBindings as ViewFinder
import app.activityresult.MultiCallback
import app.capsules.CapsuleListObserver
import app.capsules.SelectableCapsuleAdapter
import contracts.MountClipsContract
import app.ui.listeners.ClickDispatcher
import compat.CompatActivity
import layouts.CapsulesLayoutBinding
import logging.Log2
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import java.io.File
import java.util.ArrayList

class ClipsMountFragment : PortraitFragment() {

    companion object {
        const val defaultValue = 0
    }

    var binding: CapsulesLayoutBinding? = null

    lateinit var capsulesSelectionAdapter: SelectableCapsuleAdapter

    /**
     * registerForActivityResult must be called before the fragment is created, so it runs here as
     * a property initializer.
     */
    val activityLauncher = registerForActivityResult(MountClipsContract(), MultiCallback(this, 2))

    /**
     * Holds null when the Capsules folder could not be created or listed.
     */
    val clipList = MutableLiveData<ArrayList<File>?>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558498, container, false)
        // Each lookup records its ID first; with the first three views found and the subtitle not
        // found, 2131363066 is named in the exception.
        var missingId = 2131362325
        val textView = ViewFinder.findChildViewById<TextView>(view, 2131362325)
        if (textView != null) {
            missingId = 2131362662
            val button = ViewFinder.findChildViewById<Button>(view, 2131362662)
            if (button != null) {
                missingId = 2131362813
                val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, 2131362813)
                if (recyclerView != null) {
                    missingId = 2131363066
                    val subtitleView = ViewFinder.findChildViewById<TextView>(view, 2131363066)
                    if (subtitleView != null) {
                        val binding = CapsulesLayoutBinding(view as ConstraintLayout, textView, button, recyclerView, subtitleView, 17)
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
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_mount)
        (activity as CompatActivity?)?.supportActionBar?.show()

        // Nothing in this block runs without a context, and then capsulesSelectionAdapter stays
        // uninitialized.
        context?.let { _context ->

            val folderPath = _context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/RallaRa"
            val matchesFolderPath = _context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/RallaRa/Matchs"
            val capsulesFolderPath = _context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + "/RallaRa/Capsules"

            var pathObject: File? = File(folderPath)
            val capsulesPathObject = File(capsulesFolderPath)

            // mkdir creates one level only, so the parent is made first. If that fails, pathObject
            // becomes null and the subfolder step below is skipped.
            if (!pathObject!!.exists() && !pathObject.mkdir()) {
                Log2.logger.error("createSwishLiveFolder : Can't create folder.")
                pathObject = null
            }

            // The capsules folder is only used when its parent folder exists
            val capsulesFolder = pathObject?.run {
                // Yields the folder whether it already existed or was just created; a failed
                // create yields null, and the list becomes null.
                if (!capsulesPathObject.exists() && !capsulesPathObject.mkdir()) {
                    Log2.logger.error("getCapsulesFolderPath : Can't create folder.")
                    null
                } else {
                    capsulesPathObject
                }
            }

            val list = capsulesFolder?.run {
                // File(this.toString()) points at the same path. Entries are sorted by name, with
                // the sort skipped for fewer than two.
                File(this.toString()).listFiles()?.apply {
                    if (size > 1) {
                        sortBy(File::getName)
                    }
                }?.toCollection(ArrayList())
            }

            // Set before the observer below is attached; LiveData hands the current value to an
            // observer when it becomes active, so this list still reaches it.
            clipList.value = list

            capsulesSelectionAdapter = SelectableCapsuleAdapter(_context, CapsuleListObserver(0, this))
        }

        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed and
        // added again on the next onViewCreated.
        clipList.observe(this.viewLifecycleOwner) { fList ->
            CapsuleListObserver(1, this).invoke(fList)
        }

        (binding?.mainView as Button?)?.setOnClickListener(ClickDispatcher(this, 9))
    }
}
