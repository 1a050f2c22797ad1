/*
 * Turns a short array into a two-step accessor. A selector kind (1, 6, 12, 18 or 24) takes an
 * integer and returns a new ShortArrayFunction over the same array with a leaf kind. Invoking that
 * leaf with an integer returns a Short: an element at a fixed or given index, a pairwise merge, or
 * a fold of the whole array through merge. For example, kind 6 given 3 yields kind 4, and kind 4
 * given 2 returns reduceAll(). Elements are read without bounds checks, so the array must be long
 * enough for the leaf used.
 */
package app.shortarray

import app.constants.ShortConstants
import app.egl.EglConfigSpec
import app.live.functions.OneArgFunction
import kotlin.jvm.internal.Lambda

// Operations over a short array picked by kind; kinds 1, 6, 12, 18 and 24 select a further function by argument.
class ShortArrayFunction(
    val values: ShortArray,
    val kind: Int,
) : Lambda<Any?>(1), OneArgFunction {
    /**
     * Selector kinds return a function and all other kinds a boxed Short; an argument that is not
     * a Number throws ClassCastException before either path runs.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        1, 6, 12, 18, 24 -> subFunction((o as Number).toInt())
        else -> evaluate((o as Number).toInt())
    }

    /**
     * Kind 1 ignores param and always yields kind 0. Any kind not matched above, including 24,
     * takes the last branch, giving kinds 19 to 23. For example, kind 12 with param 4 gives kind
     * 10, while param 0 or 7 gives kind 11.
     */
    fun subFunction(param: Int): OneArgFunction = when (kind) {
        1 -> ShortArrayFunction(values, 0)
        6 -> when (param) {
            1 -> ShortArrayFunction(values, 2)
            2, 4 -> ShortArrayFunction(values, 3)
            3 -> ShortArrayFunction(values, 4)
            else -> ShortArrayFunction(values, 5)
        }
        12 -> when (param) {
            1 -> ShortArrayFunction(values, 7)
            2 -> ShortArrayFunction(values, 8)
            3 -> ShortArrayFunction(values, 9)
            4 -> ShortArrayFunction(values, 10)
            else -> ShortArrayFunction(values, 11)
        }
        18 -> when (param) {
            1 -> ShortArrayFunction(values, 13)
            2 -> ShortArrayFunction(values, 14)
            3 -> ShortArrayFunction(values, 15)
            4 -> ShortArrayFunction(values, 16)
            else -> ShortArrayFunction(values, 17)
        }
        else -> when (param) {
            1 -> ShortArrayFunction(values, 19)
            2 -> ShortArrayFunction(values, 20)
            3 -> ShortArrayFunction(values, 21)
            4 -> ShortArrayFunction(values, 22)
            else -> ShortArrayFunction(values, 23)
        }
    }

    /**
     * Kinds without a branch here, including 28 and the selector kinds, fall to the last branch.
     * In most branches an unlisted param returns 0 instead of throwing.
     */
    fun evaluate(param: Int): Short = when (kind) {
        0 -> values[0]
        2 -> reduceAll()
        3 -> when (param) {
            0, 1 -> values[param]
            3 -> values[0]
            4 -> values[1]
            else -> 0
        }
        4 -> when (param) {
            0, 1 -> values[param]
            2 -> reduceAll()
            else -> 0
        }
        5 -> when (param) {
            0, 1 -> values[param]
            2, 3 -> reduceAll()
            4 -> values[0]
            5 -> values[1]
            6 -> reduceAll()
            else -> 0
        }
        7 -> reduceAll()
        8 -> when (param) {
            0 -> merge(values[0], values[2])
            1 -> merge(values[1], values[2])
            else -> 0
        }
        // Kinds 9 and 16 index with param directly, so a negative or too-large param throws
        // ArrayIndexOutOfBoundsException rather than returning 0.
        9 -> values[param]
        10 -> when (param) {
            0 -> merge(values[0], values[2])
            1 -> merge(values[1], values[2])
            3 -> values[0]
            4 -> values[1]
            else -> 0
        }
        11 -> when (param) {
            0, 1, 2 -> values[param]
            3 -> reduceAll()
            4 -> values[0]
            5 -> values[1]
            6 -> values[2]
            else -> 0
        }
        13 -> reduceAll()
        14 -> when (param) {
            0 -> merge(values[0], values[3])
            1 -> merge(values[1], values[4])
            else -> 0
        }
        15 -> when (param) {
            0 -> merge(values[0], values[3])
            1 -> merge(values[1], values[4])
            // Merges values[0] with values[3] and values[1] with values[4], then merges those two
            // results.
            2 -> merge(merge(values[0], values[3]), merge(values[1], values[4]))
            else -> 0
        }
        16 -> values[param]
        17 -> when (param) {
            0 -> values[0]
            1 -> values[1]
            2 -> merge(values[0], values[1])
            3 -> reduceAll()
            4 -> values[3]
            5 -> values[4]
            6 -> merge(values[3], values[4])
            else -> 0
        }
        19 -> reduceAll()
        20 -> when (param) {
            0 -> merge(values[0], values[4])
            1 -> merge(values[1], values[5])
            else -> 0
        }
        21 -> when (param) {
            0 -> merge(values[0], values[4])
            1 -> merge(values[1], values[5])
            2 -> merge(merge(values[0], values[4]), merge(values[1], values[5]))
            else -> 0
        }
        22 -> when (param) {
            0 -> values[0]
            1 -> values[1]
            3 -> values[4]
            5 -> values[5]
            else -> 0
        }
        23 -> when (param) {
            // Here param 0 returns 0, not values[0].
            1, 2, 3, 4, 5 -> values[param]
            else -> 0
        }
        25 -> reduceAll()
        26 -> when (param) {
            0 -> merge(values[0], values[4])
            1 -> merge(values[1], values[5])
            else -> 0
        }
        27 -> when (param) {
            0 -> merge(values[0], values[4])
            1 -> merge(values[1], values[5])
            2 -> merge(merge(values[0], values[4]), merge(values[1], values[5]))
            else -> 0
        }
        else -> when (param) {
            0 -> values[0]
            1 -> values[1]
            3 -> values[4]
            5 -> values[5]
            else -> 0
        }
    }

    // Folds the whole array; throws on an empty array.
    private fun reduceAll(): Short = values.reduce { acc, v -> merge(acc, v) }

    /**
     * Passes both shorts with a fixed 0.0f to EglConfigSpec.combine; reduceAll and every merging
     * branch go through this one path.
     */
    private fun merge(first: Short, second: Short): Short {
        ShortConstants.mode
        // Narrowing the Int with toShort keeps only its low 16 bits, so results beyond the Short
        // range wrap around.
        return EglConfigSpec.combine(first, second, 0.0f).toInt().toShort()
    }
}
