// Stand-in for the img.ly editor SDK's list row holder (not served by any registry).
package ly.img.android.pesdk.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an editor list: the entry it shows and the binder made for that entry. */
class ItemViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var item: AdapterItem? = null

    @JvmField
    var binder: ItemViewHolder? = null

    /** The binder showing [item] in this row, if the row shows it. */
    fun holderFor(item: AdapterItem?): RecyclerView.ViewHolder? = if (item == this.item) binder else null
}
