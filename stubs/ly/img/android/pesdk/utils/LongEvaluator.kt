// Stand-in for the img.ly editor SDK's long value evaluator (not served by any registry).
package ly.img.android.pesdk.utils

import android.animation.TypeEvaluator

/** Animates a Long linearly between two values. */
class LongEvaluator : TypeEvaluator<Long> {
    override fun evaluate(fraction: Float, startValue: Long, endValue: Long): Long =
        startValue + ((endValue - startValue) * fraction).toLong()
}
