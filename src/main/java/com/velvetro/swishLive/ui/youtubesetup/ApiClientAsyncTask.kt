package com.velvetro.swishLive.ui.youtubesetup

/**
 * The states the YouTube set-up screens show for a call to the YouTube Data API: one set for the
 * broadcast (and channel) fetch, one for the live stream.
 */
class ApiClientAsyncTask private constructor() {

    /** Where the fetch of the broadcast and channel information is. */
    enum class BroadcastState { FETCHING, COMPLETE, ERROR, CANCEL }

    /** Where the creation or update of the live stream is. */
    enum class StreamState { FETCHING, COMPLETE, ERROR, CANCEL }
}
