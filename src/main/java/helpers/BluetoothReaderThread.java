/*
 * Polls the Bluetooth socket input stream in a loop and forwards each chunk of received bytes to
 * the handler as message code 2. The stream is fetched once in the constructor and stays null if
 * that call throws.
 */
package helpers;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

public final class BluetoothReaderThread extends Thread
{

    public final Handler handler;
    public final InputStream inputStream;

    public BluetoothReaderThread(BluetoothSocket socket, Handler handler)
    {
        this.handler = handler;
        InputStream stream = null;

        try {
            stream = socket.getInputStream();
            socket.getOutputStream();
        } catch (IOException ignored) {
        }

        this.inputStream = stream;
    }

    @Override
    public final void run()
    {
        while (true) {
            InputStream input = inputStream;
            if (input == null) {
                continue;
            }

            try {
                if (input.available() == 0) {
                    continue;
                }

                int bytes = 0;
                byte[] buffer = new byte[1024];
                // Let the rest of the incoming data arrive before reading it
                SystemClock.sleep(100L);

                int available = input != null ? input.available() : 0;
                if (input != null) {
                    // Reads at most 1024 bytes, however many are waiting; anything left over is
                    // picked up on a later pass.
                    bytes = input.read(buffer, 0, Math.min(available, buffer.length));
                }

                // arg1 holds the number of valid bytes in the buffer. A fresh buffer is made for
                // each message, so the receiver can keep it.
                Message message = handler.obtainMessage(2, bytes, -1, buffer);
                message.sendToTarget();

            } catch (IOException ex) {
                ex.printStackTrace();
                // Any read error ends the thread.
                return;
            }
        }
    }
}
