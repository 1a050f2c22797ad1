/*
 * Besides the clause's fixed parts, this class keeps a mutable state and index. dispose releases
 * that state, and invokeClause runs the stored block after casting it to the arity that the clause
 * object calls for.
 */
package selects

import androidx.emoji2.text.s_2
import app.coroutine2.SuspendBlock
import app.coroutines.Disposable
import app.segments.SelectNode

/**
 * Registration data of one select clause.
 */
class SelectState(
    val select: SelectImplementation<*>,
    val argument: Any?,
    val register: (Any?, Any?, Any?) -> Any?,
    val onCancellation: (Any?, Any?, Any?) -> Any?,
    clauseObject: s_2,
    clauseBlock: SuspendBlock,
    val processResult: (Any?, Any?, Any?) -> Any?,
) {
    val clauseObject: Any? = clauseObject
    val clauseBlock: Any? = clauseBlock

    /**
     * dispose cancels a SelectNode at indexInSelect in the select's context d, or disposes a
     * Disposable; null and other values are left alone.
     */
    var state: Any? = null

    // Starts at -1.
    var indexInSelect: Int = -1

    fun dispose() {
        state.let { state ->
            when (state) {
                is SelectNode -> state.cancel(indexInSelect, select.d)
                is Disposable -> state.dispose()
            }
        }
    }

    // The block takes no argument when the clause object is the marker.
    suspend fun invokeClause(argument: Any?): Any? =
        if (clauseObject === SelectMarkers.NO_ARGUMENT) {
            (clauseBlock as suspend () -> Any?)()
        } else {
            (clauseBlock as suspend (Any?) -> Any?)(argument)
        }
}
