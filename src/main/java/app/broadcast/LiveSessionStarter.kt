package app.broadcast

// EFFECT: Starts the live through the repository.

class LiveSessionStarter(private val host: LiveViewModel) {

    /**
     * Suspends until the repository call returns, and its exceptions reach the caller.
     */
    suspend fun start() {
        host.liveRepository.getLiveUrl(host.getCurrentLive())
    }
}
