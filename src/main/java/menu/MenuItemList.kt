// Stand-in for the img.ly editor SDK's tool stack (not served by any registry).
package menu

import app.settingslist.StateHandler
import tools.Tool

/** The editor's tool stack, ground entry first; pushing a tool builds its panel. */
class MenuItemList(private val stateHandler: StateHandler) : ArrayList<MenuItem>() {

    /**
     * Each push makes a new panel from this list's stateHandler, even for a tool that is already
     * on the stack.
     */
    fun pushTool(tool: Tool) {
        add(MenuItem(tool, tool.createPanel(stateHandler)))
    }

    /**
     * push only delegates to pushTool.
     */
    fun push(tool: Tool) = pushTool(tool)
}
