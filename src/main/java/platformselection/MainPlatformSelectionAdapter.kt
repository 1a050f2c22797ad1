/*
 * Shows one row per main platform plus one extra row: the count is the list size plus one, and any
 * position past the list is the extra row. A platform row clicks through ClickDispatcher with that
 * platform, and the extra row opens the secondary selection screen.
 */
package platformselection

import android.content.Context
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.capsule.PlatformsHelper
import app.ui.listeners.ClickDispatcher
import com.velvetro.swishLive.R

/**
 * The main platforms (PlatformsHelper.mainPlatforms), each opening its set-up screen through ClickDispatcher case 14,
 * and a last row that opens the list of the other platforms.
 */
class MainPlatformSelectionAdapter(private val context: Context) : RecyclerView.Adapter<PlatformRowHolder>() {
    private val platforms = PlatformsHelper.mainPlatforms()

    override fun getItemCount(): Int = platforms.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlatformRowHolder(parent)

    override fun onBindViewHolder(holder: PlatformRowHolder, position: Int) {
        if (position < platforms.size) {
            val platform = platforms[position]
            holder.bind(platform.image(), platform.value, ClickDispatcher(platform, 14))
        } else {
            holder.bind(R.drawable.ic_broadcast, context.getString(R.string.dialog_other_platform_selection_title)) {
                // The controller is found from the clicked view, so this throws if the view is not
                // inside a navigation host.
                Navigation.findNavController(it)
                    .navigate(R.id.action_mainPlatformSelectionFragment_to_secondaryPlatformSelectionFragment)
            }
        }
    }
}
