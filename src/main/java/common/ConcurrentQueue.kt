/*
 * Holds the views of the speakers list so that code can reach them without looking them up.
 * getRoot returns the root ConstraintLayout that the ViewBinding contract asks for.
 */
package common

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the speakers list (fragment_speakers_choice, kind 23): the add, cancel and done
 * buttons and the list of speakers.
 */
class ConcurrentQueue(
    private val rootView: ConstraintLayout,
    @JvmField val addButton: View,
    @JvmField val cancelButton: View,
    @JvmField val doneButton: View,
    @JvmField val recyclerView: View,
    private val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
