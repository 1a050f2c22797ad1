// Stand-in for the img.ly editor SDK's permission result callback (not served by any registry).
package permission;

/**
 * Told the outcome of a permission request.
 */
public interface ResultCallback {
  void onGranted();

  void onDenied();
}
