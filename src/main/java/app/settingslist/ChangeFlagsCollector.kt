package app.settingslist

import app.live.functions.NoArgFunction
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class ChangeFlagsCollector(val settings: ImglySettings) : NoArgFunction {
    /**
     * The array follows settings.q order, one flag per field.
     */
    override fun invoke() = Array(settings.q.size) {
        settings.q[it].nonHasChangesMarker
    }
}
