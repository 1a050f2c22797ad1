/*
 * Holds the selected tool id, null until assigned, plus two static StateKey objects built from the
 * MenuState and ToolState classes.
 */
package ly.img.android.pesdk.ui.model.state

import keys.StateKey
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import states.MenuState
import states.ToolState

class UiState : ImglyState() {

    @JvmField
    var selectedTool: String? = null

    companion object {
        @JvmField
        val menuStateKey = StateKey(MenuState::class.java);
        @JvmField
        val toolStateKey = StateKey(ToolState::class.java);
    }
}
