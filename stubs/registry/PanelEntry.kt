// Stand-in for the img.ly editor SDK's tool panel registration (not served by any registry).
package registry

import tools.Tool

/** A tool as a module registers it in `UiState.toolStateKey`: its id, then its [panelClass]. */
class PanelEntry(id: String) : Tool(id)
