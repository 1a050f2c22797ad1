/*
 * Binds a mutable list of Speaker objects to editable rows. Edits flow back through text watchers
 * that are installed once per holder. They write straight into whichever Speaker the holder
 * currently points at, so the list's objects are changed in place.
 */
package adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.capsule.Speaker
import com.velvetro.swishLive.R

/**
 * The rows of the speakers list: each speaker's name and position, edited in place on the
 * [Speaker] of the row.
 */
class SpeakersAdapter : RecyclerView.Adapter<SpeakersAdapter.SpeakerViewHolder>() {
    /**
     * Replacing items does not notify the adapter; the caller must do it.
     */
    var items: MutableList<Speaker> = ArrayList()

    /** A row's two fields; their watchers write into the speaker the row shows now. */
    class SpeakerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameInput: EditText = view.findViewById(R.id.speaker_name_input)
        val positionInput: EditText = view.findViewById(R.id.speaker_position_input)
        // While this is null, the watchers' writes go nowhere.
        var speaker: Speaker? = null

        init {
            // The watchers are added once per holder, not on each bind, so recycled rows don't
            // pile up listeners.
            nameInput.addTextChangedListener(watcher { speaker?.name = it })
            positionInput.addTextChangedListener(watcher { speaker?.position = it })
        }

        private fun watcher(onChange: (String) -> Unit) = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is written as an empty string.
                onChange(s?.toString().orEmpty())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder =
        SpeakerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_speaker, parent, false))

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        val speaker = items[position]
        // The row shows no speaker while its fields are filled, so filling them writes nothing back.
        holder.speaker = null
        // Without the null above, setText on a recycled row would write this speaker's name and
        // position into the row's previous speaker.
        holder.nameInput.setText(speaker.name.orEmpty())
        holder.positionInput.setText(speaker.position.orEmpty())
        // The speaker is attached only after both fields are filled, so later typing edits this
        // speaker.
        holder.speaker = speaker
    }

    override fun getItemCount(): Int = items.size
}
