// Stand-in for the img.ly editor SDK's LazyHolder (not served by any registry).
package ly.img.android.pesdk.utils

/**
 * A value made by createBlock on first read, and made again when isReleased reports the held one
 * released. dispose hands the held value to onRelease and forgets it.
 */
class LazyHolder<T> @JvmOverloads constructor(
  @JvmField val createBlock: () -> T,
  @JvmField val isReleased: (T) -> Boolean = { false },
  @JvmField val onRelease: (T) -> Unit = {}
) : LazyHolderSlot<T>() {

  /** Tasks queued for the value that have not run yet, counted by whoever queues them. */
  @JvmField
  val taskCounter = java.util.concurrent.atomic.AtomicInteger()

  /** The held value, made first when there is none or the held one is released. */
  val value: T
    @Synchronized get() {
      val current = (this as LazyHolderSlot<T>).value
      if (current != null && !isReleased(current)) {
        return current
      }
      return createBlock().also { (this as LazyHolderSlot<T>).value = it }
    }

  /** Releases the held value, if any; the next read makes a new one. */
  @Synchronized
  fun dispose() {
    val current = (this as LazyHolderSlot<T>).value ?: return
    (this as LazyHolderSlot<T>).value = null
    onRelease(current)
  }
}
