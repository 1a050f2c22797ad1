/*
 * Routes event callbacks from an HTTP request by kind. Kind 1 re-emits the first argument as
 * requestHeaders on the transport right away. Every other kind wraps this listener and the
 * arguments in an EventTask with code 26 to 29 and posts it to EventDispatcher.
 */
package websocket;

import tasks.EventTask;

import app.events.EventCallback;

import eventloop.EventDispatcher;

public final class SocketEventListener implements EventCallback {
    public final int kind;
    public final PollingTransport transport;

    public SocketEventListener(PollingTransport transport, int kind) {
        this.kind = kind;
        this.transport = transport;
    }

    @Override
    public final void call(Object... objArr) {

        PollingTransport pollingTransport = this.transport;
        switch (this.kind) {
            case 0:
                EventDispatcher.post(new EventTask(26, this, objArr));
                return;
            case 1:
                pollingTransport.emit("requestHeaders", objArr[0]);
                return;
            case 2:
                EventDispatcher.post(new EventTask(27, this, objArr));
                return;
            case 3:
                EventDispatcher.post(new EventTask(28, this, objArr));
                return;
            default:
                EventDispatcher.post(new EventTask(29, this, objArr));
                return;
        }


    }
}
