// Stand-in for the img.ly editor SDK's generated event call table of one class (not served by any registry).
package callbacks;

import java.util.Map;

/**
 * The event calls one observed class registers, by event name, per thread kind.
 */
public interface CallRegistry {
  ActionListener getInitCall();

  Map getSynchronyCalls();

  Map getMainThreadCalls();

  Map getWorkerThreadCalls();
}
