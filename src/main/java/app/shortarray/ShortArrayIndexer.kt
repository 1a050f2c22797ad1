/*
 * Handles arrays whose length is outside 1 to 5. A non-zero kind uses its argument to choose a
 * ShortArrayFunction leaf of kind 25 to 28, or, for any other number, a kind 0 indexer over the
 * same array. That indexer returns values[0] to values[5] by index, values[6] only when length is
 * at least 7, and 0 for anything else.
 */
package app.shortarray

import app.live.functions.OneArgFunction
import kotlin.jvm.internal.Lambda

// Kind 0 returns the element at the argument index; other kinds select a function by argument.
class ShortArrayIndexer(
    val values: ShortArray,
    val length: Int,
    val kind: Int,
) : Lambda<Any?>(1), OneArgFunction {
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val element: Short = when ((o as Number).toInt()) {
                0 -> values[0]
                1 -> values[1]
                2 -> values[2]
                3 -> values[3]
                4 -> values[4]
                5 -> values[5]
                // This is the only length check; indices 0 to 5 read the array directly, so a
                // shorter array throws there.
                6 -> if (length >= 7) values[6] else 0
                else -> 0
            }
            element
        }
        else -> when ((o as Number).toInt()) {
            1 -> ShortArrayFunction(values, 25)
            2 -> ShortArrayFunction(values, 26)
            3 -> ShortArrayFunction(values, 27)
            4 -> ShortArrayFunction(values, 28)
            else -> ShortArrayIndexer(values, length, 0)
        }
    }
}
