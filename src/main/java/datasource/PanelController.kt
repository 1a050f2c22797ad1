// Stand-in for the img.ly editor SDK's filtered list view (not served by any registry).
package datasource

import functions.ValueFunction
import ly.img.android.pesdk.utils.LinkedArrayList
import ly.img.android.pesdk.utils.ListChangeListener

/**
 * The entries of [source] that [filter] answers true for, in source order. It follows the source
 * while registered on it as a change listener; [refreshFilter] rebuilds it.
 */
class PanelController : AbstractList<Any?>(), ListChangeListener {
    @JvmField
    var source: LinkedArrayList<*> = LinkedArrayList<Any>()

    /**
     * A null filter lets every entry through.
     */
    @JvmField
    var filter: ValueFunction? = null

    /**
     * visible starts empty and changes only in refreshFilter, so setting source or filter has no
     * effect until refreshFilter runs or the source reports a change.
     */
    private var visible: List<Any?> = emptyList()

    fun refreshFilter() {
        val currentFilter = filter
        // Only an answer of exactly true keeps an entry, while false, null or any other value
        // drops it. For example, with source [a, b, c] and a filter that is true only for a and c,
        // visible becomes [a, c].
        visible = source.filter { currentFilter == null || currentFilter.apply(it) == true }
    }

    override val size: Int get() = visible.size

    override fun get(index: Int): Any? = visible[index]

    /**
     * Every change the source reports rebuilds the whole filtered view, whatever range the change
     * covers.
     */
    override fun onDataSetChanged(list: MutableList<Any?>?) = refreshFilter()

    override fun onRangeReplaced(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onRangeMoved(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemsInserted(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemsRemoved(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemsChanged(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemsMoved(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onRangeUpdated(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()
}
