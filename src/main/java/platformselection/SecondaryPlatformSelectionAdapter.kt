/*
 * Shows one row per secondary platform, with no extra row. Each bind builds a new
 * ViewClickListener that holds case 4, the platform, and a bundle whose key "platform" carries
 * platform.value.
 */
package platformselection

import android.content.Context
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.capsule.PlatformsHelper
import app.permission.ViewClickListener

/**
 * The other platforms (PlatformsHelper.secondaryPlatforms): ViewClickListener case 4 opens the set-up of each, with
 * the platform's name as the argument "platform" that the code set-up reads.
 */
class SecondaryPlatformSelectionAdapter(context: Context) : RecyclerView.Adapter<PlatformRowHolder>() {
    private val platforms = PlatformsHelper.secondaryPlatforms()

    override fun getItemCount(): Int = platforms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlatformRowHolder(parent)

    override fun onBindViewHolder(holder: PlatformRowHolder, position: Int) {
        val platform = platforms[position]
        // The bundle is built again on every bind, so each row's listener has its own arguments.
        holder.bind(platform.image(), platform.value, ViewClickListener(4, platform, bundleOf("platform" to platform.value)))
    }
}
