package app.collections.trie

import java.util.NoSuchElementException

/**
 * Walks a 32-way trie, 5 index bits per level; path[i] holds the node at depth i, with path[height
 * - 1] being the leaf array.
 */
class TrieIterator(root: Array<Any?>, index: Int, size: Int, height: Int) : BaseListIterator(index, size) {
    var height: Int
    var path: Array<Any?>
    /** True while the index is at the end and [path] still leads to the last element. */
    var reachedEnd: Boolean

    init {
        this.height = height
        path = arrayOfNulls<Any?>(height)
        reachedEnd = index == size

        path[0] = root
        // At the end position the path is built for the last element (index - 1), so previous()
        // can return it without refilling.
        fillPath(index - (if (reachedEnd) 1 else 0), 1)
    }

    override operator fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val result = currentValue()
        index++
        if (index == size) {
            reachedEnd = true
            return result
        }

        // Stepping forward into a new leaf shows as trailing zero segments, e.g. index 32 has low
        // segment 0, so the leaf level is reloaded.
        alignPath(0)
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (reachedEnd) {
            reachedEnd = false
            return currentValue()
        }
        // Stepping back into a new leaf shows as trailing segments of 31, e.g. index 31 after
        // moving back from 32.
        alignPath(31)
        return currentValue()
    }

    fun currentValue(): Any? {
        val indexInRoot = index and 0x1f
        return (path[height - 1] as Array<Any?>)[indexInRoot]
    }

    /**
     * Fills the path from the given level down to the leaf that holds the element at [index].
     * @param index The element index to go to.
     * @param level The level to start at.
     */
    fun fillPath(index: Int, level: Int) {
        var index = index
        var i = level
        // The child index at level i comes from bits (height - i) * 5 and up; with height 3 the
        // first step from the root uses bits 10 to 14.
        var shift = (height - i) * 5
        while (i < height) {
            val indexOfChild = (index shr shift) and 0x1f
            val node = (path[i - 1] as Array<Any?>)[indexOfChild]

            path[i] = node

            shift -= 5
            i++
        }
    }

    /**
     * Refills the path after the index moved into another node:
     * every trailing index segment equal to [direction] marks a level to reload.
     */
    fun alignPath(direction: Int) {
        var shift = 0
        // Counts how many low 5-bit segments equal direction; each one means a node boundary was
        // crossed at that level.
        while (((index shr shift) and 0x1f) == direction) {
            shift += 5
        }
        if (shift > 0) {
            // One matching segment reloads only the leaf level (height - 1); two reload from
            // height - 2 downward.
            val level = height - 1 - (shift / 5)
            fillPath(index, level + 1)
        }
    }


}
