/*
 * Wraps any source object in a standard EventObject, adding no state.
 */
package app.net;

import java.util.EventObject;

public final class SourceEvent extends EventObject{

    public SourceEvent(Object object) {
        super(object);
    }

}
