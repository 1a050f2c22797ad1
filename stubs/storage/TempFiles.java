// Stand-in for the img.ly editor SDK's TempFiles (not served by any registry).
package storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import authorization.SdkContext;

/**
 * Temporary files of an export, in the app's cache folder; the caller deletes them.
 */
public final class TempFiles {
  private TempFiles() {
  }

  public static File createTempFile() {
    try {
      return File.createTempFile("imgly_", ".tmp", SdkContext.getContext().getCacheDir());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
