// Stand-in for the img.ly editor SDK's lazy holder (not served by any registry).
package ly.img.android.pesdk.utils

/** A value built on first read; [ifInitialized] only runs when it has been built. */
class LazyInstance<T>(initializer: () -> T) {
    private val lazyValue = lazy(initializer)

    val value: T get() = lazyValue.value

    fun ifInitialized(block: (T) -> Any?) {
        if (lazyValue.isInitialized()) block(lazyValue.value)
    }
}
