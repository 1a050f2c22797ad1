package app.editor

import app.editor2.ColorPipetteRunnable
import app.media.render.TaskRunnable
import app.settingslist.ObservedSettingsHolder
import authorization.ExportListener
import callback.Callback
import editor.base.ActivityCallback
import editor.base.EditorCallRegistry
import editor.base.EditorCommand
import errors.ErrorActions
import listeners.ActionListener
import listeners.EventSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.a_2
import ly.img.android.pesdk.ui.panels.c_2
import ly.img.android.pesdk.ui.panels.d_2
import ly.img.android.pesdk.ui.widgets.l_2
import ly.img.android.pesdk.utils.ThreadUtils
import menus.MenuActions
import menus.StateActions
import support.Casts

/**
 * One listener class serving many event bindings; kind selects which branch of onEvent runs, so
 * each instance handles exactly one binding.
 */
class EditorActionDispatcher(
    private val kind: Int
) : ActionListener {
    /**
     * Each branch casts settings and context to the types its kind expects; a listener registered
     * with the wrong kind fails with ClassCastException.
     */
    @Suppress("SAFE_CALL_WILL_CHANGE_NULLABILITY", "UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onEvent(settings: EventSource, context: Any, first: Boolean) {
        // Any kind not listed below, including negative values, falls through to the else branch
        // and is treated as a MenuToolPanel.
        when (kind) {
            0 -> {
                // The frame rate is applied only when the load state yields format info; a null at
                // either step leaves the view unchanged.
                val layer = context as VideoPlayerView
                val holder = settings as ObservedSettingsHolder
                (holder.findState(LoadState::class.java) as LoadState).n()
                    ?.fetchFormatInfo()
                    ?.let { layer.setFrameRate(it.getFrameRate().toFloat()) }
            }
            1 -> {
                (context as VideoPlayerView).setActive(false)
            }
            2 -> {
                (context as VideoPlayerView).refresh()
            }
            3 -> {
                // Reading this field initialises its holder before the context is inspected.
                ErrorActions.synchronyCalls
                Casts.fail(context)
                // This branch always throws after Casts.fail, so the listener never returns
                // normally for kinds 3 and 4.
                throw NullPointerException()
            }
            4 -> {
                ErrorActions.synchronyCalls
                Casts.fail(context)
                throw NullPointerException()
            }
            5 -> {
                // Touching this field initialises EditorCallRegistry before any activity call in
                // the branches that follow.
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).r()
            }
            6 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                val layerListSettings = (settings as ObservedSettingsHolder).findState(LayerListSettings::class.java) as LayerListSettings
                // The selected layer is cleared only when the main menu config's y() is false.
                if (!(editorActivity.getStateHandler().getModel(UiConfigMainMenu::class) as UiConfigMainMenu).y()) {
                    layerListSettings.C(null)
                }
            }
            7 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).s()
            }
            8 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                val settingsHolder = settings as ObservedSettingsHolder
                
                // initStates holds the event names gathered for this dispatch; several checks
                // below can match at once, and each posts its own command to the main thread.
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
                
                // Unlike the other checks, this one calls the activity directly on the current
                // thread instead of posting.
                if (settingsHolder.initStates.contains("UiStateMenu.SAVE_CLICKED")) {
                    editorActivity.r()
                }
            }
            9 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).finish()
            }
            10 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).s()
            }
            11 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).v()
            }
            // Kinds 12 and 13 run the same action, as do 7 and 10.
            12 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).w()
            }
            13 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).w()
            }
            14 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).u()
            }
            15 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).menuState.r(false)
            }
            16 -> {
                EditorCallRegistry.synchronyCalls
                (context as EditorActivity).menuState.r(true)
            }
            17 -> {
                EditorCallRegistry.synchronyCalls
                val editorActivity = context as EditorActivity
                val stateHandler = editorActivity.getStateHandler()
                val menuConfig = stateHandler.getModel(UiConfigMainMenu::class) as UiConfigMainMenu
                
                // Delegated boolean option of the main menu config (property index 3)
                if (menuConfig.x.b(menuConfig, UiConfigMainMenu.B[3]) as Boolean) {
                    val isSingleToolMode = if (menuConfig.y()) 1 else 0
                    val loadState = stateHandler.getStateModel(LoadState::class.java) as LoadState
                    
                    // A dialog appears only when the load state is not 2 and the history reports
                    // changes for the current mode; returning here skips q(), so the dialog
                    // callback decides what happens next.
                    if (loadState.k != 2 && (stateHandler.getStateModel(HistoryState::class.java) as HistoryState).w(isSingleToolMode)) {
                        val closeDialog = l_2(editorActivity)
                        val callback = ActivityCallback(editorActivity, 2)
                        closeDialog.d = Callback(callback)
                        val rootView = editorActivity.rootView
                        
                        // The message resource differs for the VESDK export type.
                        val vesdkString = if (editorActivity.m() == ExportListener.VESDK) 2132017774 else 2132017773
                        closeDialog.a(rootView, null, editorActivity.getString(vesdkString), null, null)
                        return
                    }
                }
                
                // Reached when no dialog was shown.
                editorActivity.q()
            }
            18 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                // The first delivery is ignored; later ones select the clicked layer's tool, or
                // call t() when no layer is selected.
                if (!first) {
                    val clickedLayer = ((settings as ObservedSettingsHolder).findState(LayerListSettings::class.java) as LayerListSettings).u
                    if (clickedLayer != null) {
                        // When B() returns null, nothing happens, not even t().
                        clickedLayer.B()?.let { uiStateMenu.u(it) }
                    } else {
                        uiStateMenu.t()
                    }
                }
            }
            19 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                if (!first) {
                    uiStateMenu.t()
                }
            }
            20 -> {
                MenuActions.synchronyCalls
                val uiStateMenu = context as UiStateMenu
                val settingsHolder = settings as ObservedSettingsHolder
                
                // Each matching event posts its own runnable, so one dispatch can post both tasks.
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
                // uiState.i.
                if (!first) {
                    val toolId = ((settings as ObservedSettingsHolder).findState(UiStateMenu::class.java) as UiStateMenu).l().getId()
                    uiState.i = toolId
                }
            }
            22 -> {
                StateActions.synchronyCalls
                val uiState = context as UiState
                val settingsHolder = settings as ObservedSettingsHolder
                // Same update as kind 21, gated on a tool stack change instead of on the first
                // flag.
                if (settingsHolder.initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
                    val toolId = (settingsHolder.findState(UiStateMenu::class.java) as UiStateMenu).l().getId()
                    uiState.i = toolId
                }
            }
            23 -> {
                a_2.a
                (context as ColorOptionToolPanel).setPipetteColor()
            }
            24 -> {
                a_2.a
                val colorOptionToolPanel = context as ColorOptionToolPanel
                val settingsHolder = settings as ObservedSettingsHolder
                if (settingsHolder.initStates.contains("ColorPipetteState.COLOR")) {
                    ThreadUtils.runOnMainThread(TaskRunnable(colorOptionToolPanel, 6))
                }
            }
            25 -> {
                d_2.a
                (context as MenuToolPanel).r()
            }
            26 -> {
                d_2.a
                val menuToolPanel = context as MenuToolPanel
                val settingsHolder = settings as ObservedSettingsHolder
                
                // Supported and unsupported are checked independently; if both names are present,
                // both runnables are posted in that order.
                if (settingsHolder.initStates.contains("BackgroundRemovalState.IS_SUPPORTED")) {
                    ThreadUtils.runOnMainThread(c_2(menuToolPanel, 0))
                }
                if (settingsHolder.initStates.contains("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(c_2(menuToolPanel, 1))
                }
                if (settingsHolder.initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(ColorPipetteRunnable(settingsHolder, menuToolPanel, 7))
                }
                // Any of these history, trim, video or background-removal events triggers the same
                // refresh, posted at most once per dispatch.
                if (settingsHolder.initStates.contains("HistoryState.UNDO") || 
                    settingsHolder.initStates.contains("HistoryState.REDO") || 
                    settingsHolder.initStates.contains("HistoryState.HISTORY_CREATED") || 
                    settingsHolder.initStates.contains("TrimSettings.MUTE_STATE") || 
                    settingsHolder.initStates.contains("VideoState.VIDEO_START") || 
                    settingsHolder.initStates.contains("VideoState.VIDEO_STOP") || 
                    settingsHolder.initStates.contains("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(c_2(menuToolPanel, 2))
                }
            }
            27 -> {
                d_2.a
                (context as MenuToolPanel).r()
            }
            28 -> {
                d_2.a
                val menuToolPanel = context as MenuToolPanel
                // The flag l makes this idempotent: items are invalidated only when it flips from
                // false to true.
                if (!menuToolPanel.l) {
                    menuToolPanel.l = true
                    val itemList = menuToolPanel.e
                    if (itemList != null) {
                        itemList.invalidateItems()
                        val adapter = menuToolPanel.d
                        if (adapter != null) {
                            // The adapter is refreshed only when an item list exists; with no
                            // list, l still changes but nothing is redrawn.
                            adapter.d()
                            adapter.n = true
                        }
                    }
                }
            }
            else -> {
                d_2.a
                val menuToolPanel = context as MenuToolPanel
                // Mirror of kind 28: acts only when l flips from true to false.
                if (menuToolPanel.l) {
                    menuToolPanel.l = false
                    val itemList = menuToolPanel.e
                    if (itemList != null) {
                        itemList.invalidateItems()
                        val adapter = menuToolPanel.d
                        if (adapter != null) {
                            adapter.d()
                            adapter.n = true
                        }
                    }
                }
            }
        }
    }
}
