/*
 * Shows the channels property as a plain one-line list, using the platform's simple item layout,
 * with no click handling.
 */
package accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.youtube.model.Channel

/**
 * The YouTube channels of the signed-in Google account, one row per channel title.
 */
class AccountAdapter : RecyclerView.Adapter<AccountAdapter.ChannelRow>() {

    /** Empty until the channels have been fetched. */
    var channels: List<Channel> = emptyList()

    /** One row of the list (android.R.layout.simple_list_item_1). */
    class ChannelRow(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
    }

    /**
     * Assigning channels does not notify the adapter, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelRow =
        ChannelRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ChannelRow, position: Int) {
        // A channel without a snippet or a title leaves the row's text empty.
        holder.title.text = channels[position].snippet?.title
    }
}
