/*
 * Inflates one row from parent's context without attaching it, as RecyclerView expects of a
 * ViewHolder. Each bind fills the row with a logo resource, a name and a click listener.
 */
package platformselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R

/** A row of the platform lists (R.layout.item_platform): the platform's logo and its name. */
class PlatformRowHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_platform, parent, false)) {

    /** Shows [name] with [image] and hands clicks on the row to [listener]. */
    fun bind(image: Int, name: String, listener: View.OnClickListener) {
        itemView.findViewById<ImageView>(R.id.platform_item_image).setImageResource(image)
        itemView.findViewById<TextView>(R.id.platform_item_name).text = name
        // The listener replaces any set by an earlier bind, so a recycled row never keeps a former
        // platform's click.
        itemView.setOnClickListener(listener)
    }
}
