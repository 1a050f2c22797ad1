/*
 * Maps an integer type code to one of the editor's state or settings objects, fetched through
 * getOrCreateSettings on the handler's stateHandler each time the NoArgFunction is invoked. Codes
 * 0 to 13 each pick a class. Some classes repeat: 6 and 12 both give UiStateMenu, and 9 and 13
 * both give VideoState. Any other code falls back to VideoCompositionSettings, the same class as
 * code 7.
 */
package app.render

import app.live.functions.NoArgFunction
import app.settingslist.StateHandlerProvider
import app.settingslist.StateHolder
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/**
 * type is fixed when the object is built, so each instance always asks for the same class.
 * handler.stateHandler is read again on every call.
 */
class EditorStateProvider(
  private val handler: StateHandlerProvider,
  private val type: Int
) : NoArgFunction {
  // Resolves the state object selected by [type]
  override fun invoke(): StateHolder {
    return when (type) {
      0 ->     handler.stateHandler.getOrCreateSettings(EditorShowState::class.java)
      1 ->     handler.stateHandler.getOrCreateSettings(EditorSaveState::class.java)
      2 ->   handler.stateHandler.getOrCreateSettings(LayerListSettings::class.java)
      3 ->   handler.stateHandler.getOrCreateSettings(TransformSettings::class.java)
      4 ->     handler.stateHandler.getOrCreateSettings(CanvasSettings::class.java)
      5 ->          handler.stateHandler.getOrCreateSettings(UiState::class.java)
      6 ->      handler.stateHandler.getOrCreateSettings(UiStateMenu::class.java)

      7 ->   handler.stateHandler.getOrCreateSettings(VideoCompositionSettings::class.java)
      8 ->           handler.stateHandler.getOrCreateSettings(TrimSettings::class.java)
      9 ->     handler.stateHandler.getOrCreateSettings(VideoState::class.java)
      10 ->      handler.stateHandler.getOrCreateSettings(LoadState::class.java)
      11 ->      handler.stateHandler.getOrCreateSettings(UiConfigComposition::class.java)
      // Here a code of 12 returns UiStateMenu exactly as 6 does; a code such as 14 or -1 goes to
      // the else branch.
      12 ->    handler.stateHandler.getOrCreateSettings(UiStateMenu::class.java)
      13 ->    handler.stateHandler.getOrCreateSettings(VideoState::class.java)
      else ->                handler.stateHandler.getOrCreateSettings(VideoCompositionSettings::class.java)
    }
  }
}
