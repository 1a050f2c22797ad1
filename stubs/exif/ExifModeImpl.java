// Stand-in for the img.ly editor SDK's EXIF mode (not served by any registry).
package exif;

import java.util.HashMap;

/**
 * An EXIF mode that holds its values in a map.
 */
public class ExifModeImpl implements ExifMode {
  private HashMap<String, Object> values = new HashMap<>();

  @Override
  public HashMap<String, Object> getValues() {
    return values;
  }

  @Override
  public void setValues(HashMap<String, Object> values) {
    this.values = values;
  }
}
