/*
 * Serves a channel's scheduled entries to Paging 3 in numbered pages. Each page is fetched from
 * the live repository by offset and count, then mapped through ScheduleFetcher.toInfo. The
 * returned keys let Paging ask for neighbouring pages.
 */
package app.rallara

import youtube.live.LiveRepository
import app.capsule2.Failure
import app.capsule2.Success
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * A [PagingSource] that loads pages from the RallaRa API.
 */
class ChannelPagingSource(
    private val rallaRaApi: LiveRepository,
    private val platformIds: String?,
    private val channelId: String
) : PagingSource<Int, ScheduleFetcher.RallaRaInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ScheduleFetcher.RallaRaInfo> {
        return try {
            val page = params.key ?: 1
            // The offset is (page - 1) * loadSize, so page 3 with a loadSize of 20 asks for
            // entries from 40 onward. A null platformIds is sent as an empty string.
            when (val response = rallaRaApi.fetchScheduledLive(
                platformIds.orEmpty(),
                channelId,
                params.loadSize,
                (page - 1) * params.loadSize
            )) {
                is Success -> {
                    val data = response.value.map(ScheduleFetcher::toInfo)
                    // Page 1 gets no previous key. An empty page gets no next key, which stops
                    // further appends.
                    LoadResult.Page(
                        data = data,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (data.isEmpty()) null else page + 1
                    )
                }

                is Failure -> LoadResult.Error(Exception(response.message))
                else -> LoadResult.Error(IllegalStateException())
            }
        } catch (e: Exception) {
            // Exceptions thrown while fetching or mapping also become an Error result rather than
            // escaping load.
            LoadResult.Error(e)
        }
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, ScheduleFetcher.RallaRaInfo>): Int? = null
}
