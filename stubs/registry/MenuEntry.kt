// Stand-in for the img.ly editor SDK's menu tool registration (not served by any registry).
package registry

import tools.Tool

/**
 * A tool as a module registers it in `UiState.menuStateKey`: its id (and the string resource of its name, which no
 * screen shows here); opening it shows the panel registered under the same id.
 */
class MenuEntry(id: String, @Suppress("UNUSED_PARAMETER") nameRes: Int) : Tool(id)
