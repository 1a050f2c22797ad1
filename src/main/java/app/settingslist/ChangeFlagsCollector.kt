package app.settingslist

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class ChangeFlagsCollector(val settings: ImglySettings) : () -> Array<Boolean> {
    /**
     * The array follows settings.entries order, one flag per field.
     */
    override fun invoke() = Array(settings.entries.size) {
        settings.entries[it].nonHasChangesMarker
    }
}
