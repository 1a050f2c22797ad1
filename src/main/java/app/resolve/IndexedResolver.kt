/*
 * Resolves definitions by key-table index or finds a node's parent, choosing the path by kind.
 */
package app.resolve

import app.keys.keyAt
import app.model.AliasDefinition
import app.model.Definition
import app.nodes.TypeNode
import app.registry.lookup
import app.tree.parentOf

class IndexedResolver(
    @JvmField val context: MapperContext,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when(kind) {
        // Kinds 0 and 1 expect a Number; a fractional value is truncated, so 3.7 resolves index 3.
        0, 1 -> resolveAt((p1 as Number).toInt())
        else -> parentOf(p1 as TypeNode, context.state.nodeTable)
    }

    /**
     * Any kind other than 0, including 2, takes the alias-only branch.
     */
    fun resolveAt(index: Int): Definition? = when (kind) {
        0 -> {
            val key = keyAt(context.state.keyTable, index)
            // Local keys are loaded through the loader; others come from the loader's registry.
            if (key.isLocal) {
                context.state.loader.load(key)
            } else {
                lookup(context.state.loader.registry, key)
            }
        }
        else -> {
            // Only non-local keys are looked up; the result is kept only when it is an alias
            val key = keyAt(context.state.keyTable, index)
            if (!key.isLocal) {
                lookup(context.state.loader.registry, key) as? AliasDefinition
            } else {
                null
            }
        }
    }
}
