/*
 * Produces a lazily evaluated provider for one editor state, where a fixed index chooses which
 * state class is fetched from the registry.
 */
package app.model

import app.settingslist.StateHolder
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState

class StateProviderFactory(
    val registry: StateHolder,
    val index: Int,
) : Function0<StateHolder> {
    override fun invoke(): StateHolder {
        // Several indices map to the same class: 0, 2 and 6 give LoadSettings; 1, 3, 5 and 9 give
        // LoadState; 8 and 10 give TrimSettings. Index 11, any larger value and any negative value
        // all fall through to ProgressState, so an index outside the range is never rejected.
        return when (index) {
            0 -> registry.getOrCreateSettings(LoadSettings::class.java)
            1 -> registry.getOrCreateSettings(LoadState::class.java)
            2 -> registry.getOrCreateSettings(LoadSettings::class.java)
            3 -> registry.getOrCreateSettings(LoadState::class.java)
            4 -> registry.getOrCreateSettings(TransformSettings::class.java)
            5 -> registry.getOrCreateSettings(LoadState::class.java)
            6 -> registry.getOrCreateSettings(LoadSettings::class.java)
            7 -> registry.getOrCreateSettings(VideoState::class.java)
            8 -> registry.getOrCreateSettings(TrimSettings::class.java)
            9 -> registry.getOrCreateSettings(LoadState::class.java)
            10 -> registry.getOrCreateSettings(TrimSettings::class.java)
            else -> registry.getOrCreateSettings(ProgressState::class.java)
        }
    }
}
