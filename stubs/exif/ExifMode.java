// Stand-in for the img.ly editor SDK's EXIF mode (not served by any registry).
package exif;

import java.util.HashMap;

/**
 * Which EXIF values an export carries over.
 */
public interface ExifMode {
  HashMap<String, Object> getValues();

  void setValues(HashMap<String, Object> values);
}
