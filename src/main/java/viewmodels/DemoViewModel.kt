/*
 * Holds one observable flag, starting false, so a demo is unguided until a screen sets it.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The demo's state: whether it runs as the guided demo, which ends on the demo end screen instead of home.
 */
class DemoViewModel : ViewModel() {
    val isGuided = MutableLiveData(false)
}
