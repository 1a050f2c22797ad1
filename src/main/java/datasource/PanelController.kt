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

    @JvmField
    var filter: ValueFunction? = null

    private var visible: List<Any?> = emptyList()

    fun refreshFilter() {
        val currentFilter = filter
        visible = source.filter { currentFilter == null || currentFilter.apply(it) == true }
    }

    override val size: Int get() = visible.size

    override fun get(index: Int): Any? = visible[index]

    override fun onListChanged(list: MutableList<Any?>?) = refreshFilter()

    override fun onItemRangeAdded(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemRangeRemoved(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemAdded(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemRemoved(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemChanged(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemReplaced(index: Int, list: MutableList<Any?>?) = refreshFilter()

    override fun onItemRangeChanged(startIndex: Int, endIndex: Int, list: MutableList<Any?>?) = refreshFilter()
}
