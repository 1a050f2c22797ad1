/*
 * Runs as a bound service holding the Bluetooth state the scorepad link needs. onCreate fetches
 * the adapter and builds the main-thread handler. The binder returned from onBind gives screens
 * this instance, whose public fields they read and set, and createSocket makes the socket they
 * connect. Frames the handler receives are turned into BodetData and broadcast as JSON, and
 * onDestroy closes the socket.
 */
package com.velvetro.swishLive.service

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import app.capsule.BodetData
import app.capsule.FeaturesLoader
import helpers.BluetoothBinder
import kotlinx.serialization.json.Json
import java.util.UUID

/**
 * Keeps the Bluetooth link to a Bodet scorepad: the adapter, the socket of the connected device and
 * the handler that receives what the reader thread reads from it. Screens bind to it through
 * [BluetoothBinder].
 */
class BluetoothService : Service() {

    @JvmField
    var bluetoothAdapter: BluetoothAdapter? = null

    @JvmField
    var socket: BluetoothSocket? = null

    /** False once a socket could not be made or connected. */
    @JvmField
    var insecureConnectionAvailable: Boolean = true

    /**
     * Gets the reader thread's frames (what 2: arg1 bytes of the buffer in obj) and the connection's state (what 3)
     * on the main thread; each frame goes out parsed, as the "BODET" broadcast the studio listens to.
     */
    @JvmField
    var handler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        // The adapter stays null when the system gives no BluetoothManager or the device has no
        // adapter.
        bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        handler = Handler(mainLooper) { message ->
            if (message.what == 2) {
                // copyOf(arg1) keeps only the bytes that were read: with a 1024-byte buffer and an
                // arg1 of 20, the frame is 20 bytes. A null feature list is replaced by an empty
                // one.
                val frame = BodetData((message.obj as ByteArray).copyOf(message.arg1), FeaturesLoader.INSTANCE.load(this) ?: emptyList())
                sendBroadcast(
                    Intent(BodetData.INTENT)
                        .putExtra(BodetData.EXTRA_NAME, Json.encodeToString(BodetData.Companion.serializer(), frame))
                )
            }
            // Every message counts as handled, including those whose what is not 2, which do
            // nothing here.
            true
        }
    }

    override fun onBind(intent: Intent?): IBinder = BluetoothBinder(this)

    override fun onDestroy() {
        socket?.close()
        socket = null
        super.onDestroy()
    }

    companion object {
        /** The serial port profile, over which the scorepad sends its frames. */
        private val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /** An RFCOMM socket to [device]'s serial port, without pairing authentication. */
        @JvmStatic
        @Suppress("MissingPermission")
        @Throws(java.io.IOException::class)
        fun createSocket(service: BluetoothService, device: BluetoothDevice): BluetoothSocket =
            device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
    }
}
