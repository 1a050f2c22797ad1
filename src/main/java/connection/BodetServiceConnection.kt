/*
 * Sets and clears the Bodet screen's service reference and its bound flag as the system reports
 * the binding made or lost.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.velvetro.swishLive.ui.settings.bodetsport.BodetSportFragment
import helpers.BluetoothBinder

/**
 * Hands the bound [com.velvetro.swishLive.service.BluetoothService] to the Bodet screen and keeps
 * its bound flag; [kind] is the screen's number for it.
 */
class BodetServiceConnection(val fragment: BodetSportFragment, val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The cast throws unless the binder is a BluetoothBinder, so this connection fits only
        // that service; a null binder fails the cast as well.
        fragment.bluetoothService = (binder as BluetoothBinder).service
        fragment.isServiceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        fragment.bluetoothService = null
        fragment.isServiceBound = false
    }
}
