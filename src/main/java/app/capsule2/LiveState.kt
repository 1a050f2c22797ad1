package app.capsule2

/**
 * The state of a live's stream, from set-up to exit. RtpService.streamState carries it to the studio, and
 * LiveDetails.liveState keeps it in the live document (by name, through LiveStateSerializer).
 */
sealed class LiveState {
    /** The state's name as LiveStateSerializer writes it, e.g. "Running" for LiveStateRunning (shown by the studios). */
    final override fun toString(): String = javaClass.simpleName.removePrefix("LiveState")
}

/** Nothing started yet, or the last live was ended. */
object LiveStateInitial : LiveState()

/** The stream is being prepared: its URL is being asked for. */
object LiveStateStarting : LiveState()

/** The stream can start publishing to [endpoint]; an empty endpoint means a local recording only. */
data class LiveStateStarted(val endpoint: String) : LiveState()

/** The stream is on air. */
object LiveStateRunning : LiveState()

/** The stream is being stopped. */
object LiveStateStopping : LiveState()

/** The stream has stopped; the studio stays open. */
object LiveStateStopped : LiveState()

/** The connection to the ingest was lost. */
object LiveStateDisconnected : LiveState()

/** The stream could not start or broke off, with the reason shown to the user. */
data class LiveStateFailed(val message: String) : LiveState()

/** The studio is to be closed. */
object LiveStateExit : LiveState()
