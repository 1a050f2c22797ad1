// Stand-in for the img.ly editor SDK's ReleaseUtils (not served by any registry).
package ly.img.android.pesdk.utils

import java.io.Closeable

/** Releases a group of objects. */
object ReleaseUtils {
    /** Closes every item that holds resources ([Closeable]); the others are left as they are. */
    @JvmStatic
    fun releaseAll(items: Iterable<*>) {
        for (item in items) {
            (item as? Closeable)?.close()
        }
    }
}
