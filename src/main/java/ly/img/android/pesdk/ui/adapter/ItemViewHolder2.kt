// Stand-in for the img.ly editor SDK's list row holder (not served by any registry).
package ly.img.android.pesdk.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ly.img.android.pesdk.ui.panels.item.ListItem

/**
 * A row of an editor list. The row is a frame that holds one binder view per view holder class
 * it has shown; [createBinder] makes (or reuses) the binder for an entry and shows only its view.
 */
class ItemViewHolder2(
    @JvmField val adapter: AdapterBase,
    context: Context,
    @JvmField val id: Int,
) : RecyclerView.ViewHolder(FrameLayout(context)) {
    /** The entry shown in this row. */
    @JvmField
    var item: AdapterItem? = null

    /** The binder showing [item]. */
    @JvmField
    var binder: ItemViewHolder? = null

    @JvmField
    var boundItem: AdapterItem? = null

    /** FLAVOR_OPTION_LIST, or FLAVOR_OPTION_LIST_FOLDER_SUBITEM inside an open folder. */
    @JvmField
    var flavor: String = "FLAVOR_OPTION_LIST"

    @JvmField
    var receiveTouches: Boolean = true

    /**
     * Created once per row; a weak reference does not keep the row alive for whoever holds it.
     */
    @JvmField
    val selfReference: WeakReference<ItemViewHolder2> = WeakReference(this)

    /** Generation of the adapter's items this row was last bound in. */
    @JvmField
    var bindScope: Any? = null

    /**
     * One binder per view holder class. All their views stay children of the row frame, and only
     * one of them is visible at a time.
     */
    @JvmField
    val binders = HashMap<Class<*>, ItemViewHolder>()

    /** The binder for [item]'s view holder class, made from its layout on first use. */
    fun createBinder(item: AdapterItem): ItemViewHolder {
        // An entry that is not a ListItem fails this cast with ClassCastException.
        val listItem = item as ListItem
        val holderClass = listItem.viewHolderClass
            ?: throw IllegalStateException("List entry without a view holder class: $item")
        val frame = itemView as FrameLayout
        // getOrPut runs the block only for a class this row has not seen, so each layout is
        // inflated at most once per row. Later entries of the same class reuse that view.
        val holder = binders.getOrPut(holderClass) {
            // Inflated with the frame as parent so it gets the frame's layout params, but not
            // attached; addView attaches it on the next line.
            val view = LayoutInflater.from(frame.context).inflate(listItem.layout, frame, false)
            frame.addView(view)
            // The holder class needs a public constructor taking a single View; otherwise
            // reflection throws NoSuchMethodException.
            val created = holderClass.getConstructor(View::class.java).newInstance(view) as ItemViewHolder
            // The listener reads the binder's item when it is tapped, not when it is made, so it
            // selects the right entry after the binder is rebound.
            created.selectionListener = { adapter.setSelectedItem(it.item) }
            created
        }
        // Hides every other binder's view, so after a switch of class only the current entry's
        // view is shown.
        for (other in binders.values) {
            other.itemView.visibility = if (other === holder) View.VISIBLE else View.GONE
        }
        holder.item = item
        holder.host = adapter.itemHost
        this.item = item
        binder = holder
        // Stores the adapter's current generation, so ViewHolderRegistry.update can later
        // recognise this row as bound for older items.
        bindScope = adapter.registry.generation.get()
        return holder
    }

    fun setActive(active: Boolean) {
        itemView.isSelected = active
        // binder is null until the first createBinder; in that case only the frame's selected flag
        // changes.
        binder?.setSelectedState(active)
    }

    /** The binder showing [item] in this row, if the row shows it. */
    fun holderFor(item: AdapterItem?): RecyclerView.ViewHolder? = if (item == this.item) binder else null
}
