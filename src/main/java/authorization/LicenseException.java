/*
 * Checked exception that loadLicense catches and rethrows as AuthorizationException, keeping it as
 * the cause.
 */
package authorization;

/**
 * Exception type for license checks.
 */
public final class LicenseException extends Exception {
  
  public LicenseException(String msg) {
    super(msg);
  }

  public LicenseException(String msg, Throwable t){
    super(msg,t);
  }
}
