/*
 * Picks the entry function for a short array by the given length: lengths 1 to 5 map to selector
 * kinds of ShortArrayFunction, and any other length maps to a selecting ShortArrayIndexer.
 */
package app.shortarray

import kotlin.jvm.internal.Lambda

class ShortArrayFunctionFactory(values: ShortArray, length: Int) {
    @JvmField
    val function: Lambda<Any?> = when (length) {
        1 -> ShortArrayFunction(values, 1)
        2 -> ShortArrayFunction(values, 6)
        3 -> ShortArrayFunction(values, 12)
        4 -> ShortArrayFunction(values, 18)
        5 -> ShortArrayFunction(values, 24)
        else -> ShortArrayIndexer(values, length, 1)
    }
}
