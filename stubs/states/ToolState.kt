// Stand-in for the img.ly editor SDK's tool entry type (not served by any registry).
package states

/** Kind of the entries registered in the tool registry. */
open class ToolState
