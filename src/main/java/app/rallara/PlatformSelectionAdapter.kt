/*
 * Binds RallaRaAPIPlatform items to one-line system rows and reports taps through the callback.
 */
package app.rallara

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.capsule.RallaRaAPIPlatform

/**
 * The partner's platforms the user can stream to: one row per platform with its name; a tap hands
 * the platform to [onPlatformClick].
 */
class PlatformSelectionAdapter(private val onPlatformClick: (RallaRaAPIPlatform) -> Unit) :
    RecyclerView.Adapter<PlatformSelectionAdapter.PlatformRow>() {

    /** Empty until the platforms have been fetched. */
    var items: List<RallaRaAPIPlatform> = emptyList()

    /** One row of the list (android.R.layout.simple_list_item_1). */
    class PlatformRow(view: View) : RecyclerView.ViewHolder(view) {
        // text1 is the only TextView in simple_list_item_1.
        val name: TextView = view.findViewById(android.R.id.text1)
    }

    /**
     * Reads items directly. Assigning items does not notify the adapter, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformRow =
        PlatformRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: PlatformRow, position: Int) {
        val platform = items[position]
        holder.name.text = platform.name
        // The listener is set on every bind with that position's platform, so a recycled row
        // reports the right one.
        holder.itemView.setOnClickListener { onPlatformClick(platform) }
    }
}
