// Stand-in for the img.ly editor SDK's settings parcel bookkeeping (not served by any registry).
package parcels;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock used while settings are written to or read from a parcel, and the settings class each
 * thread is reading (named in the error when a parcel stream breaks).
 */
public final class ParcelSupport {
  public static final ReentrantLock lock = new ReentrantLock(true);
  public static final HashMap<Thread, Class<?>> threadClassMap = new HashMap<>();

  private ParcelSupport() {
  }
}
