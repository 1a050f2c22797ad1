// Stand-in for the img.ly editor SDK's event call (not served by any registry).
package callbacks;

import events.EventSource;

/**
 * One generated call that delivers a settings event to an observed object.
 */
public interface ActionListener {
  void onEvent(EventSource eventSource, Object target, boolean b);
}
