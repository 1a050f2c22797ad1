package app.model

import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings

/**
 * Exposes one of a VideoCompositionSettings' part-list lock operations as a no-argument function,
 * picked by tag; callers must pair acquires with releases.
 */
class SettingsDelegate(
    val settings: VideoCompositionSettings,
    val tag: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (tag) {
            0 -> settings.acquirePartListReadLock()
            1 -> settings.releasePartListReadLock()
            2 -> settings.acquirePartListWriteLock()
            else -> settings.releasePartListWriteLock()
        }
    }
}
