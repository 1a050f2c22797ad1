/*
 * Runs a zero-argument callback for a ModifierCompatNode: caseIndex 0 asks the node to remeasure,
 * and any other index tells the node's element, which must be a ModifierLocalConsumer, that
 * modifier locals were updated.
 */
package app.callbacks2

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.modifier.ModifierLocalConsumer

class DispatchRunnable(
    val owner: ModifierCompatNode,
    val caseIndex: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                owner.remeasure()
            }
            else -> {
                (owner.element as ModifierLocalConsumer).onModifierLocalsUpdated(owner)
            }
        }
    }
}
