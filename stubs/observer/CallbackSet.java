// Stand-in for the img.ly editor SDK's callback set (not served by any registry).
package observer;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The callbacks told about a state's sampled values; safe to change while it is iterated.
 */
public class CallbackSet extends CopyOnWriteArraySet<Object> {
}
