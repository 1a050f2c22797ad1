// Stand-in for the img.ly editor SDK's AuthorizationException (not served by any registry).
package ly.img.android;

/**
 * Thrown when the editor's licence is missing or can not be accepted.
 */
public class AuthorizationException extends RuntimeException {
  public AuthorizationException(String message) {
    super(message);
  }

  public AuthorizationException(String message, Throwable cause) {
    super(message, cause);
  }
}
