/*
 * Lets a layout policy answer intrinsic size queries by writing only measurePolicy. Each of the
 * four default methods wraps the measurable in an IntrinsicMeasurable tagged min or max and width
 * or height. It builds constraints that bound only the axis it was given. It then runs the
 * policy's measurePolicy inside an IntrinsicsMeasureScope built from the query scope and its
 * layout direction, and reads one dimension of the result.
 */
package app.callbacks2

import app.layout.Constraints
import app.layout.IntrinsicMeasurable
import app.layout.IntrinsicScope
import app.layout.IntrinsicsMeasureScope
import app.layout.MeasureResult
import app.layout.MeasureScope
import app.layout.Measurable

public interface IntrinsicMeasurePolicy : MeasurePolicy {
  public fun MeasureScope.measurePolicy(
    measurable: Measurable,
    constraints: Long,
  ): MeasureResult

  public fun minIntrinsicWidth(
    scope: IntrinsicScope,
    measurable: Measurable,
    height: Int,
  ): Int {
    val intrinsicMeasurable = IntrinsicMeasurable(measurable, ValueSource.Min, ValueSourceAlt.Width, 1)
    // Only the height is bounded, so the width the policy returns is what it picks for that
    // height.
    val constraints = Constraints(maxHeight = height)
    return IntrinsicsMeasureScope(scope, scope.layoutDirection).measurePolicy(intrinsicMeasurable, constraints).width
  }

  public fun maxIntrinsicWidth(
    scope: IntrinsicScope,
    measurable: Measurable,
    height: Int,
  ): Int {
    val intrinsicMeasurable = IntrinsicMeasurable(measurable, ValueSource.Max, ValueSourceAlt.Width, 1)
    val constraints = Constraints(maxHeight = height)
    return IntrinsicsMeasureScope(scope, scope.layoutDirection).measurePolicy(intrinsicMeasurable, constraints).width
  }

  public fun minIntrinsicHeight(
    scope: IntrinsicScope,
    measurable: Measurable,
    width: Int,
  ): Int {
    val intrinsicMeasurable = IntrinsicMeasurable(measurable, ValueSource.Min, ValueSourceAlt.Height, 1)
    // Height queries mirror the width ones: the given width bounds the measurement and the
    // result's height is returned.
    val constraints = Constraints(maxWidth = width)
    return IntrinsicsMeasureScope(scope, scope.layoutDirection).measurePolicy(intrinsicMeasurable, constraints).height
  }

  public fun maxIntrinsicHeight(
    scope: IntrinsicScope,
    measurable: Measurable,
    width: Int,
  ): Int {
    val intrinsicMeasurable = IntrinsicMeasurable(measurable, ValueSource.Max, ValueSourceAlt.Height, 1)
    val constraints = Constraints(maxWidth = width)
    return IntrinsicsMeasureScope(scope, scope.layoutDirection).measurePolicy(intrinsicMeasurable, constraints).height
  }
}
