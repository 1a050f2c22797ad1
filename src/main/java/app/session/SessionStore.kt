package app.session

/**
 * The partner session's place in the broadcast view model; the session itself is kept by the
 * view model's credentials manager.
 */
class SessionStore
