// Stand-in for the img.ly editor SDK's stack trace helper for error logs (not served by any registry).
package debug;

/**
 * Names the code that called into the pools, for the error log lines of a wrong recycle.
 */
public final class DebugTrace {
  private DebugTrace() {
  }

  /**
   * The caller the given number of frames above the method that asks.
   */
  public static String callerTrace(int depth) {
    StackTraceElement[] trace = new Throwable().getStackTrace();
    int index = Math.min(depth + 2, trace.length - 1);
    return index >= 0 ? "at " + trace[index] : "";
  }

  /**
   * The stack of the current thread, one frame a line.
   */
  public static String currentTrace() {
    StringBuilder sb = new StringBuilder();
    for (StackTraceElement element : new Throwable().getStackTrace()) {
      sb.append("\n  at ").append(element);
    }
    return sb.toString();
  }

  // w5-rox-render:
  /**
   * Writes one debug line of the editor's trace under the given tag.
   */
  public static void log(String tag, String message) {
    android.util.Log.d(tag, message);
  }
}
