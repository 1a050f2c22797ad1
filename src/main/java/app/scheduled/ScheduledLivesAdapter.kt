/*
 * Feeds a RecyclerView from the scheduledLives list, which callers replace and then announce with
 * notifyDataSetChanged. Each row binds the title and a formatted start time, and a tap on it calls
 * the callback.
 */
package app.scheduled

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.capsule.ScheduledLive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The user's scheduled lives: each row shows the title and the start time; a tap hands the live to
 * [onItemClick].
 */
class ScheduledLivesAdapter(private val onItemClick: (ScheduledLive) -> Unit) :
    RecyclerView.Adapter<ScheduledLivesAdapter.ScheduledRow>() {

    /** Empty until the scheduled lives have been fetched. */
    var scheduledLives: List<ScheduledLive> = emptyList()

    /** One row of the list (android.R.layout.simple_list_item_2). */
    class ScheduledRow(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val startTime: TextView = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount(): Int = scheduledLives.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledRow =
        ScheduledRow(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ScheduledRow, position: Int) {
        val scheduledLive = scheduledLives[position]
        holder.title.text = scheduledLive.title
        // A null startAt leaves the second line blank. Otherwise the value is read as epoch
        // milliseconds, so 0 shows as 01/01/1970 00:00:00 when the default zone is UTC.
        holder.startTime.text = scheduledLive.startAt?.let {
            SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(it))
        }
        // The listener is set again on every bind, so a recycled row calls back with the live it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener { onItemClick(scheduledLive) }
    }
}
