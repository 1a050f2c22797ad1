// Stand-in for the img.ly editor SDK's pending permission callback entry (not served by any registry).
package permission;

/**
 * The callback waiting for the result of one permission request.
 */
public final class CallbackHolder {
  public final ResultCallback callback;

  public CallbackHolder(ResultCallback callback) {
    this.callback = callback;
  }
}
