package app.net;

import java.io.Serializable;

import listener.ListenerCollection;

/**
 * Pairs an event source with its own listener collection, which is created per holder and never
 * replaced.
 */
public final class EventSourceHolder implements Serializable {
    public final Object source;
    public final ListenerCollection listeners = new ListenerCollection();

    public EventSourceHolder(Object source) {
        this.source = source;
    }


}
