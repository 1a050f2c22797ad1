package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velvetro.swishLive.models.Live
import java.util.Date

/**
 * The lives of the remote-control list: each row shows the live's title and when it was last
 * updated; a tap hands the live to [onLiveClick].
 */
class LivesAdapter(private val onLiveClick: (Live) -> Unit) : RecyclerView.Adapter<LivesAdapter.LiveRow>() {

    /** The lives as the "api-getLives" callable returned them: [Live] objects or their JSON maps. */
    var lives: List<*> = emptyList<Any>()

    /** One row of the list (android.R.layout.simple_list_item_2). */
    class LiveRow(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount(): Int = lives.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRow =
        LiveRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: LiveRow, position: Int) {
        val live = liveAt(position)
        holder.title.text = live.title ?: live.uuid
        holder.subtitle.text = Date(live.lastUpdate ?: 0L).toString()
        holder.itemView.setOnClickListener { onLiveClick(live) }
    }

    private fun liveAt(position: Int): Live = when (val item = lives[position]) {
        is Live -> item
        else -> gson.fromJson(gson.toJson(item), Live::class.java)
    }

    private companion object {
        val gson = Gson()
    }
}
