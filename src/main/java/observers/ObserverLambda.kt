/*
 * Passes an observed result to the Bodet sport screen. The when has only an else branch, so every
 * kind is handled as kind 1 and target must be a BodetSportFragment.
 */
package observers

import app.capsule2.Success
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment

/**
 * Observer shared by several screens; kind selects the branch and the type target must have.
 * Kind 1: the outcome of a Bodet scoreboard connection (BluetoothConnectThread) on the Bodet sport
 * screen; a Success means the scoreboard is connected, anything else that it failed.
 */
class ObserverLambda(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            else -> BodetSportFragment.onConnectionChanged(target as BodetSportFragment, result is Success<*>)
        }
    }
}
