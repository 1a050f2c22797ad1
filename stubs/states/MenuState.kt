// Stand-in for the img.ly editor SDK's menu entry type (not served by any registry).
package states

/** Kind of the entries registered in the menu registry. */
open class MenuState
