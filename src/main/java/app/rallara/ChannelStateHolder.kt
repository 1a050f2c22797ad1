/*
 * Presents paged scheduled lives to the live view model. The presenter collects PagingData, and
 * after each page update it publishes the loaded items as ChannelsState. createChannelPager builds
 * the Pager whose source reads the partner API with the stored id token.
 */
package app.rallara

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.capsule2.Success
import com.auth0.android.result.Credentials

/**
 * The pages of the chosen platform's scheduled lives that [ChannelSelectionLoader] submits: each update of the pages
 * becomes the stay-live selection's list state ([LiveViewModel.channelsState]).
 */
class ChannelStateHolder(private val liveViewModel: LiveViewModel) : PagingDataPresenter<ScheduleFetcher.RallaRaInfo>() {

    init {
        // The listener is registered in init so that no update is missed. snapshot().items holds
        // only loaded items, without placeholders.
        addOnPagesUpdatedListener { liveViewModel.channelsState.value = LiveViewModel.ChannelsState(snapshot().items) }
    }

    /**
     * This call suspends while the data is collected, so run it from a coroutine that lives as
     * long as the list does.
     */
    suspend fun submitData(pagingData: PagingData<ScheduleFetcher.RallaRaInfo>) = collectFrom(pagingData)

    /**
     * Page events are not needed, because the pages-updated listener already rebuilds the whole
     * list state.
     */
    override suspend fun presentPagingDataEvent(event: PagingDataEvent<ScheduleFetcher.RallaRaInfo>) = Unit
}

/**
 * The scheduled lives of the channels [platformIds] (the chosen platform's), page by page from the partner API, with
 * the id token of the partner connection ([BroadcastViewModel.platformConnectionState]).
 */
fun BroadcastViewModel.createChannelPager(platformIds: String): Pager<Int, ScheduleFetcher.RallaRaInfo> {
    // Any connection state other than a Success holding Credentials, or a null idToken, gives an
    // empty token rather than an error.
    val idToken = ((platformConnectionState as? Success<*>)?.value as? Credentials)?.idToken.orEmpty()
    // The factory lambda makes a new ChannelPagingSource whenever the pager needs one, each with
    // the token captured here.
    return Pager(PagingConfig(pageSize = 10)) { ChannelPagingSource(eventQueue, platformIds, idToken) }
}
