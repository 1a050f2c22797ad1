/*
 * Binds each entry of lives to a two-line activated row, decoding map entries into Live on every
 * bind. The selection is a single row index. A click asks the handler first; if it accepts, the
 * old row and the tapped row are redrawn so that only one row shows as activated.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.models.Live
import java.util.Date
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * The lives of the remote-control list: each row shows the live's title and when it was last
 * updated; a tap hands the live to [onLiveClick], and the row stays marked unless it answers false.
 */
class LivesAdapter(private val onLiveClick: (Live) -> Any?) : RecyclerView.Adapter<LivesAdapter.LiveRow>() {

    /** The lives as the "api-getLives" callable returned them: [Live] objects or their JSON maps. */
    var lives: List<*> = emptyList<Any>()

    /** The row of the chosen live; -1 while none is. */
    private var selectedPosition = -1

    /** One row of the list (android.R.layout.simple_list_item_activated_2). */
    class LiveRow(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount(): Int = lives.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRow =
        LiveRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_activated_2, parent, false))

    override fun onBindViewHolder(holder: LiveRow, position: Int) {
        // Map entries are turned into JSON text and decoded again each time the row is bound; an
        // entry that is neither a Live nor a Map makes the cast throw.
        val live = liveAt(position)
        // A live without a title is listed by its uuid.
        holder.title.text = live.title ?: live.uuid
        // A live without lastUpdate shows the date at epoch 0.
        holder.subtitle.text = Date(live.lastUpdate ?: 0L).toString()
        holder.itemView.isActivated = position == selectedPosition
        holder.itemView.setOnClickListener {
            // Anything but false selects the row: a handler that returns Unit or null marks it
            // too.
            if (onLiveClick(live) != false) {
                // The previously selected row is redrawn first so that it loses its activated
                // state.
                notifyItemChanged(selectedPosition)
                // bindingAdapterPosition is read at click time, because the position captured at
                // bind can be stale after items move.
                selectedPosition = holder.bindingAdapterPosition
                notifyItemChanged(selectedPosition)
            }
        }
    }

    /** The live of a row, decoded as the stored lives are (CapsuleRepository.parseLive). */
    private fun liveAt(position: Int): Live = when (val item = lives[position]) {
        is Live -> item
        else -> json.decodeFromString(Live.serializer(), JSONObject(item as Map<*, *>).toString())
    }

    private companion object {
        /**
         * ignoreUnknownKeys lets map entries carry fields that Live does not declare without
         * failing the decoding.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
