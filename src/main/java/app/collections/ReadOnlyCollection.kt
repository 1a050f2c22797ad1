/*
 * Base for read-only collections where subclasses supply size and iteration: contains scans the
 * iterator comparing with ==, containsAll calls contains for each element, and toString lists
 * elements in brackets, printing a placeholder for the collection itself so it does not recurse.
 */
package app.collections

abstract class ReadOnlyCollection<out E> : Collection<E> {
    abstract override val size: Int

    override fun contains(element: @UnsafeVariance E): Boolean {
        if (isEmpty()) {
            return false
        }
        val it = iterator()
        while (it.hasNext()) {
            if (it.next() == element) {
                return true
            }
        }
        return false
    }

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        // An empty argument counts as contained, even when this collection is empty.
        if (elements.isEmpty()) {
            return true
        }
        val it = elements.iterator()
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false
            }
        }
        return true
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    final override fun toString(): String {
        return joinToString(", ", "[", "]") { if (it === this) "(this Collection)" else it.toString() }
    }
}
