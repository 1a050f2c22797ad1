// Stand-in for the img.ly editor SDK's tool stack entry (not served by any registry).
package menu

import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import tools.Tool

/** One entry of the editor's tool stack: the tool and the panel built for it. */
class MenuItem(@JvmField val tool: Tool, @JvmField val panel: AbstractToolPanel)
