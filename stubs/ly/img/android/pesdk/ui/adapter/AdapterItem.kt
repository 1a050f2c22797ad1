// Stand-in for the img.ly editor SDK's list adapter entry type (not served by any registry).
package ly.img.android.pesdk.ui.adapter

import android.view.View

/** What an editor list adapter shows and hands to its host on a click. */
interface AdapterItem {
    /** Marks the entry for a full rebind on its next bind. */
    fun setDirtyFlag(dirty: Boolean) {
    }

    fun isDirty(): Boolean = false

    /** Called with the row view each time the entry is bound to it. */
    fun onBind(view: View) {
    }
}
