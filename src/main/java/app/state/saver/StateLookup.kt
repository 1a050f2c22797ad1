// Stand-in for the img.ly editor SDK's saver state lookups (merged lambdas; not served by any registry).
package app.state.saver

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver

/**
 * Reads one state model of a saver's editor, chosen by [kind]: 5 the show state, 6 the transform
 * settings, 7 the save state.
 */
class StateLookup<T>(private val saver: AbstractRoxSaver, private val kind: Int) : () -> T {
    /**
     * The cast to T is unchecked: a caller whose T differs from the model picked by kind gets
     * ClassCastException only where it uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        // Each kind asks the saver for the model of its class; any kind other than 5, 6 or 7
        // throws IllegalArgumentException naming the kind.
        5 -> saver.getStateModel(EditorShowState::class.java)
        6 -> saver.getStateModel(TransformSettings::class.java)
        7 -> saver.getStateModel(EditorSaveState::class.java)
        else -> throw IllegalArgumentException("Unknown state lookup $kind")
    } as T
}
