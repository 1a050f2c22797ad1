/*
 * Runs one of a fixed set of editor, menu, layer and panel actions when an event arrives, with the
 * action chosen by the integer kind given at construction. Kinds 0 to 28 each have their own
 * branch, and every other value goes to the last one. Each branch casts context to the type that
 * action needs, and casts settings to ObservedSettingsHolder if it reads state. Some branches
 * check names in initStates and post work through ThreadUtils.runOnMainThread. Others use the
 * first flag to ignore the first delivery. The only state is kind, except for the keepItem flag
 * that kinds 28 and above read and write on the panel.
 */
package app.editor

import app.editor2.ColorPipetteRunnable
import app.media.render.TaskRunnable
import app.settingslist.ObservedSettingsHolder
import authorization.ExportListener
import editor.base.ActivityCallback
import editor.base.EditorCallRegistry
import editor.base.EditorCommand
import callbacks.ActionListener
import errors.ErrorActions
import events.EventSource
import java.util.Objects
import listeners.DialogListener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanelCallRegistry
import ly.img.android.pesdk.ui.panels.MenuToolPanelTask
import ly.img.android.pesdk.ui.panels.ToolPanelCallRegistry
import ly.img.android.pesdk.ui.widgets.ConfirmDialogView
import ly.img.android.pesdk.utils.ThreadUtils
import menus.MenuActions
import menus.StateActions

/**
 * Each instance serves exactly one kind for its whole life. The caller must pass a context of the
 * type that kind casts to, or the "as" cast throws ClassCastException before any action runs.
 */
class EditorActionDispatcher(
    private val kind: Int
) : ActionListener {
    /**
     * Only kinds 18, 19 and 21 read first. Kinds 0, 6, 8, 18, 20, 21, 22, 24 and 26 cast settings,
     * so a settings of another type fails only in those kinds.
     */
    @Suppress("SAFE_CALL_WILL_CHANGE_NULLABILITY", "UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onEvent(settings: EventSource, context: Any, first: Boolean) {
        // Branches do not fall through: exactly one runs per call, and the else branch covers 29
        // as well as negative or larger values.
        when (kind) {
            0 -> {
                // If videoSource is null, or fetchFormatInfo gives null, the safe calls stop early
                // and the player's frame rate stays unchanged.
                val layer = context as VideoPlayerView
                val holder = settings as ObservedSettingsHolder
                (holder.findState(LoadState::class.java) as LoadState).videoSource
                    ?.fetchFormatInfo()
                    ?.let { layer.setFrameRate(it.frameRate.toFloat()) }
            }
            // Kind 1 only deactivates the player, with no state lookup.
            1 -> {
                (context as VideoPlayerView).setActive(false)
            }
            2 -> {
                (context as VideoPlayerView).refresh()
            }
            3 -> {
                ErrorActions.synchronyCalls
                Objects.requireNonNull(context)
                throw NullPointerException()
            }
            4 -> {
                ErrorActions.synchronyCalls
                Objects.requireNonNull(context)
                throw NullPointerException()
            }
            5 -> {
                // The property is read and its value thrown away; only the access itself happens
                // before the action.
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).runPendingExport()
            }
            6 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                // The state is looked up before the mode check, so a wrong settings type fails
                // here even in single tool mode.
                val layerListSettings = (settings as ObservedSettingsHolder).findState(LayerListSettings::class.java) as LayerListSettings
                // The selected layer is cleared only when the main menu is not in single tool mode.
                if (!editorActivity.getStateHandler().getStateModel(UiConfigMainMenu::class.java).isSingleToolMode) {
                    layerListSettings.setSelectedLayer(null)
                }
            }
            7 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).selectNextMenuItem()
            }
            8 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                val settingsHolder = settings as ObservedSettingsHolder
                
                // The five checks are independent ifs in fixed order, so one event can trigger
                // several actions. For example, initStates holding both LoadState.IS_READY and
                // UiStateMenu.SAVE_CLICKED posts command 1 and then calls runPendingExport.
                if (settingsHolder.initStates.contains("LoadState.SOURCE_IS_BROKEN") || settingsHolder.initStates.contains("LoadState.SOURCE_IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(EditorCommand(editorActivity, 0))
                }
                
                if (settingsHolder.initStates.contains("LoadState.IS_READY")) {
                    ThreadUtils.runOnMainThread(EditorCommand(editorActivity, 1))
                }
                
                if (settingsHolder.initStates.contains("EditorShowState.IMAGE_RECT") || settingsHolder.initStates.contains("UiStateMenu.LEAVE_TOOL")) {
                    ThreadUtils.runOnMainThread(EditorCommand(editorActivity, 2))
                }
                
                if (settingsHolder.initStates.contains("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(EditorCommand(editorActivity, 3))
                }
                
                // Unlike the four checks above, this one calls runPendingExport directly instead
                // of posting it through ThreadUtils.runOnMainThread.
                if (settingsHolder.initStates.contains("UiStateMenu.SAVE_CLICKED")) {
                    editorActivity.runPendingExport()
                }
            }
            9 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).finish()
            }
            // Kind 10 does the same thing as kind 7.
            10 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).selectNextMenuItem()
            }
            11 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).showTooShortAlertIfNeeded()
            }
            12 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).showErrorAlert()
            }
            // Kind 13 does the same thing as kind 12.
            13 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).showErrorAlert()
            }
            14 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).applyScreenOrientation()
            }
            15 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).getStateHandler().getStateModel(UiStateMenu::class.java).leaveCurrentTool(false)
            }
            // The only difference from kind 15 is that true is passed to leaveCurrentTool.
            16 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).getStateHandler().getStateModel(UiStateMenu::class.java).leaveCurrentTool(true)
            }
            17 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                val stateHandler = editorActivity.getStateHandler()
                val menuConfig = stateHandler.getStateModel(UiConfigMainMenu::class.java)
                
                if (menuConfig.showConfirmCloseDialog) {
                    // canUndo takes an Int, so the mode flag is turned into 1 for single tool mode
                    // and 0 otherwise.
                    val isSingleToolMode = if (menuConfig.isSingleToolMode) 1 else 0
                    val loadState = stateHandler.getStateModel(LoadState::class.java) as LoadState
                    
                    // A dialog appears only when the load state is not 2 and the history reports
                    // changes for the current mode; returning here skips finishWithResult(), so the dialog
                    // callback decides what happens next.
                    if (loadState.loadStatus != LoadState.NO_SOURCE_OR_NOT_SUPPORTED && stateHandler.getStateModel(HistoryState::class.java).canUndo(isSingleToolMode)) {
                        val closeDialog = ConfirmDialogView(editorActivity)
                        // The dialog's done listener runs this callback, so the activity is not
                        // finished here when the dialog is shown.
                        val callback = ActivityCallback(editorActivity, 2)
                        closeDialog.doneListener = DialogListener { callback.run() }
                        val rootView = editorActivity.rootView
                        
                        // Which of the two message values is used depends only on whether the
                        // product equals ExportListener.VESDK.
                        val vesdkString = if (editorActivity.getStateHandler().product == ExportListener.VESDK) 2132017774 else 2132017773
                        closeDialog.show(rootView, null, editorActivity.getString(vesdkString), null, null)
                        return
                    }
                }
                
                // Reached when showConfirmCloseDialog is false, when the load status is
                // NO_SOURCE_OR_NOT_SUPPORTED, or when canUndo reports nothing to undo.
                editorActivity.finishWithResult()
            }
            18 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                // The first delivery is ignored; later ones select the clicked layer's tool, or
                // leave to the ground menu when no layer is selected.
                if (!first) {
                    // The selected layer is read fresh on each event, not cached, so it shows the
                    // selection at delivery time.
                    val clickedLayer = ((settings as ObservedSettingsHolder).findState(LayerListSettings::class.java) as LayerListSettings).selectedLayer
                    if (clickedLayer != null) {
                        // When the layer names no tool, nothing happens, not even leaveToGround().
                        clickedLayer.layerName?.let { uiStateMenu.switchToTool(it) }
                    } else {
                        uiStateMenu.leaveToGround()
                    }
                }
            }
            19 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                if (!first) {
                    // Same first-delivery rule as kind 18, but it always goes back to the ground
                    // menu, whatever the layer state.
                    uiStateMenu.leaveToGround()
                }
            }
            20 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                val settingsHolder = settings as ObservedSettingsHolder
                
                // Both checks can match in one event, in which case the source task is posted
                // before the pipette runnable.
                if (settingsHolder.initStates.contains("LoadSettings.SOURCE")) {
                    ThreadUtils.runOnMainThread(TaskRunnable(uiStateMenu, 5))
                }
                
                if (settingsHolder.initStates.contains("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(ColorPipetteRunnable(uiStateMenu, settingsHolder, 6))
                }
            }
            21 -> {
                StateActions.synchronyCalls
                val uiState = context as UiState
                // The initial delivery is skipped; later ones copy the top tool's id into
                // uiState.selectedTool.
                if (!first) {
                    val toolId = ((settings as ObservedSettingsHolder).findState(UiStateMenu::class.java) as UiStateMenu).currentTool.id
                    uiState.selectedTool = toolId
                }
            }
            22 -> {
                StateActions.synchronyCalls
                val uiState = context as UiState
                val settingsHolder = settings as ObservedSettingsHolder
                // Unlike kind 21, this ignores first and acts only when the tool stack change name
                // is present in initStates.
                if (settingsHolder.initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
                    val toolId = (settingsHolder.findState(UiStateMenu::class.java) as UiStateMenu).currentTool.id
                    uiState.selectedTool = toolId
                }
            }
            23 -> {
                ToolPanelCallRegistry.synchronyCalls
                (context as ColorOptionToolPanel).setPipetteColor()
            }
            24 -> {
                ToolPanelCallRegistry.synchronyCalls
                val colorOptionToolPanel = context as ColorOptionToolPanel
                val settingsHolder = settings as ObservedSettingsHolder
                // The panel task is posted only for a pipette color change; other names in
                // initStates do nothing here.
                if (settingsHolder.initStates.contains("ColorPipetteState.COLOR")) {
                    ThreadUtils.runOnMainThread(TaskRunnable(colorOptionToolPanel, 6))
                }
            }
            25 -> {
                MenuToolPanelCallRegistry.synchronyCalls
                (context as MenuToolPanel).refreshItemStates()
            }
            26 -> {
                MenuToolPanelCallRegistry.synchronyCalls
                val menuToolPanel = context as MenuToolPanel
                val settingsHolder = settings as ObservedSettingsHolder
                
                // The supported and unsupported checks are independent, so if both names were
                // present both tasks would be posted in that order.
                if (settingsHolder.initStates.contains("BackgroundRemovalState.IS_SUPPORTED")) {
                    ThreadUtils.runOnMainThread(MenuToolPanelTask(menuToolPanel, 0))
                }
                if (settingsHolder.initStates.contains("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(MenuToolPanelTask(menuToolPanel, 1))
                }
                if (settingsHolder.initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(ColorPipetteRunnable(settingsHolder, menuToolPanel, 7))
                }
                // However many of these seven names are present, task 2 is posted only once,
                // because they are joined in a single condition.
                if (settingsHolder.initStates.contains("HistoryState.UNDO") || 
                    settingsHolder.initStates.contains("HistoryState.REDO") || 
                    settingsHolder.initStates.contains("HistoryState.HISTORY_CREATED") || 
                    settingsHolder.initStates.contains("TrimSettings.MUTE_STATE") || 
                    settingsHolder.initStates.contains("VideoState.VIDEO_START") || 
                    settingsHolder.initStates.contains("VideoState.VIDEO_STOP") || 
                    settingsHolder.initStates.contains("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(MenuToolPanelTask(menuToolPanel, 2))
                }
            }
            27 -> {
                MenuToolPanelCallRegistry.synchronyCalls
                (context as MenuToolPanel).refreshItemStates()
            }
            28 -> {
                MenuToolPanelCallRegistry.synchronyCalls
                val menuToolPanel = context as MenuToolPanel
                // The flag keepItem makes this idempotent: items are invalidated only when it flips from
                // false to true.
                if (!menuToolPanel.keepItem) {
                    menuToolPanel.keepItem = true
                    val itemList = menuToolPanel.toolItem
                    if (itemList != null) {
                        // The filter is refreshed whenever the item list exists, even when
                        // listAdapter is null.
                        itemList.refreshFilter()
                        val adapter = menuToolPanel.listAdapter
                        if (adapter != null) {
                            // The adapter is refreshed only when an item list exists; with no
                            // list, keepItem still changes but nothing is redrawn.
                            adapter.resetItemStates()
                            // The flag is set after resetItemStates, so the scroll is requested on
                            // an adapter whose item states have just been reset.
                            adapter.pendingScroll = true
                        }
                    }
                }
            }
            else -> {
                // Runs for kind 29 and any unlisted kind, so a mistaken kind value silently lands
                // here and acts on a MenuToolPanel.
                MenuToolPanelCallRegistry.synchronyCalls
                val menuToolPanel = context as MenuToolPanel
                // Mirror of kind 28: acts only when keepItem flips from true to false.
                if (menuToolPanel.keepItem) {
                    menuToolPanel.keepItem = false
                    val itemList = menuToolPanel.toolItem
                    if (itemList != null) {
                        // As in kind 28, the filter and adapter refresh run only on the flag
                        // change, so repeated events while keepItem is already false do nothing.
                        itemList.refreshFilter()
                        val adapter = menuToolPanel.listAdapter
                        if (adapter != null) {
                            adapter.resetItemStates()
                            adapter.pendingScroll = true
                        }
                    }
                }
            }
        }
    }
}
