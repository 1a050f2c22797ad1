/*
 * Opens a Bluetooth connection to a device on a background thread, keeping the socket on the
 * shared service and reporting the outcome through the callback. run looks up the device through
 * the service's adapter, creates a socket, then connects it. Each failure sets the service's
 * insecureConnectionAvailable to false and invokes the callback with a Failure. On success it
 * starts a reader over the socket and handler, sends a handler message, sets the flag true and
 * invokes the callback with a Success.
 */
package helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.velvetro.swishLive.service.BluetoothService;

import java.io.IOException;

import app.capsule2.Failure;
import app.capsule2.Success;

import kotlin.jvm.functions.Function1;

import observers.ObserverLambda;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothConnectThread extends Thread
{

    public final BluetoothService service;
    public final BluetoothDevice device;
    /**
     * The constructor takes an ObserverLambda, but it is stored as a Function1 so run can invoke
     * it with either a Failure or a Success.
     */
    public final Function1 callback;

    public BluetoothConnectThread(BluetoothService service, BluetoothDevice device, ObserverLambda callback)
    {
        this.service = service;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Function1 observer = callback;
        BluetoothService service = this.service;
        BluetoothAdapter adapter = service.bluetoothAdapter;
        Intrinsics.checkNotNull(adapter);

        // The device is looked up again by address; deviceRef, not the field, is what the socket
        // is made for and whose address the Success carries.
        BluetoothDevice deviceRef = adapter.getRemoteDevice(device.getAddress());
        boolean socketFailed = false;

        // Socket creation
        try {
            Intrinsics.checkNotNull(deviceRef);
            service.socket = BluetoothService.createSocket(service, deviceRef);
        } catch (IOException e) {
            service.insecureConnectionAvailable = false;

            // This thread has no Looper, so the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(service.getBaseContext(), "Socket creation failed", Toast.LENGTH_SHORT).show());

            Failure failure = new Failure(null, "Socket creation failed");
            observer.invoke(failure);

            socketFailed = true;
        }

        // Attempt connection, unless the socket could not be made
        if (socketFailed) return;
        try {
            BluetoothSocket socket = service.socket;
            Intrinsics.checkNotNull(socket);
            socket.connect();

        } catch (IOException connectFailed) {
            try {
                service.insecureConnectionAvailable = false;

                // The caller gets the Failure before the socket is closed and the handler is told,
                // so cleanup happens after the callback has run.
                Failure failure = new Failure(null, "Can't connect");
                observer.invoke(failure);

                BluetoothSocket socket = service.socket;
                if (socket != null) {
                    socket.close();
                }

                Handler handler = service.handler;
                if (handler != null) {
                    // This uses the same message code as the success path below, but with arg1 of
                    // -1 instead of 1, so the receiver can tell the two outcomes apart.
                    Message msg = handler.obtainMessage(3, -1, -1);
                    if (msg != null) {
                        msg.sendToTarget();
                    }
                }
                return;
            } catch (IOException ignored) {
                // Reached only when closing the socket throws, after the Failure has already been
                // delivered.
                Toast.makeText(service.getBaseContext(), "Socket creation failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A reader is made only when both the socket and the handler are non-null; without one, no
        // reader starts but success is still reported.
        BluetoothReaderThread readerThread = null;
        BluetoothSocket socket = service.socket;
        if (socket != null) {
            Handler handler = service.handler;
            if (handler != null) {
                readerThread = new BluetoothReaderThread(socket, handler);
            }
        }

        service.getClass();

        if (readerThread != null) {
            readerThread.start();
        }

        Handler handler = service.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(3, 1, -1, getName());
            if (msg != null) {
                msg.sendToTarget();
            }
        }

        // The flag turns true only once connect has returned without throwing, and before the
        // caller learns of the Success.
        service.insecureConnectionAvailable = true;

        Success success = new Success(deviceRef.getAddress());
        observer.invoke(success);
    }
}
