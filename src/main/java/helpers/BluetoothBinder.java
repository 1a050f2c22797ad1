/*
 * Android Binder that carries a BluetoothService reference, so whoever holds the binder can call
 * the service directly.
 */
package helpers;

import android.os.Binder;

import com.velvetro.swishLive.service.BluetoothService;

public final class BluetoothBinder extends Binder
{
    public final BluetoothService service;

    public BluetoothBinder(BluetoothService service)
    {
        this.service = service;
    }
}
