/*
 * Builds the channel pager from the platforms in the view model's current stream session. It then
 * streams the resulting paging data into the channel state holder.
 */
package app.rallara

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.broadcast.BroadcastViewModel
import com.velvetro.swishLive.ui.staylivesetup.RallaRaLiveSelectionFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * Loads the channel selection data.
 */
class ChannelSelectionLoader(
    private val fragment: RallaRaLiveSelectionFragment,
    private val scope: ChannelStateHolder
) {
    suspend fun load() {
        val viewModel = fragment.liveViewModel as BroadcastViewModel
        val session = viewModel.streamSession
        // The channel ids are joined with ", ". A missing session or channel list yields an empty
        // string.
        val platformIds =
            session?.channels?.map { it.id }?.joinToString() ?: ""

        val pager = viewModel.createChannelPager(platformIds)
        // The flow is cached in the view model's scope. Because collectLatest is used, a newer
        // PagingData cancels an unfinished submit, and load suspends until its caller is
        // cancelled.
        pager.flow
            .cachedIn(viewModel.viewModelScope)
            .collectLatest { pagingData ->
                scope.submitData(pagingData)
            }
    }
}
