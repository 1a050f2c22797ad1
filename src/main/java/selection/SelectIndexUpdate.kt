/*
 * Edits a live's base array in place, and an index out of range, such as 3 with three bases,
 * changes nothing.
 */
package selection

import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live

/**
 * A live update that switches the baseball base at [index] (0 first, 1 second, 2 third) between
 * empty (0) and taken (1).
 */
class SelectIndexUpdate(private val viewModel: LiveViewModel, private val index: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        val fields = live.liveDetails.currentField
        if (index in fields.indices) {
            // Only 0 becomes 1, and any other value, such as 2, becomes 0.
            fields[index] = if (fields[index] == 0) 1 else 0
        }
    }
}
