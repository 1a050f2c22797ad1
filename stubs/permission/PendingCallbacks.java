// Stand-in for the img.ly editor SDK's table of pending permission requests (not served by any registry).
package permission;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of the permission requests still waiting for their result, by request code.
 */
public final class PendingCallbacks {
  public static final ConcurrentHashMap<Integer, CallbackHolder> callbacks = new ConcurrentHashMap<>();

  private PendingCallbacks() {
  }

  /**
   * Hands a permission result to the callback waiting under the request code, if any.
   */
  public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    CallbackHolder holder = callbacks.remove(requestCode);
    if (holder == null) {
      return;
    }
    for (int result : grantResults) {
      if (result != 0) {
        holder.callback.onDenied();
        return;
      }
    }
    holder.callback.onGranted();
  }
}
