/*
 * Passes each load state from the channel state holder to ViewStateCollectorLambda.
 */
package app.rallara

import com.velvetro.swishLive.ui.staylivesetup.RallaRaLiveSelectionFragment
import kotlinx.coroutines.flow.collectLatest

class ViewStateCollector(
    private val fragment: RallaRaLiveSelectionFragment,
    private val scope: ChannelStateHolder
) {
    suspend fun collectViewState() {
        // A newer load state cancels handling of the previous one.
        scope.loadStateFlow.collectLatest(ViewStateCollectorLambda(fragment, scope))
    }
}
