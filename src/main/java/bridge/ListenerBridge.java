// Stand-in for the engine.io client's WebSocket listener (an OkHttp WebSocketListener) as the merged
// websocket.WebSocketClient names it.
package bridge;

import android.util.Pair;

import app.service.DispatchTask;

import io.socket.thread.EventThread;

import listener.ReedSolomonEncoder;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import websocket.ResultRunnable;

/**
 * Hands OkHttp's websocket events to the transport in listener, on the engine.io event thread:
 * open, text and binary messages, failures (ResultRunnable kinds 0-3) and close (DispatchTask
 * kind 11).
 */
public final class ListenerBridge extends WebSocketListener {
    public final int kind;
    public final int flags;
    public Object callback;
    /**
     * Read when each event arrives, not when the bridge is built, so it must be set before the
     * socket opens; every event wraps it in a new ReedSolomonEncoder.
     */
    public Object listener;

    public ListenerBridge(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Each handler queues its work on EventThread instead of running it on OkHttp's thread.
        // The open event carries the response headers as a map from each name to all its values.
        EventThread.exec(new ResultRunnable(response.headers().toMultimap(), new ReedSolomonEncoder(listener), 0));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // A null message is dropped and produces no event.
        if (text != null) {
            EventThread.exec(new ResultRunnable(text, new ReedSolomonEncoder(listener), 1));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (bytes != null) {
            EventThread.exec(new ResultRunnable(bytes, new ReedSolomonEncoder(listener), 2));
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The close event carries no code or reason: the pair holds only the listener and null.
        EventThread.exec(new DispatchTask(new Pair<>(listener, null), 11));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Only Exceptions are forwarded. A Throwable that is not an Exception, such as an Error,
        // produces no event, and the failing response is never passed on.
        if (t instanceof Exception) {
            EventThread.exec(new ResultRunnable(t, new ReedSolomonEncoder(listener), 3));
        }
    }
}
