/*
 * Runs one measuring pass for owner. Each invoke uses flag 16 for spec kind 0 and 8 for any other
 * kind, and asks ListCallbacks.resolveConstraints for new constraints. When that returns null,
 * owner measures with the spec directly. Otherwise a new LayoutPassAction with the new constraints
 * and all other fields unchanged is passed to measurer.measure as its callback.
 */
package app.callbacks2

import kotlin.jvm.internal.Lambda
import app.broadcast.SizeConstraints
import app.specs.SpecKind

class LayoutPassAction(
    val owner: ValueBase,
    val constraints: SizeConstraints,
    val spec: LayoutSpec,
    val sizeHint: Long,
    val measurer: AudioFormat,
    val allowOverflow: Boolean,
    val forceMeasure: Boolean
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val kind = (spec as SpecKind).kind
        val flags = if (kind == 0) 16 else 8
        val constraints = ListCallbacks.resolveConstraints(constraints, flags)
        if (constraints == null) {
            owner.measureWithSpec(spec, sizeHint, measurer, allowOverflow, forceMeasure)
            return
        }
        val action = LayoutPassAction(owner, constraints, spec, sizeHint, measurer, allowOverflow, forceMeasure)
        measurer.measure(constraints, -1.0f, forceMeasure, action)
    }
}
