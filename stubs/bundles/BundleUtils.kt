// Stand-in for the img.ly editor SDK's BundleUtils (not served by any registry).
package bundles

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KClass

/** Writes a typed value into a [Bundle] with the Bundle method that fits the value's class. */
object BundleUtils {

    /**
     * Puts [value] under [key]; parcelables and serializables (enums, maps) go in as such, null
     * removes the key.
     */
    @JvmStatic
    fun putValue(bundle: Bundle, key: String, type: KClass<*>, value: Any?) {
        when (value) {
            null -> bundle.remove(key)
            is Parcelable -> bundle.putParcelable(key, value)
            is String -> bundle.putString(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Can not put a " + type.java.name + " into a Bundle")
        }
    }
}
