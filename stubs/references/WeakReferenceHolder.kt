// Stand-in for the img.ly editor SDK's weak reference holder (not served by any registry).
package references

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Holds an object weakly; usable as a property delegate that reads null once the object is gone.
 */
class WeakReferenceHolder<T>(var reference: WeakReference<T>) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    reference = WeakReference(value)
  }
}
