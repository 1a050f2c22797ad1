/*
 * Binds ScheduleFetcher rows to two-line system rows. Each update replaces the whole list, and a
 * tap passes that row's live to the click callback.
 */
package app.rallara

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The scheduled lives of the chosen partner channel: each row shows the live's name and start; a
 * tap hands the live to [onLiveClick].
 */
class LiveSelectionAdapter(private val onLiveClick: (ScheduleFetcher.RallaRaInfo) -> Unit) :
    RecyclerView.Adapter<LiveSelectionAdapter.LiveRow>() {

    /**
     * Empty until the first updateLives call, so the list starts with no rows.
     */
    private var lives: List<ScheduleFetcher.RallaRaInfo> = emptyList()

    /** One row of the list (android.R.layout.simple_list_item_2). */
    class LiveRow(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val start: TextView = view.findViewById(android.R.id.text2)
    }

    /** Shows [lives] in place of the rows shown so far. */
    fun updateLives(lives: List<ScheduleFetcher.RallaRaInfo>) {
        this.lives = lives
        // A full refresh: every row is rebound without item animations, whatever changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = lives.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRow =
        LiveRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: LiveRow, position: Int) {
        val live = lives[position]
        // A null name or start leaves the TextView empty.
        holder.name.text = live.liveName
        holder.start.text = live.liveStartDateTime
        // The listener is set on every bind and captures that position's live, so a recycled row
        // never reports the live it showed before.
        holder.itemView.setOnClickListener { onLiveClick(live) }
    }
}
