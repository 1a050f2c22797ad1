// Stand-in for the img.ly editor SDK's main menu lookup (not served by any registry).
package editor

import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu

/** Reads the ids of the main menu's tools, in menu order, from the activity's settings. */
class MenuItemLookUp(private val activity: EditorActivity) : () -> List<String> {
    /**
     * The state model is looked up again on every call, so the result follows the menu's current
     * tool list; an empty tool list gives an empty list.
     */
    override fun invoke(): List<String> =
        activity.stateHandler.getStateModel(UiConfigMainMenu::class.java).toolList.map { it.id }
}
