/*
 * Pairs an event source object, fixed at construction, with a listener list, as one serializable
 * holder.
 */
package app.net;

import java.io.Serializable;

import org.apache.commons.net.util.ListenerList;

public final class EventSourceHolder implements Serializable {
    public final Object source;
    public final ListenerList listeners = new ListenerList();

    public EventSourceHolder(Object source) {
        this.source = source;
    }


}
