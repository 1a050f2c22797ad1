// Stand-in for the img.ly editor SDK's menu tool registration (not served by any registry).
package registry

import tools.Tool

/**
 * A tool as a module registers it in `UiState.menuStateKey`: its id and the string resource of its name; opening it
 * shows the panel registered under the same id.
 */
class MenuEntry(id: String, @JvmField val nameRes: Int) : Tool(id)
