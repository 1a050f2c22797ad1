/*
 * Adapts a Kotlin function to a LiveData Observer; each emitted value is passed on and the
 * function's result is dropped.
 */
package observers

import androidx.lifecycle.Observer

/**
 * Hands every value a LiveData emits to [function]; [kind] tells which screen's observer it is
 * and does not change what is done.
 */
class LiveDataObserver(val kind: Int, val function: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
