// Stand-in for the img.ly editor SDK's EXIF mode (not served by any registry).
package exif;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import androidx.exifinterface.media.ExifInterface;

import storage.TempFiles;

/**
 * Which EXIF values an export carries over.
 */
public interface ExifMode {
  HashMap<String, Object> getValues();

  void setValues(HashMap<String, Object> values);

  // w5-rox-save:
  /**
   * Sets the value the export writes for tag (over the source's value).
   */
  default void set(ExifTag tag, Object value) {
    getValues().put(tag.tagName, value);
  }

  /**
   * Copies the JPEG data of image to output with the EXIF tags of source (when there is one) and
   * the values of this mode. closeOutput false leaves output open for more data.
   */
  default void writeWithExif(InputStream source, InputStream image, OutputStream output, boolean closeOutput)
      throws IOException {
    File file = TempFiles.createTempFile();
    try {
      try (OutputStream fileOutput = new FileOutputStream(file)) {
        copy(image, fileOutput);
      }
      ExifInterface target = new ExifInterface(file);
      if (source != null) {
        ExifInterface original = new ExifInterface(source);
        for (Field field : ExifInterface.class.getFields()) {
          if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("TAG_")
              && field.getType() == String.class) {
            String tag;
            try {
              tag = (String) field.get(null);
            } catch (IllegalAccessException e) {
              continue;
            }
            String value = original.getAttribute(tag);
            if (value != null) {
              target.setAttribute(tag, value);
            }
          }
        }
      }
      for (Map.Entry<String, Object> entry : getValues().entrySet()) {
        target.setAttribute(entry.getKey(), String.valueOf(entry.getValue()));
      }
      target.saveAttributes();
      try (InputStream fileInput = new FileInputStream(file)) {
        copy(fileInput, output);
      }
      output.flush();
      if (closeOutput) {
        output.close();
      }
    } finally {
      file.delete();
    }
  }

  static void copy(InputStream input, OutputStream output) throws IOException {
    byte[] buffer = new byte[8192];
    int read;
    while ((read = input.read(buffer)) != -1) {
      output.write(buffer, 0, read);
    }
  }
}
