// Stand-in for Cloud Firestore's internal AbstractStream (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.ExponentialBackoff;

/** A stream to the backend that reconnects with backoff and checks its health while open. */
public abstract class AbstractStream {
    /** Where the stream is in its life. */
    public enum State {
        Initial,
        Starting,
        Open,
        Healthy,
        Error,
        Backoff
    }

    public static final long HEALTH_CHECK_INTERVAL_MS = 10 * 1000;

    public State state = State.Initial;
    public ExponentialBackoff backoff;
    public AsyncQueue workerQueue;
    public AsyncQueue.TimerId healthTimerId;
    public AsyncQueue.DelayedTask healthCheck;
    /** Told of the stream's events. */
    public StreamCallback listener;

    public abstract void performHealthCheck();

    /** What an open stream reports to its owner. */
    public interface StreamCallback {
        void onOpen();
    }

    /** Hands the transport's events to the stream on its queue. */
    public class StreamObserver {
        /** The stream this observer reports to. */
        public AbstractStream stream() {
            return AbstractStream.this;
        }
    }
}
