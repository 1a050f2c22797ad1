// Stand-in for the img.ly editor SDK's asset file helper (not served by any registry).
package ly.img.android.pesdk.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

import authorization.SdkContext;

/**
 * Asset files of the editor: copies a source into a local file, and while a tracking settings
 * list is written, collects the names of the temp files made for it in b (null when nothing
 * collects).
 */
public final class q0_2 {
  /**
   * A single static set for the whole process. Null means nothing is collecting, so code that adds
   * to it must check for null first.
   */
  public static HashSet<String> b;

  /**
   * Copies the content behind the uri into the file.
   */
  public static void a(Uri uri, File file) {
    // Opening the FileOutputStream creates or truncates the file before the input is checked.
    // try-with-resources closes both streams on every path.
    try (InputStream in = SdkContext.getContext().getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(file)) {
      // openInputStream can return null, and that case then fails the same way as a read error.
      if (in == null) {
        throw new IOException("Can not open " + uri);
      }
      byte[] buffer = new byte[16384];
      int n;
      // Each chunk is written with its real length n, so a last read of 100 bytes writes 100
      // bytes, not all 16384.
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Deletes the temp files whose paths are given.
   */
  public static void d(HashSet<String> paths) {
    for (String path : paths) {
      // The result of delete is ignored, so a path that is already gone is skipped.
      new File(path).delete();
    }
  }

  private q0_2() {
  }
}
