// Stand-in for the img.ly editor SDK's list entry view binder (not served by any registry).
package ly.img.android.pesdk.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one list entry to [itemView]. Data made off the main thread by [createAsyncData] is bound
 * with [bindData] (data, asyncData) after the plain [bindData]. Clicks go to [host] with [item].
 */
abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var item: AdapterItem? = null

    @JvmField
    var host: AdapterHost? = null

    /** Told when this entry asks to become the selected one. */
    @JvmField
    var selectionListener: ((ItemViewHolder) -> Unit)? = null

    @JvmField
    val uiDensity: Float = itemView.resources.displayMetrics.density

    open fun createAsyncData(data: Any?): Any? = null

    open fun bindData(data: Any?) {
    }

    open fun bindData(data: Any?, asyncData: Any?) {
    }

    open fun setSelectedState(isSelected: Boolean) {
    }

    /** Whether the row is shown in a vertical list (set by the list that shows it). */
    @JvmField
    var isInVerticalLayout: Boolean = false

    /** Whether the row passes touches to this binder's view. */
    @JvmField
    var receiveTouches: Boolean = true

    /** Called when the row is shown (attached to the list). */
    open fun onAttached() {
    }

    /** Called when the list lets go of the row. */
    open fun onDetached() {
    }

    fun dispatchSelection() {
        selectionListener?.invoke(this)
    }

    fun dispatchOnItemClick() {
        val currentItem = item ?: return
        host?.onItemClick(currentItem)
    }
}
