/*
 * Keeps the editor's stack of open tools, with the ground tool at index 0 and the active tool
 * last, and announces each change through dispatchEvent. attachToHolder must run first because it
 * builds the stack and pushes the ground entry. After that, leaveCurrentTool pops one entry if its
 * panel allows it, leaveToGround pops every entry above index 0, and switchToTool replaces those
 * entries with one new tool.
 */
package ly.img.android.pesdk.ui.model.state

import ze.BaseAsset
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.`StateObservable$StateUnboundedException` as StateUnboundedException
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import menu.MenuItem
import menu.MenuItemList
import app.settingslist.StateHandler
import app.settingslist.StateHolder
import tools.Tool

class UiStateMenu : ImglyState() {

    /**
     * Null means the main menu, because activeToolId then falls back to "imgly_tool_mainmenu".
     */
    @JvmField
    var currentToolId: String? = null

    /**
     * Set only in attachToHolder, so reading it or any accessor below before then throws.
     */
    lateinit var toolStack: MenuItemList
        private set

    /**
     * True while leaveToGround unwinds the stack, so a nested call returns at once.
     */
    var isReverting = false
    /**
     * Resolved on first use from the holder in stateRef, which must then be a StateHandler or the
     * cast throws.
     */
    val progressState: ProgressState by lazy {
        (stateRef.get() as StateHandler).getState(ProgressState::class)
    }

    override fun attachToHolder(stateHandler: StateHandler) {
        super.attachToHolder(stateHandler)

        // Makes sure the main menu config exists before the tool stack is built
        val holder = stateRef.get()
        if (holder is StateHandler) {
            holder.getSettingsByClassName(StateHolder::class.java, "ly.img.android.pesdk.ui.model.state.UiConfigMainMenu")
        } else {
            // Without a StateHandler holder, a detached state throws StateUnboundedException,
            // while an attached one creates the config reflectively and wraps reflection failures
            // in RuntimeException.
            if (!attached) {
                throw StateUnboundedException()
            }
            try {
                UiConfigMainMenu::class.java.newInstance() as StateHolder
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            }
        }

        toolStack = MenuItemList(stateHandler)
        val toolId = activeToolId
        val registry = UiState.menuStateKey
        // The asset map is read while the registry lock is held, and the `!!` below throws if no
        // asset is registered for the id.
        registry.lock.lock()
        val asset = registry.assetMap[toolId] as BaseAsset?
        registry.lock.unlock()
        // This first push creates the ground entry, and none of the leave or switch loops here
        // remove index 0.
        toolStack.pushTool((asset as Tool?)!!)

        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
        dispatchEvent("UiStateMenu.ENTER_TOOL", false)
    }

    val currentTool: Tool get() = (toolStack.get(toolStack.size - 1) as MenuItem).tool
    val topStackItem: MenuItem get() = toolStack.get(toolStack.size - 1)
    val currentPanel: AbstractToolPanel get() = (toolStack.get(toolStack.size - 1) as MenuItem).panel
    val activeToolId: String get() = currentToolId ?: "imgly_tool_mainmenu"

    fun leaveCurrentTool(revert: Boolean) {
        // The ground entry is never left, so a stack of one entry is a no-op.
        if (toolStack.size <= 1) return
        val topItem = topStackItem
        val panel = topItem.panel

        // Events run in this order: the accept or cancel event, removal, detach, the optional
        // revertChanges, onDetach, then the stack-changed and leave events, with ENTER_GROUND
        // added when only the ground entry remains.
        if (panel.canDetach()) {
            dispatchEvent(if (revert) "UiStateMenu.CANCEL_AND_LEAVE" else "UiStateMenu.ACCEPT_AND_LEAVE", false)
            toolStack.remove(topItem)
            panel.detach(revert)

            if (revert) {
                panel.revertChanges()
            }

            panel.onDetach()
            dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
            dispatchEvent(if (revert) "UiStateMenu.LEAVE_AND_REVERT_TOOL" else "UiStateMenu.LEAVE_TOOL", false)
            if (toolStack.size == 1) dispatchEvent("UiStateMenu.ENTER_GROUND", false)
        } else {
            // A refusing panel stays on the stack; VideoCompositionToolPanel answers by calling
            // closeClicked.
            panel.onDetachPrevented(revert)
        }
    }

    fun closeClicked() {
        // Close requests are dropped once an export has started.
        if (!progressState.exportStarted.get()) {
            dispatchEvent("UiStateMenu.CLOSE_CLICKED", false)
        }
    }

    fun leaveToGround() {
        if (toolStack.size <= 1)
            return

        if (isReverting) {
            return
        }

        isReverting = true
        var anyPanelDetached = true
        var i = toolStack.size - 1
        // Unlike leaveCurrentTool, this runs no canDetach check or revertChanges, and each panel
        // is detached with false. The guard above means at least one entry is popped, so
        // LEAVE_TOOL is sent.
        while (i > 0) {
            (toolStack.removeLast() as MenuItem).panel.detach(false)
            anyPanelDetached = false
            i--
        }

        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
        dispatchEvent(if (anyPanelDetached) "UiStateMenu.ENTER_TOOL" else "UiStateMenu.LEAVE_TOOL", false)
        dispatchEvent("UiStateMenu.ENTER_GROUND", false)
        isReverting = false
    }

    fun switchToTool(toolId: String) {
        val registry = UiState.menuStateKey
        registry.lock.lock()
        val asset = registry.assetMap[toolId] as BaseAsset?
        registry.lock.unlock()
        val tool = asset as Tool?

        if (tool == null) {
            // An id with no registered tool unwinds to the ground tool instead.
            leaveToGround()
            return
        }

        val topStackItem = topStackItem

        if (topStackItem.tool != tool) {
            var anyPanelDetached = true
            var i = toolStack.size - 1

            // Removes indices from the top down to 1, so [ground, A, B] switched to C becomes
            // [ground, C] and sends LEAVE_TOOL, while from [ground] nothing is removed and
            // ENTER_TOOL is sent.
            while (i > 0) {
                (toolStack.removeAt(i) as MenuItem).panel.detach(false)
                anyPanelDetached = false
                i--
            }

            toolStack.pushTool(tool)
            dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
            dispatchEvent(if (anyPanelDetached) "UiStateMenu.ENTER_TOOL" else "UiStateMenu.LEAVE_TOOL", false)
        } else {
            // Selecting the tool already on top only refreshes its panel, leaving the stack and
            // events unchanged.
            topStackItem.panel.refresh()
        }
    }

    // w5-editor:
    /**
     * Id of the ground tool, the first entry of the tool stack.
     */
    val mainToolId: String get() = (toolStack.get(0) as MenuItem).tool.id
}
