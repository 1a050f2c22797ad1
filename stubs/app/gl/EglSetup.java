// Stand-in for the img.ly editor SDK's listener set of a state holder (not served by any registry).
package app.gl;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A thread-safe set of listeners; iterating works on a snapshot, so listeners may be added or
 * removed while events are delivered.
 */
public class EglSetup extends CopyOnWriteArraySet<Object> {
}
